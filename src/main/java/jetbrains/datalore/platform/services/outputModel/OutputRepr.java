/*
 * Wrapper for output representation nodes, which fill a Python output's display data and
 * representation lists. It adds no accessors.
 */
package jetbrains.datalore.platform.services.outputModel;

import jetbrains.ocelot.ot.model.node.Node;
import jetbrains.ocelot.ot.model.wrapper.NodeWrapper;
import jetbrains.ocelot.ot.model.wrapper.WrapperContext;

public final class OutputRepr extends NodeWrapper {
    public static final String CONCEPT_ID = "OutputRepr";

    public OutputRepr(WrapperContext context, Node node) {
        super(context, node);
    }
}
