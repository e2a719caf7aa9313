/*
 * Abstract base for positional text edits in a node property, adding the edit index and affected
 * text; the package-private constructor keeps subclasses in this package.
 */
package jetbrains.ocelot.ot.model.node.event;

import jetbrains.ocelot.ot.model.node.Node;

public abstract class NodeTextChangedEvent extends NodePropertyChangedEvent {
  private final int myIndex;
  private final String myText;

  NodeTextChangedEvent(Node node, String propertyId, int index, String text) {
    super(node, propertyId);
    myIndex = index;
    myText = text;
  }

  public int getIndex() {
    return myIndex;
  }

  public String getText() {
    return myText;
  }
}
