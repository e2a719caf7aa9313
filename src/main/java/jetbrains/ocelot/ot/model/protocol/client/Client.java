/*
 * Client side of the model sync protocol. Loading an entity records a pending result and sends a
 * load request. A reply of type root builds a Model from the node JSON, stores it by entity id and
 * completes the result; any other reply for a pending entity fails it. Messages of type ops are
 * applied to a model that is already loaded. Local model changes call changed, which either sends
 * at once or schedules one send on the event thread; sendChanges then posts each model's
 * accumulated operations.
 */
package jetbrains.ocelot.ot.model.protocol.client;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jetbrains.ocelot.base.async.Async;
import jetbrains.ocelot.base.async.SimpleAsync;
import jetbrains.ocelot.base.edt.EventDispatchThread;
import jetbrains.ocelot.base.json.Json;
import jetbrains.ocelot.base.json.JsonArray;
import jetbrains.ocelot.base.json.JsonObject;
import jetbrains.ocelot.ot.model.entity.EntityId;
import jetbrains.ocelot.ot.model.node.Model;
import jetbrains.ocelot.ot.model.node.Node;
import jetbrains.ocelot.ot.model.ot.command.EntityContextCommandProcessor;
import jetbrains.ocelot.ot.model.protocol.service.OtServiceEndpoint;
import jetbrains.ocelot.ot.model.wrapper.WrapperContext;

public final class Client {
  private final boolean mySendEachChange;
  private final EventDispatchThread myEdt;
  private final Map<String, SimpleAsync<Node>> myLoading = new ConcurrentHashMap<>();
  private final Map<String, Model> myModels = new LinkedHashMap<>();
  private volatile OtServiceEndpoint myEndpoint;
  private boolean mySendScheduled;

  private Client(boolean sendEachChange, EventDispatchThread edt) {
    mySendEachChange = sendEachChange;
    myEdt = edt;
  }

  public static Client createAndBind(boolean sendEachChange, WrapperContext context, EventDispatchThread edt) {
    Client client = new Client(sendEachChange, edt);
    // Binding routes the context's loadRoot through this client, and commands run via the stored
    // processor flush changes afterwards.
    context.setLoader(client::load);
    context.put(EntityContextCommandProcessor.KEY, new EntityContextCommandProcessor(edt, client::sendChanges));
    return client;
  }

  public void setEndpoint(OtServiceEndpoint endpoint) {
    myEndpoint = endpoint;
  }

  private Async<Node> load(EntityId id) {
    SimpleAsync<Node> async = new SimpleAsync<>();
    myLoading.put(id.getId(), async);
    // When send reports failure, the pending entry is dropped and the result fails at once instead
    // of waiting for a reply.
    if (!myEndpoint.send(Json.object("type", "load", "entity", id.getId()))) {
      myLoading.remove(id.getId());
      async.failure(new IllegalStateException("Not connected"));
    }
    return async;
  }

  public void onMessage(JsonObject message) {
    String entity = Json.string(message, "entity");
    String type = Json.string(message, "type");
    if (type.equals("ops")) {
      if (myModels.containsKey(entity)) {
        myModels.get(entity).apply((JsonArray) message.get("ops"));
      }
      return;
    }
    // Removing the entry means only the first reply settles a load; replies for unknown or already
    // settled entities are ignored.
    SimpleAsync<Node> async = myLoading.remove(entity);
    if (async == null) {
      return;
    }
    if (type.equals("root")) {
      Model model = new Model(Node.read(message.get("node")), this::changed);
      myModels.put(entity, model);
      async.success(model.getRoot());
    } else {
      async.failure(new IllegalArgumentException(Json.string(message, "message")));
    }
  }

  private void changed() {
    if (mySendEachChange) {
      sendChanges();
    } else if (!mySendScheduled) {
      mySendScheduled = true;
      myEdt.schedule(this::sendChanges);
    }
  }

  private void sendChanges() {
    // Reset before sending, so the next change after this flush schedules a fresh send.
    mySendScheduled = false;
    myModels.forEach((entity, model) -> {
      JsonArray ops = model.takeChanges();
      if (ops.size() > 0) {
        myEndpoint.send(Json.object("type", "ops", "entity", entity, "ops", ops));
      }
    });
  }
}
