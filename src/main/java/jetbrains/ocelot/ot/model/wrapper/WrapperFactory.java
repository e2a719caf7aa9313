/*
 * Pairs a concept id with a function that builds the wrapper for a node of that concept. create
 * only applies the function and leaves concept matching to callers such as TypeMappingNodeFactory.
 */
package jetbrains.ocelot.ot.model.wrapper;

import java.util.function.BiFunction;

import jetbrains.ocelot.ot.model.node.Node;

public final class WrapperFactory<W> {
  private final String myConceptId;
  private final BiFunction<WrapperContext, Node, W> myCreate;

  public WrapperFactory(String conceptId, BiFunction<WrapperContext, Node, W> create) {
    myConceptId = conceptId;
    myCreate = create;
  }

  public String getConceptId() {
    return myConceptId;
  }

  public W create(WrapperContext context, Node node) {
    return myCreate.apply(context, node);
  }
}
