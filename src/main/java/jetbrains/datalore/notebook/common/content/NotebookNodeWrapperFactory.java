/*
 * Node-level factory that wraps every Workbook-concept node in a Workbook, using its public
 * (context, node) constructor.
 */
package jetbrains.datalore.notebook.common.content;

import jetbrains.datalore.platform.services.inputModel.Workbook;
import jetbrains.ocelot.ot.model.wrapper.TypeMappingNodeFactory;
import jetbrains.ocelot.ot.model.wrapper.WrapperFactory;

public final class NotebookNodeWrapperFactory extends TypeMappingNodeFactory {
    public NotebookNodeWrapperFactory() {
        super(new WrapperFactory<>(Workbook.CONCEPT_ID, Workbook::new));
    }
}
