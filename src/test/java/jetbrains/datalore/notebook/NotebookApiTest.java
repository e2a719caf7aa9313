/*
 * End-to-end tests of the notebook model against a stub server started fresh for each test.
 * connect builds and tracks a model over a local WebSocket URL and waits for OT readiness.
 * Assertions read model state through onEdt, which runs a supplier on the model's event dispatch
 * thread and blocks for its value. describe flattens a notebook to text for whole-content checks,
 * block picks blocks by sheet and position, and eventually polls for changes arriving from another
 * client.
 */
package jetbrains.datalore.notebook;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import jetbrains.Await;
import jetbrains.datalore.example.JdkSocketFactory;
import jetbrains.datalore.notebook.api.BlockType;
import jetbrains.datalore.notebook.api.DataloreBlock;
import jetbrains.datalore.notebook.api.DataloreModel;
import jetbrains.datalore.notebook.api.DataloreNotebook;
import jetbrains.datalore.notebook.api.DataloreOutputs;
import jetbrains.datalore.notebook.api.DataloreWorksheet;
import jetbrains.datalore.notebook.api.NotebookContentListener;
import jetbrains.datalore.notebook.common.blob.BlobPath;
import jetbrains.datalore.notebook.impl.DataloreModelFactory;
import jetbrains.datalore.platform.services.outputModel.PythonBlockOutput;
import jetbrains.datalore.platform.services.vfs.shared.model.api.VfsEntityId;
import jetbrains.datalore.stub.DataloreStubServer;
import jetbrains.ocelot.base.registration.CompositeRegistration;
import jetbrains.ocelot.base.registration.Registration;
import jetbrains.ocelot.ot.model.entity.EntityId;
import jetbrains.ocelot.ot.model.node.NodeId;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class NotebookApiTest {
    private static final EntityId SAMPLE = new EntityId("sample.json");
    private static final VfsEntityId SAMPLE_FILE = new VfsEntityId("test", "sample.json");
    /**
     * Stored sample as describe prints it; by the ids the tests use, Data holds intro, numbers and
     * square in order and Notes starts with hello.
     */
    private static final String SAMPLE_TEXT = "Data[MARKDOWN # Data, PYTHON numbers = [1, 2, 3]\nprint(sum(numbers)), "
            + "PYTHON print(7 * 7)] Notes[PYTHON print('hello'), MARKDOWN Done.] ";

    /**
     * Every model made by connect, disposed after each test.
     */
    private final List<DataloreModel> myModels = new ArrayList<>();
    private DataloreStubServer myServer;

    @BeforeEach
    void startServer() throws Exception {
        // Port 0 asks for any free port, which connect reads back with getPort.
        myServer = DataloreStubServer.start(0, Path.of("stubs/notebooks"), Path.of("stubs/blobs"));
    }

    @AfterEach
    void stop() throws Exception {
        myModels.forEach(DataloreModel::dispose);
        myServer.stop(1000);
    }

    @Test
    void connectsAndGetsOtReady() throws Exception {
        DataloreModel model = connect();
        assertTrue(model.connected().get());
    }

    @Test
    void loadsTheServersNotebook() throws Exception {
        DataloreModel model = connect();
        DataloreNotebook notebook = Await.result(model.load(SAMPLE));
        assertEquals(SAMPLE_TEXT, describe(model, notebook));
        assertEquals("Notes", onEdt(model, () -> notebook.getWorksheetById(new NodeId("notes")).getName()));
        assertEquals("intro", onEdt(model, () -> block(notebook, 0, 0).getId().getId()));
    }

    @Test
    void editsReachASecondClient() throws Exception {
        DataloreModel model = connect();
        DataloreModel other = connect();
        DataloreNotebook notebook = Await.result(model.load(SAMPLE));
        DataloreNotebook seen = Await.result(other.load(SAMPLE));
        // All edits run in one input command; block positions are read at each call, so every
        // index refers to the order left by the edits before it.
        model.executeInputCommand(() -> {
            // Sheets become Data, Middle, Notes, so index 2 below is Notes.
            notebook.addWorksheet(1, "Middle");
            DataloreWorksheet data = notebook.getWorksheets().iterator().next();
            data.rename("Table");
            // Appends an empty markdown block at position 3, the end of Data's three blocks;
            // removing block 0 then leaves numbers, square, new.
            data.addBlock(3, BlockType.MARKDOWN);
            data.removeBlock(0);
            // Trace: square up gives square, numbers, new; square up at the top and new down at
            // the bottom leave that order, as the expected text shows; numbers down gives square,
            // new, numbers.
            block(notebook, 0, 1).moveUp();
            block(notebook, 0, 0).moveUp();
            block(notebook, 0, 2).moveDown();
            block(notebook, 0, 1).moveDown();
            // The second Notes block, Done., becomes Done here. after inserting at 4, then here.
            // after deleting 5 characters from 0, so delete takes a start and a length.
            block(notebook, 2, 1).getTextProperty().insert(4, " here");
            block(notebook, 2, 1).getTextProperty().delete(0, 5);
            notebook.removeWorksheet(1);
        });
        // An empty markdown block prints as MARKDOWN followed by a space and no text.
        String expected = "Table[PYTHON print(7 * 7), MARKDOWN , PYTHON numbers = [1, 2, 3]\nprint(sum(numbers))] "
                + "Notes[PYTHON print('hello'), MARKDOWN here.] ";
        assertEquals(expected, describe(model, notebook));
        // The second client gets the edits asynchronously, so its view is polled on its own EDT.
        eventually(() -> expected.equals(onEdt(other, () -> describe(seen))));
        // A third, freshly connected client loads the notebook from the server, showing the edits
        // were stored there.
        assertEquals(expected, describe(other, Await.result(connect().load(SAMPLE))));
    }

    @Test
    void contentListenerHearsLocalAndRemoteChanges() throws Exception {
        DataloreModel model = connect();
        DataloreModel other = connect();
        DataloreNotebook notebook = Await.result(model.load(SAMPLE));
        DataloreNotebook remote = Await.result(other.load(SAMPLE));
        // Copy-on-write list because listener callbacks run on the EDT while the test thread reads
        // it.
        List<String> events = new CopyOnWriteArrayList<>();
        onEdt(model, () -> notebook.addNotebookContentListener(new NotebookContentListener() {
            @Override
            public void onUpdated(DataloreNotebook notebook) {
                events.add("updated");
            }

            @Override
            public void onInsertedInBlockText(NodeId worksheetId, NodeId blockId, int pos, String text) {
                events.add("inserted " + worksheetId.getId() + " " + blockId.getId() + " " + pos + " " + text);
            }

            @Override
            public void onDeletedInBlockText(NodeId worksheetId, NodeId blockId, int pos, String text) {
                events.add("deleted " + worksheetId.getId() + " " + blockId.getId() + " " + pos + " " + text);
            }

            @Override
            public void onBlockAdded(NodeId worksheetId, int index, String text, BlockType type) {
                events.add("added " + worksheetId.getId() + " " + index + " " + type);
            }
        }));
        model.executeInputCommand(() -> notebook.getWorksheetById(new NodeId("notes")).addBlock(1, BlockType.PYTHON));
        other.executeInputCommand(() -> {
            remote.getWorksheetById(new NodeId("data")).addBlock(0, BlockType.MARKDOWN);
            // Adding a block at 0 shifts square to index 3 of data; print(7 * 7) becomes print(8 -
            // 7 * 7) and then 8 - 7 * 7) once the first six characters go.
            block(remote, 0, 3).getTextProperty().insert(6, "8 - ");
            block(remote, 0, 3).getTextProperty().delete(0, 6);
            remote.getWorksheetById(new NodeId("data")).rename("Numbers");
        });
        // Five events: the local add, the remote add, insert, delete and the rename, which arrives
        // as updated; the assertion checks the order heard.
        eventually(() -> events.size() == 5);
        assertEquals(List.of("added notes 1 PYTHON", "added data 0 MARKDOWN", "inserted data square 6 8 - ",
                "deleted data square 0 print(", "updated"), events);
    }

    @Test
    void outputsOfARunCellReachTheirListeners() throws Exception {
        DataloreModel model = connect();
        DataloreOutputs outputs = Await.result(model.loadOutput(SAMPLE));
        List<String> statuses = new CopyOnWriteArrayList<>();
        List<String> texts = new CopyOnWriteArrayList<>();
        // Both listeners are bundled in one CompositeRegistration so a single remove detaches
        // them.
        Registration registration = onEdt(model, () -> new CompositeRegistration()
            .add(outputs.addBlockStatusListener(output -> statuses.add(((PythonBlockOutput) output).getComputationStatusProp().get())))
            .add(outputs.addBlockOutputListener(output -> texts.add(((PythonBlockOutput) output).getOutputText().get()))));
        Await.result(model.runCell(SAMPLE_FILE, new NodeId("square")));
        assertEquals("49\n", onEdt(model, () -> outputs.getPythonOutput(new NodeId("square")).getOutputText().get()));
        assertEquals(List.of("running", "done"), statuses);
        // Only membership is checked, leaving room for other texts heard during the run.
        assertTrue(texts.contains("49\n"), texts.toString());

        List<String> heard = List.copyOf(texts);
        onEdt(model, () -> {
            registration.remove();
            return null;
        });
        // The second run still updates the output, but the detached listeners hear nothing:
        // statuses and texts stay as they were.
        Await.result(model.runCell(SAMPLE_FILE, new NodeId("square")));
        assertEquals("49\n", onEdt(model, () -> outputs.getPythonOutput(new NodeId("square")).getOutputText().get()));
        assertEquals(List.of("running", "done"), statuses);
        assertEquals(heard, texts);
    }

    @Test
    void runAllAboveBelowAndAllRunTheirCodeBlocks() throws Exception {
        DataloreModel model = connect();
        DataloreOutputs outputs = Await.result(model.loadOutput(SAMPLE));
        // runAllAbove on square runs numbers but not square; the markdown blocks intro and outro
        // get no Python output anywhere in this test.
        Await.result(model.runAllAbove(SAMPLE_FILE, new NodeId("square")));
        assertEquals("numbers", ran(model, outputs));
        // runAllBelow on hello runs hello itself, yet square in the earlier Data sheet stays
        // unrun.
        Await.result(model.runAllBelow(SAMPLE_FILE, new NodeId("hello")));
        assertEquals("numbers hello", ran(model, outputs));
        Await.result(model.runAll(SAMPLE_FILE));
        assertEquals("numbers hello square", ran(model, outputs));
        assertEquals("6\n", onEdt(model, () -> outputs.getPythonOutput(new NodeId("numbers")).getOutputText().get()));
    }

    @Test
    void loadsABlob() throws Exception {
        byte[] data = Await.result(connect().loadBlob(new BlobPath("hello.txt"))).getData();
        assertEquals("A sample blob of the stand-in for the Datalore server.\n", new String(data, StandardCharsets.UTF_8));
    }

    @Test
    void errorsFailTheirCallsAndPythonErrorsLandInErrorInfo() throws Exception {
        DataloreModel model = connect();
        assertEquals("Unknown notebook nope.json", Await.failure(model.load(new EntityId("nope.json"))).getMessage());
        assertEquals("Unknown block nope", Await.failure(model.runCell(SAMPLE_FILE, new NodeId("nope"))).getMessage());
        assertEquals("No blob nope.txt", Await.failure(model.loadBlob(new BlobPath("nope.txt"))).getMessage());

        DataloreNotebook notebook = Await.result(model.load(SAMPLE));
        // Rewrites hello, the first Notes block, to raise a Python error.
        model.executeInputCommand(() -> block(notebook, 1, 0).getTextProperty().set("raise ValueError('boom')"));
        // An empty task on the model's EDT acts as a barrier so the queued edit is applied before
        // the cell runs.
        onEdt(model, () -> null);
        Await.result(model.runCell(SAMPLE_FILE, new NodeId("hello")));
        DataloreOutputs outputs = Await.result(model.loadOutput(SAMPLE));
        PythonBlockOutput output = onEdt(model, () -> outputs.getPythonOutput(new NodeId("hello")));
        assertTrue(onEdt(model, () -> output.errorInfo().get()).contains("ValueError: boom"));
        assertEquals("error", onEdt(model, () -> output.getComputationStatusProp().get()));
    }

    /**
     * Each call makes a new client; it is listed for disposal before connecting and returned only
     * after otReady completes, so tests start with a ready model.
     */
    private DataloreModel connect() throws Exception {
        DataloreModel model = DataloreModelFactory.create("ws://127.0.0.1:" + myServer.getPort() + "/", new JdkSocketFactory());
        myModels.add(model);
        model.connect();
        Await.result(model.otReady());
        return model;
    }

    private static <T> T onEdt(DataloreModel model, Supplier<T> task) throws Exception {
        return Await.onEdt(model.getEdt(), task);
    }

    private static String describe(DataloreModel model, DataloreNotebook notebook) throws Exception {
        return onEdt(model, () -> describe(notebook));
    }

    /**
     * Prints each sheet as name, bracketed list and a space, e.g. Notes[PYTHON print('hello'),
     * MARKDOWN Done.] for the sample's second sheet.
     */
    private static String describe(DataloreNotebook notebook) {
        StringBuilder text = new StringBuilder();
        for (DataloreWorksheet worksheet : notebook.getWorksheets()) {
            List<String> blocks = new ArrayList<>();
            worksheet.getBlocks().forEach(block -> blocks.add(block.getType() + " " + block.getText()));
            text.append(worksheet.getName()).append(blocks).append(' ');
        }
        return text.toString();
    }

    /**
     * Copies the iterables into lists to index them; an out-of-range sheet or index throws
     * IndexOutOfBoundsException.
     */
    private static DataloreBlock block(DataloreNotebook notebook, int worksheet, int index) {
        List<DataloreBlock> blocks = new ArrayList<>();
        List<DataloreWorksheet> worksheets = new ArrayList<>();
        notebook.getWorksheets().forEach(worksheets::add);
        worksheets.get(worksheet).getBlocks().forEach(blocks::add);
        return blocks.get(index);
    }

    /**
     * Lists which of the five known ids have a Python output, in this fixed order rather than run
     * order, so after runAll it reads numbers hello square.
     */
    private static String ran(DataloreModel model, DataloreOutputs outputs) throws Exception {
        return onEdt(model, () -> {
            List<String> ran = new ArrayList<>();
            for (String id : List.of("intro", "numbers", "hello", "square", "outro")) {
                if (outputs.getPythonOutput(new NodeId(id)) != null) {
                    ran.add(id);
                }
            }
            return String.join(" ", ran);
        });
    }

    /**
     * Polls every 50 ms for up to 200 tries, about 10 seconds, then asserts once more so a late
     * condition still passes and a stuck one fails.
     */
    private static void eventually(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }
}
