/*
 * Wrapper for a workbook node. Its worksheets are exposed as an ordered observable list, obtained
 * from the worksheets child role on each call.
 */
package jetbrains.datalore.platform.services.inputModel;

import jetbrains.ocelot.base.observable.collections.list.ObservableList;
import jetbrains.ocelot.ot.model.node.Node;
import jetbrains.ocelot.ot.model.wrapper.NodeWrapper;
import jetbrains.ocelot.ot.model.wrapper.WrapperContext;

public final class Workbook extends NodeWrapper {
    public static final String CONCEPT_ID = "Workbook";
    public static final String WORKSHEETS = "worksheets";

    public Workbook(WrapperContext context, Node node) {
        super(context, node);
    }

    public ObservableList<Worksheet> worksheets() {
        return children(WORKSHEETS);
    }
}
