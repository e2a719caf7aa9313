/*
 * Maps the Worksheet concept to NotebookWorksheet, so worksheet nodes are wrapped in this concrete
 * subclass of the abstract Worksheet.
 */
package jetbrains.datalore.notebook.common.workbook;

import jetbrains.datalore.platform.services.inputModel.Worksheet;
import jetbrains.ocelot.ot.model.wrapper.TypeMappingNodeFactory;
import jetbrains.ocelot.ot.model.wrapper.WrapperFactory;

public final class NotebookInputModelNodeFactory extends TypeMappingNodeFactory {
    public NotebookInputModelNodeFactory() {
        super(new WrapperFactory<>(Worksheet.CONCEPT_ID, NotebookWorksheet::new));
    }
}
