/*
 * Client side of a JSON RPC channel over a named service endpoint. call sends a request tagged
 * with a fresh id and the credentials' user id, and parks a SimpleAsync under that id. onMessage
 * takes the entry named by a reply's id and completes it with the result string or fails it with
 * the error. The returned Async converts that string through the result type's persister.
 */
package jetbrains.ocelot.ot.rpc.otservice;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import jetbrains.ocelot.base.async.Async;
import jetbrains.ocelot.base.async.SimpleAsync;
import jetbrains.ocelot.base.json.Json;
import jetbrains.ocelot.base.json.JsonArray;
import jetbrains.ocelot.base.json.JsonObject;
import jetbrains.ocelot.ot.commons.protocol.Credentials;
import jetbrains.ocelot.ot.model.protocol.service.ServiceEndpoint;
import jetbrains.ocelot.ot.rpc.client.ClientRpcPersistentContext;

public final class RpcServiceEndpoint extends ServiceEndpoint {
  private final ClientRpcPersistentContext myContext;
  private final Credentials myCredentials;
  private final ServiceContainer myServiceContainer = new ServiceContainer();
  private final AtomicInteger myLastCallId = new AtomicInteger();
  private final Map<Integer, SimpleAsync<String>> myCalls = new ConcurrentHashMap<>();

  public RpcServiceEndpoint(ClientRpcPersistentContext context) {
    this("rpc", context, Credentials.ANONYMOUS);
  }

  public RpcServiceEndpoint(String name, ClientRpcPersistentContext context, Credentials credentials) {
    super(name);
    myContext = context;
    myCredentials = credentials;
  }

  public ServiceContainer getServiceContainer() {
    return myServiceContainer;
  }

  <T> Async<T> call(String serviceInterface, String method, Class<T> resultType, Object[] args) {
    JsonArray arguments = new JsonArray();
    for (Object arg : args) {
      arguments.add(Json.value(serialize(arg)));
    }
    int id = myLastCallId.incrementAndGet();
    SimpleAsync<String> answer = new SimpleAsync<>();
    // Stored before sending so that a reply handled right away still finds its entry.
    myCalls.put(id, answer);
    if (!send(Json.object("id", id, "user", myCredentials.getUserId(), "interface", serviceInterface,
        "method", method, "args", arguments))) {
      // A refused send drops the entry and fails the call at once with Not connected; the id stays
      // consumed.
      myCalls.remove(id);
      answer.failure(new IllegalStateException("Not connected"));
    }
    // A null result string maps to null without touching the persister.
    return answer.map((String result) -> result == null ? null : myContext.getPersister(resultType).deserialize(result));
  }

  @SuppressWarnings("unchecked")
  private <T> String serialize(T arg) {
    return arg == null ? null : myContext.getPersister((Class<T>) arg.getClass()).serialize(arg);
  }

  @Override
  protected void onMessage(JsonObject message) {
    // Unknown or already answered ids find no entry and are dropped.
    SimpleAsync<String> answer = myCalls.remove(Json.integer(message, "id"));
    if (answer == null) {
      return;
    }
    // Any error field fails the call, even when a result is also present.
    if (message.get("error") != null) {
      answer.failure(new IllegalStateException(Json.string(message, "error")));
    } else {
      answer.success(Json.string(message, "result"));
    }
  }

  public final class ServiceContainer {
    private final Map<Class<?>, Object> myServices = new ConcurrentHashMap<>();

    public <T> void register(Class<T> serviceInterface, T service) {
      // Clients are bound to this endpoint under the interface's simple name, which then names the
      // interface in their requests.
      if (service instanceof RpcServiceClient) {
        ((RpcServiceClient) service).bind(RpcServiceEndpoint.this, serviceInterface.getSimpleName());
      }
      myServices.put(serviceInterface, service);
    }

    public <T> T getService(Class<T> serviceInterface) {
      return serviceInterface.cast(myServices.get(serviceInterface));
    }
  }
}
