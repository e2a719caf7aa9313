/*
 * Abstract base for worksheet blocks. getParent returns the enclosing worksheet through the node's
 * parent, and subclasses define the code text a block carries.
 */
package jetbrains.datalore.platform.services.inputModel.block;

import jetbrains.datalore.platform.services.inputModel.Worksheet;
import jetbrains.ocelot.ot.model.node.Node;
import jetbrains.ocelot.ot.model.wrapper.NodeWrapper;
import jetbrains.ocelot.ot.model.wrapper.WrapperContext;

public abstract class Block extends NodeWrapper {
    protected Block(WrapperContext context, Node node) {
        super(context, node);
    }

    public Worksheet getParent() {
        return parent();
    }

    public abstract String getCodeText();
}
