/*
 * Node factory that wraps CodeBlock-concept nodes through CodeBlock.FACTORY.
 */
package jetbrains.datalore.notebook.common.codeBlockModel;

import jetbrains.ocelot.ot.model.wrapper.TypeMappingNodeFactory;

public final class CodeBlockWrapperFactory extends TypeMappingNodeFactory {
    public CodeBlockWrapperFactory() {
        super(CodeBlock.FACTORY);
    }
}
