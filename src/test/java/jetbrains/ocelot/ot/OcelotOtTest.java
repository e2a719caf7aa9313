/*
 * Drives the OT client stack without a network. SocketManager gets FakeSocket instances from its
 * factory; connecting one puts it in mySockets, so nextSocket observes each connection attempt.
 * Messages the client sends pile up per socket for next to read, and receive feeds server JSON to
 * the handler. Tests cover the reconnect rules, loading and syncing an OT root, and matching RPC
 * answers to calls by id, with the shared executor EDT finished after each test.
 */
package jetbrains.ocelot.ot;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jetbrains.Await;
import jetbrains.ocelot.base.async.Async;
import jetbrains.ocelot.base.edt.server.ExecutorEdtManager;
import jetbrains.ocelot.base.json.JavaJsonSupport;
import jetbrains.ocelot.base.json.Json;
import jetbrains.ocelot.base.json.JsonObject;
import jetbrains.ocelot.base.persister.Persisters;
import jetbrains.ocelot.base.retry.UniformDelays;
import jetbrains.ocelot.ot.commons.protocol.ClientId;
import jetbrains.ocelot.ot.commons.protocol.Credentials;
import jetbrains.ocelot.ot.model.entity.EntityId;
import jetbrains.ocelot.ot.model.node.event.ModelAdapter;
import jetbrains.ocelot.ot.model.node.event.NodeEvent;
import jetbrains.ocelot.ot.model.protocol.client.Client;
import jetbrains.ocelot.ot.model.protocol.service.OtServiceEndpoint;
import jetbrains.ocelot.ot.model.protocol.service.ServiceEndpointContainer;
import jetbrains.ocelot.ot.model.wrapper.NodeWrapper;
import jetbrains.ocelot.ot.model.wrapper.TypeMappingNodeFactory;
import jetbrains.ocelot.ot.model.wrapper.WrapperContext;
import jetbrains.ocelot.ot.model.wrapper.WrapperFactory;
import jetbrains.ocelot.ot.rpc.client.java.JavaClientRpcPersistentContext;
import jetbrains.ocelot.ot.rpc.otservice.RpcServiceClient;
import jetbrains.ocelot.ot.rpc.otservice.RpcServiceEndpoint;
import jetbrains.ocelot.ot.transport.socket.Socket;
import jetbrains.ocelot.ot.transport.socket.SocketFactory;
import jetbrains.ocelot.ot.transport.socket.SocketHandler;
import jetbrains.ocelot.ot.transport.socket.SocketManager;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class OcelotOtTest {
  private final ExecutorEdtManager myEdt = new ExecutorEdtManager("test");
  private final BlockingQueue<FakeSocket> mySockets = new LinkedBlockingQueue<>();
  private final ServiceEndpointContainer myContainer = new ServiceEndpointContainer();
  /**
   * Reconnects are retried with 10 ms uniform delays, which keeps the reconnect checks fast.
   */
  private final SocketManager myManager = new SocketManager(myContainer, "ws://server/socket", new SocketFactory() {
    @Override
    public Socket create(String url, SocketHandler handler) {
      return new FakeSocket(url, handler);
    }
  }, myEdt, new ClientId(), new UniformDelays(10, TimeUnit.MILLISECONDS));

  @AfterEach
  void finish() {
    myEdt.finish();
  }

  @Test
  void socketManagerReconnectsAfterCloseButNotAfterStopOr4403() throws Exception {
    myManager.start();
    FakeSocket socket = nextSocket();
    assertTrue(socket.myUrl.startsWith("ws://server/socket?connection_id="), socket.myUrl);
    assertTrue(socket.myUrl.contains("&client_id="), socket.myUrl);
    socket.myHandler.onOpen();
    assertTrue(myManager.connected().get());

    // An abnormal close drops connected and leads to a new socket.
    socket.myHandler.onClose(1006, "lost");
    assertEquals(false, myManager.connected().get());
    socket = nextSocket();
    socket.myHandler.onOpen();
    // Close code 4403 ends reconnecting: no socket appears within 300 ms.
    socket.myHandler.onClose(4403, "forbidden");
    assertNull(mySockets.poll(300, TimeUnit.MILLISECONDS));

    // After stop a start connects again, and a second stop leaves the manager disconnected without
    // retries.
    myManager.stop();
    myManager.start();
    nextSocket().myHandler.onOpen();
    myManager.stop();
    assertEquals(false, myManager.connected().get());
    assertNull(mySockets.poll(300, TimeUnit.MILLISECONDS));
  }

  @Test
  void loadedModelAppliesServerOpsAndSendsLocalChanges() throws Exception {
    WrapperContext context = new WrapperContext();
    // Maps concept Root to NodeWrapper, so the loaded root comes back as a NodeWrapper.
    context.addEntityWrapperFactory(new TypeMappingNodeFactory(new WrapperFactory<>("Root", NodeWrapper::new)));
    // The OT endpoint is built from a configuration, which connect supplies with its config
    // message.
    myContainer.addConfigurableService(configuration ->
        new OtServiceEndpoint(Client.createAndBind(false, context, myEdt), configuration, myEdt));
    FakeSocket socket = connect();

    // loadRoot sends a load request and completes only when the root message for entity doc
    // arrives.
    Async<Object> loading = context.loadRoot(new EntityId("doc"));
    assertEquals("load", Json.string(socket.next(), "type"));
    socket.receive(Json.object("service", "ot", "type", "root", "entity", "doc", "node",
        Json.object("id", "r", "concept", "Root", "props", Json.object("title", "a"), "children", new JsonObject())));
    NodeWrapper root = (NodeWrapper) Await.result(loading);

    List<String> events = new CopyOnWriteArrayList<>();
    // The listener is added on the EDT and records the title after each feature change.
    Await.onEdt(myEdt, () -> root.getModel().addListener(new ModelAdapter() {
      @Override
      protected void onNodeFeatureChanged(NodeEvent e) {
        events.add(e.getNode().get("title").get());
      }
    }));
    // A set op from the server changes title a to b, reaching both the node and the listener.
    socket.receive(Json.object("service", "ot", "type", "ops", "entity", "doc", "ops", new JavaJsonSupport().parse(
        "[{\"type\":\"set\",\"node\":\"r\",\"prop\":\"title\",\"value\":\"b\"}]")));
    assertEquals("b", Await.onEdt(myEdt, () -> root.getNode().get("title").get()));
    assertEquals(List.of("b"), events);

    // A local insert of c at index 1 is scheduled on the EDT and goes out as one insert op.
    myEdt.schedule(() -> root.getNode().get("title").insert(1, "c"));
    JsonObject ops = socket.next();
    assertEquals("ops", Json.string(ops, "type"));
    assertEquals("[{\"type\":\"insert\",\"node\":\"r\",\"prop\":\"title\",\"index\":1,\"text\":\"c\"}]",
        new JavaJsonSupport().toString(ops.get("ops")));
  }

  @Test
  void rpcAnswersCompleteTheirCallsAndErrorsFailThem() throws Exception {
    JavaClientRpcPersistentContext persisters = new JavaClientRpcPersistentContext();
    persisters.register(TimeUnit.class, Persisters.enumPersister(TimeUnit.class, TimeUnit.DAYS));
    // Named proxyrpc, which the endpoint's messages carry in their service field.
    RpcServiceEndpoint endpoint = new RpcServiceEndpoint("proxyrpc", persisters, new Credentials("user"));
    // Registering binds the Units client to this endpoint under interface name Units.
    endpoint.getServiceContainer().register(Units.class, new Units());
    myContainer.addService(endpoint);
    Units units = endpoint.getServiceContainer().getService(Units.class);

    // Called before connecting, the send is refused and the call fails at once with Not connected,
    // using up id 1.
    assertEquals("Not connected", Await.failure(units.next(TimeUnit.SECONDS)).getMessage());
    FakeSocket socket = connect();
    Async<TimeUnit> first = units.next(TimeUnit.SECONDS);
    Async<TimeUnit> second = units.next(TimeUnit.MINUTES);
    // Hence the first connected request has id 2 and the second id 3; the service field follows
    // the call's own fields.
    JsonObject request = socket.next();
    assertEquals("{\"id\":2,\"user\":\"user\",\"interface\":\"Units\",\"method\":\"next\",\"args\":[\"SECONDS\"],"
        + "\"service\":\"proxyrpc\"}", new JavaJsonSupport().toString(request));
    socket.next();
    // Answers arrive out of order: id 3 gets an error and id 2 a result, so matching is by id.
    socket.receive(Json.object("service", "proxyrpc", "id", 3, "error", "No unit"));
    socket.receive(Json.object("service", "proxyrpc", "id", 2, "result", "MINUTES"));
    // The value comes from the reply, MINUTES, not from the SECONDS argument.
    assertEquals(TimeUnit.MINUTES, Await.result(first));
    assertEquals("No unit", Await.failure(second).getMessage());
  }

  /**
   * Starts the manager, opens the first socket and sends a config message before handing the
   * socket to the test.
   */
  private FakeSocket connect() throws Exception {
    myManager.start();
    FakeSocket socket = nextSocket();
    socket.myHandler.onOpen();
    socket.receive(Json.object("service", "config"));
    return socket;
  }

  private FakeSocket nextSocket() throws Exception {
    // Waits up to 5 seconds for the factory's next socket to connect.
    FakeSocket socket = mySockets.poll(5, TimeUnit.SECONDS);
    assertTrue(socket != null, "no socket opened");
    return socket;
  }

  private static final class Units extends RpcServiceClient {
    Async<TimeUnit> next(TimeUnit unit) {
      // call comes from RpcServiceClient; TimeUnit.class picks the persister for the reply.
      return call("next", TimeUnit.class, unit);
    }
  }

  private final class FakeSocket implements Socket {
    private final String myUrl;
    private final SocketHandler myHandler;
    private final BlockingQueue<String> mySent = new LinkedBlockingQueue<>();

    FakeSocket(String url, SocketHandler handler) {
      myUrl = url;
      myHandler = handler;
    }

    @Override
    public void connect() {
      // Connecting only records the socket for the test to take.
      mySockets.add(this);
    }

    @Override
    public void send(String message) {
      mySent.add(message);
    }

    @Override
    public void close() {
    }

    void receive(JsonObject message) {
      // Messages go through text, as from a real socket, so parsing runs too.
      myHandler.onMessage(new JavaJsonSupport().toString(message));
    }

    JsonObject next() throws Exception {
      // Parses the next sent message, waiting up to 5 seconds for it.
      return (JsonObject) new JavaJsonSupport().parse(mySent.poll(5, TimeUnit.SECONDS));
    }
  }
}
