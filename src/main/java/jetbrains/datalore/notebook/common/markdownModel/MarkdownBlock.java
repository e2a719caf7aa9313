/*
 * Text block over a node of concept MarkdownBlock. The public constructor creates a fresh node
 * with a new id, and FACTORY uses the private one to wrap existing nodes.
 */
package jetbrains.datalore.notebook.common.markdownModel;

import jetbrains.datalore.platform.services.inputModel.block.TextBlock;
import jetbrains.ocelot.ot.model.node.Node;
import jetbrains.ocelot.ot.model.node.NodeId;
import jetbrains.ocelot.ot.model.wrapper.WrapperContext;
import jetbrains.ocelot.ot.model.wrapper.WrapperFactory;

public final class MarkdownBlock extends TextBlock {
    public static final String CONCEPT_ID = "MarkdownBlock";
    public static final WrapperFactory<MarkdownBlock> FACTORY = new WrapperFactory<>(CONCEPT_ID, MarkdownBlock::new);

    public MarkdownBlock(WrapperContext context) {
        this(context, new Node(new NodeId(), CONCEPT_ID));
        // Starting from empty text rather than unset text means getCodeText returns an empty
        // string for a new block.
        text().set("");
    }

    private MarkdownBlock(WrapperContext context, Node node) {
        super(context, node);
    }
}
