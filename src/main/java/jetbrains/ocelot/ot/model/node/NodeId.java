/*
 * Typed identifier for model nodes, built with the no-argument constructor or from existing id
 * text.
 */
package jetbrains.ocelot.ot.model.node;

import jetbrains.ocelot.base.id.BaseId;

public final class NodeId extends BaseId {
  public NodeId() {
  }

  public NodeId(String id) {
    super(id);
  }
}
