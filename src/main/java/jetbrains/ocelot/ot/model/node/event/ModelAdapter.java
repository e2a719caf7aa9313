/*
 * Visitor base for node events: each specific callback falls back to onNodeFeatureChanged, so
 * subclasses can override one catch-all or individual kinds.
 */
package jetbrains.ocelot.ot.model.node.event;

public class ModelAdapter {
  public void onChildAdded(NodeChildAddedEvent e) {
    onNodeFeatureChanged(e);
  }

  public void onInsertedInProperty(NodeInsertedInPropertyEvent e) {
    onNodeFeatureChanged(e);
  }

  public void onDeletedInProperty(NodeDeletedInPropertyEvent e) {
    onNodeFeatureChanged(e);
  }

  protected void onNodeFeatureChanged(NodeEvent e) {
  }
}
