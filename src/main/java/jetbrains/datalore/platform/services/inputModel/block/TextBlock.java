/*
 * Block whose code text is just its text property, stored under the text key. CodeBlock and
 * MarkdownBlock both extend it.
 */
package jetbrains.datalore.platform.services.inputModel.block;

import jetbrains.ocelot.base.observable.property.TextProperty;
import jetbrains.ocelot.ot.model.node.Node;
import jetbrains.ocelot.ot.model.wrapper.WrapperContext;

public abstract class TextBlock extends Block {
    public static final String TEXT = "text";

    protected TextBlock(WrapperContext context, Node node) {
        super(context, node);
    }

    public TextProperty text() {
        return property(TEXT);
    }

    @Override
    public String getCodeText() {
        return text().get();
    }
}
