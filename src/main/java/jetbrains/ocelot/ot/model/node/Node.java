/*
 * Tree node with a concept id, named text properties and ordered child lists per role,
 * serializable to and from JSON. Each child list is an ObservableArrayList whose listener attaches
 * added children to this node and its model, detaches removed ones, and then reports an event and
 * a JSON operation to the owning Model through changed. attach keeps parent, role and model
 * registration in step across a whole subtree, so a node and its descendants are registered only
 * while connected to a model.
 */
package jetbrains.ocelot.ot.model.node;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Supplier;

import jetbrains.ocelot.base.json.Json;
import jetbrains.ocelot.base.json.JsonArray;
import jetbrains.ocelot.base.json.JsonObject;
import jetbrains.ocelot.base.json.JsonString;
import jetbrains.ocelot.base.json.JsonValue;
import jetbrains.ocelot.base.observable.collections.CollectionAdapter;
import jetbrains.ocelot.base.observable.collections.CollectionItemEvent;
import jetbrains.ocelot.base.observable.collections.list.ObservableArrayList;
import jetbrains.ocelot.base.observable.collections.list.ObservableList;
import jetbrains.ocelot.base.observable.property.TextProperty;
import jetbrains.ocelot.ot.model.node.event.NodeChildAddedEvent;
import jetbrains.ocelot.ot.model.node.event.NodeEvent;

public final class Node {
  private final NodeId myId;
  private final String myConceptId;
  /**
   * Sorted maps keep property ids and roles in order, so toJson writes them in the same order each
   * time.
   */
  private final Map<String, NodeProperty> myProperties = new TreeMap<>();
  private final Map<String, ObservableList<Node>> myChildren = new TreeMap<>();
  private Node myParent;
  private String myRole;
  /**
   * Null while detached, so changes on such a node are not reported.
   */
  private Model myModel;

  public Node(NodeId id, String conceptId) {
    myId = id;
    myConceptId = conceptId;
  }

  /**
   * Expects the shape toJson writes; props and children may be absent and are then skipped.
   */
  public static Node read(JsonValue json) {
    JsonObject object = (JsonObject) json;
    Node node = new Node(new NodeId(Json.string(object, "id")), Json.string(object, "concept"));
    JsonObject properties = (JsonObject) object.get("props");
    JsonObject children = (JsonObject) object.get("children");
    for (String property : properties == null ? Set.<String>of() : properties.getKeys()) {
      node.get(property).set(Json.string(properties, property));
    }
    // The node has no model yet, so children added here record no operations, and the whole
    // subtree travels inside the enclosing add op.
    for (String role : children == null ? Set.<String>of() : children.getKeys()) {
      JsonArray nodes = (JsonArray) children.get(role);
      for (int i = 0; i < nodes.size(); i++) {
        node.children(role).add(read(nodes.get(i)));
      }
    }
    return node;
  }

  public JsonObject toJson() {
    JsonObject properties = new JsonObject();
    myProperties.forEach((id, property) -> {
      // Properties whose value is null are left out of props.
      if (property.get() != null) {
        properties.put(id, new JsonString(property.get()));
      }
    });
    JsonObject children = new JsonObject();
    myChildren.forEach((role, nodes) -> {
      JsonArray array = new JsonArray();
      // Roles with an empty list still appear, as empty arrays.
      nodes.forEach(child -> array.add(child.toJson()));
      children.put(role, array);
    });
    return Json.object("id", myId.getId(), "concept", myConceptId, "props", properties, "children", children);
  }

  public NodeId getId() {
    return myId;
  }

  public String getConceptId() {
    return myConceptId;
  }

  public Node getParent() {
    return myParent;
  }

  public String getRole() {
    return myRole;
  }

  public int getIndex() {
    // Identity search in the parent's list for this role; throws NullPointerException on a root or
    // detached node, which has no parent.
    return myParent.children(myRole).indexOf(this);
  }

  public Model getModel() {
    return myModel;
  }

  public TextProperty get(String propertyId) {
    // Properties are created on first access, so reading an unknown id creates and keeps a new
    // one.
    return myProperties.computeIfAbsent(propertyId, id -> new NodeProperty(this, id));
  }

  public ObservableList<Node> children(String role) {
    // Child lists are created lazily per role, each with its own listener bound to that role.
    return myChildren.computeIfAbsent(role, this::createChildren);
  }

  private ObservableList<Node> createChildren(String role) {
    ObservableList<Node> children = new ObservableArrayList<>();
    children.addListener(new CollectionAdapter<Node>() {
      @Override
      public void onItemAdded(CollectionItemEvent<? extends Node> event) {
        Node child = event.getNewItem();
        // The child is attached before reporting, so adapters and the model's id lookup already
        // see it connected.
        child.attach(Node.this, role, myModel);
        // The op is built lazily and serializes the whole child subtree, e.g. type add, this
        // parent id, the role, index 0 and the child's JSON.
        changed(new NodeChildAddedEvent(Node.this, event.getIndex(), child), () -> Json.object("type", "add",
            "parent", myId.getId(), "role", role, "index", event.getIndex(), "node", child.toJson()));
      }

      @Override
      public void onItemSet(CollectionItemEvent<? extends Node> event) {
        // A replacement is reported as a remove followed by an add at the same index, so replay
        // sees two structure ops.
        onItemRemoved(new CollectionItemEvent<>(event.getOldItem(), null, event.getIndex()));
        onItemAdded(new CollectionItemEvent<>(null, event.getNewItem(), event.getIndex()));
      }

      @Override
      public void onItemRemoved(CollectionItemEvent<? extends Node> event) {
        // Clears parent, role and model, which unregisters the removed node and its descendants.
        event.getOldItem().attach(null, null, null);
        changed(new NodeEvent(Node.this), () -> Json.object("type", "remove",
            "parent", myId.getId(), "role", role, "index", event.getIndex()));
      }
    });
    return children;
  }

  void attach(Node parent, String role, Model model) {
    myParent = parent;
    myRole = role;
    // Unregistering from the old model first means a node moved between models is registered in
    // only one.
    if (myModel != null) {
      myModel.unregister(this);
    }
    myModel = model;
    if (model != null) {
      model.register(this);
    }
    // Recursion keeps each child's own role, sets this node as its parent and pushes the new model
    // down the subtree.
    myChildren.values().forEach(nodes -> nodes.forEach(child -> child.attach(this, child.myRole, model)));
  }

  void changed(NodeEvent event, Supplier<JsonObject> op) {
    // Detached nodes report nothing.
    if (myModel != null) {
      myModel.changed(event, op);
    }
  }
}
