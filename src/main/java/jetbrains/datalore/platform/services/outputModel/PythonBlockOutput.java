/*
 * Output of a Python block: read-only views of its printed text, error info and computation
 * status, plus two observable lists of OutputRepr for display data and representations. Each
 * accessor reads a property or child list under a fixed key.
 */
package jetbrains.datalore.platform.services.outputModel;

import jetbrains.datalore.platform.services.blockOutputModel.BlockOutput;
import jetbrains.ocelot.base.observable.collections.list.ObservableList;
import jetbrains.ocelot.base.observable.property.ReadableProperty;
import jetbrains.ocelot.ot.model.node.Node;
import jetbrains.ocelot.ot.model.wrapper.WrapperContext;

public final class PythonBlockOutput extends BlockOutput {
    public static final String CONCEPT_ID = "PythonBlockOutput";
    public static final String OUTPUT_TEXT = "outputText";
    public static final String ERROR_INFO = "errorInfo";
    public static final String STATUS = "status";
    public static final String DISPLAY_DATA = "displayData";
    public static final String OUTPUT_REPRS = "outputReprs";

    public PythonBlockOutput(WrapperContext context, Node node) {
        super(context, node);
    }

    /**
     * Exposed only as readable, so callers observe the text without setting it. The example reads
     * it after runCell and loadOutput complete.
     */
    public ReadableProperty<String> getOutputText() {
        return property(OUTPUT_TEXT);
    }

    public ReadableProperty<String> errorInfo() {
        return property(ERROR_INFO);
    }

    /**
     * The status is held as plain text, not as an enum.
     */
    public ReadableProperty<String> getComputationStatusProp() {
        return property(STATUS);
    }

    /**
     * Display data and output representations are separate child roles, even though both hold
     * OutputRepr elements.
     */
    public ObservableList<OutputRepr> getDisplayDataList() {
        return children(DISPLAY_DATA);
    }

    public ObservableList<OutputRepr> getOutputReprList() {
        return children(OUTPUT_REPRS);
    }
}
