/*
 * Root output wrapper with a single block-list child under the blockList role.
 */
package jetbrains.datalore.platform.services.outputModel;

import jetbrains.ocelot.ot.model.node.Node;
import jetbrains.ocelot.ot.model.wrapper.NodeWrapper;
import jetbrains.ocelot.ot.model.wrapper.WrapperContext;

public final class DataloreContentOutput extends NodeWrapper {
    public static final String CONCEPT_ID = "DataloreContentOutput";
    public static final String BLOCK_LIST = "blockList";

    public DataloreContentOutput(WrapperContext context, Node node) {
        super(context, node);
    }

    public BlockListOutput getBlockListOutput() {
        // The explicit type argument fixes the generic child type to BlockListOutput.
        return this.<BlockListOutput>child(BLOCK_LIST).get();
    }
}
