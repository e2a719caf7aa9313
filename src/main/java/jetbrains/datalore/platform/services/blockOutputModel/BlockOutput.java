/*
 * Base for per-block output wrappers. The sourceId property holds the source node's id as text,
 * and getSourceId builds a new NodeId from it on each call.
 */
package jetbrains.datalore.platform.services.blockOutputModel;

import jetbrains.ocelot.ot.model.node.Node;
import jetbrains.ocelot.ot.model.node.NodeId;
import jetbrains.ocelot.ot.model.wrapper.NodeWrapper;
import jetbrains.ocelot.ot.model.wrapper.WrapperContext;

public abstract class BlockOutput extends NodeWrapper {
    public static final String SOURCE_ID = "sourceId";

    protected BlockOutput(WrapperContext context, Node node) {
        super(context, node);
    }

    public NodeId getSourceId() {
        return new NodeId(property(SOURCE_ID).get());
    }
}
