/*
 * Node tree that records local edits as JSON operations and replays remote ones. Node changes
 * reach changed, which appends an operation to the pending batch and runs the local-change
 * callback unless apply is replaying; it then notifies model adapters in both cases. takeChanges
 * hands over the batch and starts a new one. apply runs add, remove, set, insert and delete
 * operations against nodes looked up by id.
 */
package jetbrains.ocelot.ot.model.node;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import jetbrains.ocelot.base.json.Json;
import jetbrains.ocelot.base.json.JsonArray;
import jetbrains.ocelot.base.json.JsonObject;
import jetbrains.ocelot.base.observable.Listeners;
import jetbrains.ocelot.base.observable.property.TextProperty;
import jetbrains.ocelot.base.registration.Registration;
import jetbrains.ocelot.ot.model.node.event.ModelAdapter;
import jetbrains.ocelot.ot.model.node.event.NodeEvent;

public final class Model {
  private final Node myRoot;
  private final Runnable myOnLocalChange;
  /**
   * Index from id to every node currently attached to this model, kept by register and unregister.
   */
  private final Map<NodeId, Node> myNodes = new HashMap<>();
  private final Listeners<ModelAdapter> myAdapters = new Listeners<>();
  private JsonArray myChanges = new JsonArray();
  private boolean myApplying;

  public Model(Node root, Runnable onLocalChange) {
    myRoot = root;
    myOnLocalChange = onLocalChange;
    // Attaching the root registers it and every existing descendant under their ids.
    root.attach(null, null, this);
  }

  public Node getRoot() {
    return myRoot;
  }

  public Node get(NodeId id) {
    return myNodes.get(id);
  }

  public Registration addListener(ModelAdapter adapter) {
    return myAdapters.add(adapter);
  }

  /**
   * Swaps in a fresh array, so each recorded operation is returned by exactly one call.
   */
  public JsonArray takeChanges() {
    JsonArray changes = myChanges;
    myChanges = new JsonArray();
    return changes;
  }

  public void apply(JsonArray ops) {
    // While set, changes caused by replay are not recorded as local operations; finally clears it
    // even if an op throws.
    myApplying = true;
    try {
      for (int i = 0; i < ops.size(); i++) {
        apply((JsonObject) ops.get(i));
      }
    } finally {
      myApplying = false;
    }
  }

  private void apply(JsonObject op) {
    String type = Json.string(op, "type");
    // Structure ops address a child list by parent id and role; an unknown parent id throws
    // NullPointerException.
    if (type.equals("add") || type.equals("remove")) {
      List<Node> children = get(new NodeId(Json.string(op, "parent"))).children(Json.string(op, "role"));
      if (type.equals("add")) {
        children.add(Json.integer(op, "index"), Node.read(op.get("node")));
      } else {
        children.remove(Json.integer(op, "index"));
      }
      return;
    }
    // Other ops address a text property by node id and property id; any type other than set or
    // insert is handled as delete.
    TextProperty property = get(new NodeId(Json.string(op, "node"))).get(Json.string(op, "prop"));
    if (type.equals("set")) {
      property.set(Json.string(op, "value"));
    } else if (type.equals("insert")) {
      property.insert(Json.integer(op, "index"), Json.string(op, "text"));
    } else {
      property.delete(Json.integer(op, "index"), Json.integer(op, "length"));
    }
  }

  void register(Node node) {
    myNodes.put(node.getId(), node);
  }

  void unregister(Node node) {
    // The two-argument remove drops the entry only while it still maps to this node, so another
    // node with the same id is left alone.
    myNodes.remove(node.getId(), node);
  }

  void changed(NodeEvent event, Supplier<JsonObject> op) {
    if (!myApplying) {
      // The op supplier runs only here, so no JSON is built during replay.
      myChanges.add(op.get());
      myOnLocalChange.run();
    }
    // Adapters hear every change synchronously, local or replayed.
    myAdapters.fire(event::dispatch);
  }
}
