/*
 * Event for a child inserted under a node; it carries the insertion index and the child, and
 * dispatches to the adapter's onChildAdded callback.
 */
package jetbrains.ocelot.ot.model.node.event;

import jetbrains.ocelot.ot.model.node.Node;

public final class NodeChildAddedEvent extends NodeEvent {
  private final int myIndex;
  private final Node myChild;

  public NodeChildAddedEvent(Node node, int index, Node child) {
    super(node);
    myIndex = index;
    myChild = child;
  }

  public int getIndex() {
    return myIndex;
  }

  public Node getChild() {
    return myChild;
  }

  @Override
  public void dispatch(ModelAdapter adapter) {
    adapter.onChildAdded(this);
  }
}
