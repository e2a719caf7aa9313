/*
 * Text block over a node of concept CodeBlock that also stores its language, as the enum
 * constant's name, in the language property. The public constructor makes a fresh node with a new
 * id and fills text and language. The private one, reached through FACTORY, wraps an existing
 * node.
 */
package jetbrains.datalore.notebook.common.codeBlockModel;

import jetbrains.datalore.platform.services.inputModel.block.TextBlock;
import jetbrains.datalore.platform.services.language.Language;
import jetbrains.ocelot.ot.model.node.Node;
import jetbrains.ocelot.ot.model.node.NodeId;
import jetbrains.ocelot.ot.model.wrapper.WrapperContext;
import jetbrains.ocelot.ot.model.wrapper.WrapperFactory;

public final class CodeBlock extends TextBlock {
    public static final String CONCEPT_ID = "CodeBlock";
    public static final String LANGUAGE = "language";
    public static final WrapperFactory<CodeBlock> FACTORY = new WrapperFactory<>(CONCEPT_ID, CodeBlock::new);

    public CodeBlock(WrapperContext context, String text, Language language) {
        this(context, new Node(new NodeId(), CONCEPT_ID));
        text().set(text);
        // A null language throws NullPointerException here, after the text has already been set.
        property(LANGUAGE).set(language.name());
    }

    private CodeBlock(WrapperContext context, Node node) {
        super(context, node);
    }
}
