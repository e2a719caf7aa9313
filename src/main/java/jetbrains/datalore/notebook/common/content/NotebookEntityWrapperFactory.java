/*
 * Entity-level factory that wraps NotebookContent-concept nodes in NotebookContent through its
 * (context, node) constructor.
 */
package jetbrains.datalore.notebook.common.content;

import jetbrains.ocelot.ot.model.wrapper.TypeMappingNodeFactory;
import jetbrains.ocelot.ot.model.wrapper.WrapperFactory;

public final class NotebookEntityWrapperFactory extends TypeMappingNodeFactory {
    public NotebookEntityWrapperFactory() {
        super(new WrapperFactory<>(NotebookContent.CONCEPT_ID, NotebookContent::new));
    }
}
