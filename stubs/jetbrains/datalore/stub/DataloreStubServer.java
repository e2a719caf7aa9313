// A stand-in for the Datalore server, not the Datalore server: serves notebooks, outputs, blobs and cell runs over one WebSocket.
package jetbrains.datalore.stub;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import jetbrains.datalore.notebook.common.blob.Blob;
import jetbrains.datalore.notebook.common.blob.rpc.BlobLoaderPersisters;
import jetbrains.datalore.notebook.common.codeBlockModel.CodeBlock;
import jetbrains.datalore.notebook.common.content.NotebookContent;
import jetbrains.datalore.platform.services.blockOutputModel.BlockOutput;
import jetbrains.datalore.platform.services.inputModel.Workbook;
import jetbrains.datalore.platform.services.inputModel.Worksheet;
import jetbrains.datalore.platform.services.inputModel.block.TextBlock;
import jetbrains.datalore.platform.services.outputModel.BlockListOutput;
import jetbrains.datalore.platform.services.outputModel.DataloreContentOutput;
import jetbrains.datalore.platform.services.outputModel.PythonBlockOutput;
import jetbrains.datalore.platform.services.vfs.shared.model.api.VfsEntityId;
import jetbrains.ocelot.base.json.JavaJsonSupport;
import jetbrains.ocelot.base.json.Json;
import jetbrains.ocelot.base.json.JsonArray;
import jetbrains.ocelot.base.json.JsonObject;
import jetbrains.ocelot.base.json.JsonString;
import jetbrains.ocelot.base.json.JsonSupport;
import jetbrains.ocelot.ot.model.node.Model;
import jetbrains.ocelot.ot.model.node.Node;
import jetbrains.ocelot.ot.model.node.NodeId;
import org.java_websocket.WebSocket;
import org.java_websocket.WebSocketImpl;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public final class DataloreStubServer extends WebSocketServer {
    private final JsonSupport myJson = new JavaJsonSupport();
    private final Path myNotebooks;
    private final Path myBlobs;
    private final CountDownLatch myStarted = new CountDownLatch(1);
    private final ScheduledExecutorService myWriteDemands = Executors.newSingleThreadScheduledExecutor();
    private final Map<String, Model> myModels = new HashMap<>();
    private final Map<String, Set<WebSocket>> mySubscribers = new HashMap<>();

    private DataloreStubServer(int port, Path notebooks, Path blobs) {
        super(new InetSocketAddress("127.0.0.1", port));
        myNotebooks = notebooks;
        myBlobs = blobs;
        setReuseAddr(true);
    }

    public static DataloreStubServer start(int port, Path notebooks, Path blobs) throws InterruptedException {
        DataloreStubServer server = new DataloreStubServer(port, notebooks, blobs);
        server.start();
        server.myStarted.await();
        return server;
    }

    public static void main(String[] args) throws InterruptedException {
        start(Integer.parseInt(args[0]), Path.of(args[1]), Path.of(args[2]));
    }

    @Override
    public void onStart() {
        myWriteDemands.scheduleWithFixedDelay(() -> getConnections().stream()
                .filter(connection -> ((WebSocketImpl) connection).hasBufferedData())
                .forEach(this::onWriteDemand), 10, 10, TimeUnit.MILLISECONDS);
        System.out.println("Stand-in Datalore server on ws://127.0.0.1:" + getPort() + "/");
        myStarted.countDown();
    }

    @Override
    public void stop(int timeout, String closeMessage) throws InterruptedException {
        myWriteDemands.shutdown();
        super.stop(timeout, closeMessage);
    }

    @Override
    public void onOpen(WebSocket connection, ClientHandshake handshake) {
        connection.send(myJson.toString(Json.object("service", "config")));
    }

    @Override
    public synchronized void onClose(WebSocket connection, int code, String reason, boolean remote) {
        mySubscribers.values().forEach(connections -> connections.remove(connection));
    }

    @Override
    public void onError(WebSocket connection, Exception e) {
        e.printStackTrace();
    }

    @Override
    public synchronized void onMessage(WebSocket connection, String text) {
        JsonObject message = (JsonObject) myJson.parse(text);
        String service = Json.string(message, "service");
        if (service.endsWith("rpc")) {
            JsonObject answer = Json.object("service", service, "id", message.get("id"));
            try {
                answer.put("result", Json.value(call(Json.string(message, "method"), (JsonArray) message.get("args"))));
            } catch (Exception e) {
                answer.put("error", new JsonString(e.getMessage()));
            }
            connection.send(myJson.toString(answer));
            return;
        }
        String entity = Json.string(message, "entity");
        String key = service + "/" + entity;
        Model model = model(key);
        if (model == null) {
            connection.send(myJson.toString(Json.object("service", service, "type", "error", "entity", entity,
                    "message", "Unknown notebook " + entity)));
        } else if ("load".equals(Json.string(message, "type"))) {
            mySubscribers.computeIfAbsent(key, k -> new HashSet<>()).add(connection);
            connection.send(myJson.toString(Json.object("service", service, "type", "root", "entity", entity,
                    "node", model.getRoot().toJson())));
        } else if ("ot".equals(service)) {
            // Applied operations change only this in-memory model and are never written back to
            // the notebook file, so every edit is lost when the process stops, unlike Datalore,
            // which saves notebook changes.
            model.apply((JsonArray) message.get("ops"));
            broadcast(key, message, connection);
        }
    }

    private Model model(String key) {
        if (!myModels.containsKey(key)) {
            String notebook = key.substring(key.indexOf('/') + 1);
            Path file = myNotebooks.resolve(notebook);
            if (!Files.isRegularFile(file)) {
                return null;
            }
            Node root;
            if (key.startsWith("ot/")) {
                root = Node.read(myJson.parse(read(file)));
            } else {
                // Outputs start empty for each notebook on every start of this stub and are kept
                // only in memory, unlike Datalore, which keeps the outputs of earlier runs with
                // the notebook.
                root = new Node(new NodeId(), DataloreContentOutput.CONCEPT_ID);
                root.children(DataloreContentOutput.BLOCK_LIST).add(new Node(new NodeId(), BlockListOutput.CONCEPT_ID));
            }
            myModels.put(key, new Model(root, () -> { }));
        }
        return myModels.get(key);
    }

    private void broadcast(String key, JsonObject message, WebSocket except) {
        String text = myJson.toString(message);
        mySubscribers.getOrDefault(key, Set.of()).stream().filter(c -> c != except && c.isOpen()).forEach(c -> c.send(text));
    }

    private String call(String method, JsonArray args) throws Exception {
        String first = ((JsonString) args.get(0)).getStringValue();
        if (method.equals("getBlob")) {
            Path file = myBlobs.resolve(first);
            if (!Files.isRegularFile(file)) {
                throw new IllegalArgumentException("No blob " + first);
            }
            return BlobLoaderPersisters.BLOB.serialize(new Blob(Files.readAllBytes(file)));
        }
        String notebook = VfsEntityId.fromString(first).getInternalId();
        Model model = model("ot/" + notebook);
        if (model == null) {
            throw new IllegalArgumentException("Unknown notebook " + notebook);
        }
        List<Node> blocks = new ArrayList<>();
        Node block = null;
        if (args.size() > 1) {
            String blockId = ((JsonString) args.get(1)).getStringValue();
            block = model.get(new NodeId(blockId));
            if (block == null) {
                throw new IllegalArgumentException("Unknown block " + blockId);
            }
        }
        if (method.equals("runBlock")) {
            blocks.add(block);
        } else if (method.equals("runAll")) {
            Node workbook = model.getRoot().children(NotebookContent.WORKBOOK).get(0);
            workbook.children(Workbook.WORKSHEETS).forEach(worksheet -> blocks.addAll(worksheet.children(Worksheet.BLOCKS)));
        } else {
            List<Node> worksheet = block.getParent().children(Worksheet.BLOCKS);
            int index = worksheet.indexOf(block);
            blocks.addAll(method.equals("runAllAbove") ? worksheet.subList(0, index) : worksheet.subList(index, worksheet.size()));
        }
        for (Node code : blocks) {
            if (code.getConceptId().equals(CodeBlock.CONCEPT_ID)) {
                run(notebook, code);
            }
        }
        return null;
    }

    private void run(String notebook, Node block) throws Exception {
        Model outputs = model("outot/" + notebook);
        List<Node> list = outputs.getRoot().children(DataloreContentOutput.BLOCK_LIST).get(0).children(BlockListOutput.OUTPUTS);
        Node output = list.stream().filter(o -> block.getId().getId().equals(o.get(BlockOutput.SOURCE_ID).get())).findFirst().orElse(null);
        if (output == null) {
            output = new Node(new NodeId(), PythonBlockOutput.CONCEPT_ID);
            output.get(BlockOutput.SOURCE_ID).set(block.getId().getId());
            list.add(output);
        }
        output.get(PythonBlockOutput.STATUS).set("running");
        publish(notebook, outputs);
        File errors = File.createTempFile("stderr", ".txt");
        // Each code block runs in its own fresh python3 process, so names defined by one block are
        // gone when the next block runs, unlike Datalore, whose cells share one live Python
        // kernel.
        Process process = new ProcessBuilder("python3", "-c", block.get(TextBlock.TEXT).get()).redirectError(errors).start();
        String text = new String(process.getInputStream().readAllBytes());
        boolean failed = process.waitFor() != 0;
        output.get(PythonBlockOutput.OUTPUT_TEXT).set(text);
        output.get(PythonBlockOutput.ERROR_INFO).set(read(errors.toPath()));
        output.get(PythonBlockOutput.STATUS).set(failed ? "error" : "done");
        errors.delete();
        publish(notebook, outputs);
    }

    private void publish(String notebook, Model outputs) {
        broadcast("outot/" + notebook, Json.object("service", "outot", "type", "ops", "entity", notebook,
                "ops", outputs.takeChanges()), null);
    }

    private static String read(Path file) {
        try {
            return Files.readString(file);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
