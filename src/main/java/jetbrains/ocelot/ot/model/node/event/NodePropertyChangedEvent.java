/*
 * Event naming a node and its changed property id; used directly for whole-value sets and as base
 * for text edits.
 */
package jetbrains.ocelot.ot.model.node.event;

import jetbrains.ocelot.ot.model.node.Node;

public class NodePropertyChangedEvent extends NodeEvent {
  private final String myPropertyId;

  public NodePropertyChangedEvent(Node node, String propertyId) {
    super(node);
    myPropertyId = propertyId;
  }

  public String getPropertyId() {
    return myPropertyId;
  }
}
