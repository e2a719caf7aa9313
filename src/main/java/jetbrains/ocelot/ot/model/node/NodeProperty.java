/*
 * Holds one text property of a node and turns each edit into a new value, a change event for this
 * property's handlers, and a JSON operation handed to the owning node. set, insert and delete each
 * compute the resulting string and call change. change stores the value before firing handlers, so
 * they read the new text, and then reports to the node. Operations name their target by node id
 * and property id.
 */
package jetbrains.ocelot.ot.model.node;

import java.util.Objects;
import java.util.function.Consumer;

import jetbrains.ocelot.base.json.Json;
import jetbrains.ocelot.base.json.JsonObject;
import jetbrains.ocelot.base.observable.Listeners;
import jetbrains.ocelot.base.observable.property.PropertyChangeEvent;
import jetbrains.ocelot.base.observable.property.TextProperty;
import jetbrains.ocelot.base.registration.Registration;
import jetbrains.ocelot.ot.model.node.event.NodeDeletedInPropertyEvent;
import jetbrains.ocelot.ot.model.node.event.NodeInsertedInPropertyEvent;
import jetbrains.ocelot.ot.model.node.event.NodePropertyChangedEvent;

final class NodeProperty implements TextProperty {
  private final Node myNode;
  private final String myId;
  private final Listeners<Consumer<? super PropertyChangeEvent<String>>> myHandlers = new Listeners<>();
  private String myValue;

  NodeProperty(Node node, String id) {
    myNode = node;
    myId = id;
  }

  @Override
  public String get() {
    return myValue;
  }

  @Override
  public void set(String value) {
    // An equal value, including null to null, produces no event and no operation.
    if (!Objects.equals(myValue, value)) {
      change(value, new NodePropertyChangedEvent(myNode, myId), op("set").put("value", Json.value(value)));
    }
  }

  @Override
  public void insert(int index, String text) {
    // A null value counts as empty, so inserting at index 0 into an unset property yields just the
    // inserted text.
    String old = myValue == null ? "" : myValue;
    change(old.substring(0, index) + text + old.substring(index),
        new NodeInsertedInPropertyEvent(myNode, myId, index, text),
        op("insert").put("index", Json.value(index)).put("text", Json.value(text)));
  }

  @Override
  public void delete(int index, int length) {
    // The event records the removed substring: deleting index 1, length 2 from "abcd" leaves "ad"
    // and reports "bc".
    change(myValue.substring(0, index) + myValue.substring(index + length),
        new NodeDeletedInPropertyEvent(myNode, myId, index, myValue.substring(index, index + length)),
        op("delete").put("index", Json.value(index)).put("length", Json.value(length)));
  }

  private JsonObject op(String type) {
    return Json.object("type", type, "node", myNode.getId().getId(), "prop", myId);
  }

  private void change(String value, NodePropertyChangedEvent event, JsonObject op) {
    PropertyChangeEvent<String> change = new PropertyChangeEvent<>(myValue, value);
    myValue = value;
    myHandlers.fire(handler -> handler.accept(change));
    // Property handlers have already run by the time the node is told; the prebuilt operation is
    // passed as a supplier.
    myNode.changed(event, () -> op);
  }

  @Override
  public Registration addHandler(Consumer<? super PropertyChangeEvent<String>> handler) {
    return myHandlers.add(handler);
  }
}
