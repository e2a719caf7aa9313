/*
 * Wrapper for the notebook content root, exposing its workbook child through a property under the
 * workbook role.
 */
package jetbrains.datalore.notebook.common.content;

import jetbrains.datalore.platform.services.inputModel.Workbook;
import jetbrains.ocelot.base.observable.property.Property;
import jetbrains.ocelot.ot.model.node.Node;
import jetbrains.ocelot.ot.model.wrapper.NodeWrapper;
import jetbrains.ocelot.ot.model.wrapper.WrapperContext;

public final class NotebookContent extends NodeWrapper {
    public static final String CONCEPT_ID = "NotebookContent";
    public static final String WORKBOOK = "workbook";

    public NotebookContent(WrapperContext context, Node node) {
        super(context, node);
    }

    /**
     * The property is typed as Workbook, matching the Workbook concept mapped by the node wrapper
     * factory.
     */
    public Property<Workbook> workbook() {
        return child(WORKBOOK);
    }
}
