/*
 * Creates a wrapper for a node; returning null lets the context try the next factory.
 */
package jetbrains.ocelot.ot.model.wrapper;

import jetbrains.ocelot.ot.model.node.Node;

public interface NodeWrapperFactory {
  Object create(WrapperContext context, Node node);
}
