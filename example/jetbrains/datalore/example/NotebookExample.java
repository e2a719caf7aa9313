/*
 * Command-line walkthrough of the notebook model: connect, wait for OT readiness, load
 * sample.json, print its worksheets and blocks, insert a Python block, run it, print its output,
 * then dispose. Reads of model objects go through onEdt, so they run on the model's event thread,
 * while await blocks main on each asynchronous step. Every wait gives up after 30 seconds.
 */
package jetbrains.datalore.example;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import jetbrains.datalore.notebook.api.BlockType;
import jetbrains.datalore.notebook.api.DataloreBlock;
import jetbrains.datalore.notebook.api.DataloreModel;
import jetbrains.datalore.notebook.api.DataloreNotebook;
import jetbrains.datalore.notebook.api.DataloreOutputs;
import jetbrains.datalore.notebook.api.DataloreWorksheet;
import jetbrains.datalore.notebook.impl.DataloreModelFactory;
import jetbrains.datalore.platform.services.vfs.shared.model.api.VfsEntityId;
import jetbrains.ocelot.base.async.Async;
import jetbrains.ocelot.ot.model.entity.EntityId;
import jetbrains.ocelot.ot.model.node.NodeId;

public final class NotebookExample {
    public static void main(String[] args) throws Exception {
        // The first argument, if given, overrides the server URL.
        String url = args.length > 0 ? args[0] : "ws://127.0.0.1:8765/";
        DataloreModel model = DataloreModelFactory.create(url, new JdkSocketFactory());
        model.connect();
        await(model.otReady());
        DataloreNotebook notebook = await(model.load(new EntityId("sample.json")));
        onEdt(model, () -> {
            for (DataloreWorksheet worksheet : notebook.getWorksheets()) {
                System.out.println("Worksheet " + worksheet.getName());
                for (DataloreBlock block : worksheet.getBlocks()) {
                    System.out.println("  " + block.getType() + " " + block.getId().getId() + ": " + block.getText());
                }
            }
            return null;
        });

        DataloreWorksheet first = onEdt(model, () -> notebook.getWorksheets().iterator().next());
        // The new block is inserted at index 0, so the first element of the iterator below is that
        // block.
        model.executeInputCommand(() -> {
            first.addBlock(0, BlockType.PYTHON);
            first.getBlocks().iterator().next().getTextProperty().set("print(6 * 7)");
        });
        NodeId added = onEdt(model, () -> first.getBlocks().iterator().next().getId());
        System.out.println("Added Python block " + added.getId() + ": print(6 * 7)");

        await(model.runCell(new VfsEntityId("example", "sample.json"), added));
        DataloreOutputs outputs = await(model.loadOutput(new EntityId("sample.json")));
        System.out.print("Output: " + onEdt(model, () -> outputs.getPythonOutput(added).getOutputText().get()));
        model.dispose();
    }

    /**
     * Bridges the callback-style Async to a future, so a failure comes out of get as an
     * ExecutionException.
     */
    private static <T> T await(Async<T> async) throws Exception {
        CompletableFuture<T> future = new CompletableFuture<>();
        async.onSuccess(future::complete).onFailure(future::completeExceptionally);
        return future.get(30, TimeUnit.SECONDS);
    }

    /**
     * If the task throws, the future is never completed, and get fails with a timeout after 30
     * seconds rather than with the task's exception.
     */
    private static <T> T onEdt(DataloreModel model, Supplier<T> task) throws Exception {
        CompletableFuture<T> future = new CompletableFuture<>();
        model.getEdt().schedule(() -> future.complete(task.get()));
        return future.get(30, TimeUnit.SECONDS);
    }
}
