/*
 * Base node event holding the affected node; dispatch goes to the adapter's catch-all unless a
 * subclass overrides it.
 */
package jetbrains.ocelot.ot.model.node.event;

import jetbrains.ocelot.ot.model.node.Node;

public class NodeEvent {
  private final Node myNode;

  public NodeEvent(Node node) {
    myNode = node;
  }

  public Node getNode() {
    return myNode;
  }

  public void dispatch(ModelAdapter adapter) {
    adapter.onNodeFeatureChanged(this);
  }
}
