/*
 * Text-removal event for a node property; its text is the removed substring, and dispatch routes
 * it to onDeletedInProperty.
 */
package jetbrains.ocelot.ot.model.node.event;

import jetbrains.ocelot.ot.model.node.Node;

public final class NodeDeletedInPropertyEvent extends NodeTextChangedEvent {
  public NodeDeletedInPropertyEvent(Node node, String propertyId, int index, String text) {
    super(node, propertyId, index, text);
  }

  @Override
  public void dispatch(ModelAdapter adapter) {
    adapter.onDeletedInProperty(this);
  }
}
