/*
 * Adapts a WrapperFactory to the node factory interface. It creates a wrapper only for nodes whose
 * concept id equals the factory's and otherwise returns null.
 */
package jetbrains.ocelot.ot.model.wrapper;

import jetbrains.ocelot.ot.model.node.Node;

public class TypeMappingNodeFactory implements NodeWrapperFactory {
  private final WrapperFactory<?> myFactory;

  public TypeMappingNodeFactory(WrapperFactory<?> factory) {
    myFactory = factory;
  }

  @Override
  public Object create(WrapperContext context, Node node) {
    return myFactory.getConceptId().equals(node.getConceptId()) ? myFactory.create(context, node) : null;
  }
}
