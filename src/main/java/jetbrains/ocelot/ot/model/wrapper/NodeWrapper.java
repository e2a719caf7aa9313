/*
 * Base class for typed views over a model node. Construction registers the wrapper with its
 * context, so later lookups for that node return this instance. Subclasses reach the node's text
 * properties, child lists and single children through the protected helpers, which build a new
 * adapter on each call.
 */
package jetbrains.ocelot.ot.model.wrapper;

import jetbrains.ocelot.base.observable.collections.list.ObservableList;
import jetbrains.ocelot.base.observable.property.Property;
import jetbrains.ocelot.base.observable.property.TextProperty;
import jetbrains.ocelot.ot.model.node.Model;
import jetbrains.ocelot.ot.model.node.Node;
import jetbrains.ocelot.ot.model.node.NodeId;

public class NodeWrapper {
  private final WrapperContext myContext;
  private final Node myNode;

  public NodeWrapper(WrapperContext context, Node node) {
    myContext = context;
    myNode = node;
    context.register(node, this);
  }

  public WrapperContext getContext() {
    return myContext;
  }

  public Node getNode() {
    return myNode;
  }

  public NodeId getId() {
    return myNode.getId();
  }

  public Model getModel() {
    return myNode.getModel();
  }

  public int getIndex() {
    return myNode.getIndex();
  }

  public void removeFromParent() {
    // Removes this node from the parent's child list for its role, at its current index.
    myNode.getParent().children(myNode.getRole()).remove(getIndex());
  }

  public NodeWrapper copyElement() {
    // Reads a new node from this node's JSON and wraps it using the node factories.
    return myContext.getWrapperFor(Node.read(myNode.toJson()));
  }

  protected <W> W parent() {
    return myContext.getWrapperFor(myNode.getParent());
  }

  protected TextProperty property(String propertyId) {
    return myNode.get(propertyId);
  }

  protected <W> ObservableList<W> children(String role) {
    return new ChildList<>(myContext, myNode.children(role));
  }

  protected <W> Property<W> child(String role) {
    return new ChildProperty<>(children(role));
  }
}
