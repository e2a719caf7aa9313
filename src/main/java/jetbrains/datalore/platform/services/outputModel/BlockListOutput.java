/*
 * Wrapper for the list of per-block outputs, exposed as an observable child list under the outputs
 * role. Elements are typed as the abstract BlockOutput, and PythonBlockOutput is one such subtype.
 */
package jetbrains.datalore.platform.services.outputModel;

import jetbrains.datalore.platform.services.blockOutputModel.BlockOutput;
import jetbrains.ocelot.base.observable.collections.list.ObservableList;
import jetbrains.ocelot.ot.model.node.Node;
import jetbrains.ocelot.ot.model.wrapper.NodeWrapper;
import jetbrains.ocelot.ot.model.wrapper.WrapperContext;

public final class BlockListOutput extends NodeWrapper {
    public static final String CONCEPT_ID = "BlockListOutput";
    public static final String OUTPUTS = "outputs";

    public BlockListOutput(WrapperContext context, Node node) {
        super(context, node);
    }

    public ObservableList<BlockOutput> getOutputs() {
        return children(OUTPUTS);
    }
}
