/*
 * Concrete worksheet wrapper that can either wrap an existing node or build a new one holding
 * given blocks.
 */
package jetbrains.datalore.notebook.common.workbook;

import java.util.Arrays;

import jetbrains.datalore.platform.services.inputModel.Worksheet;
import jetbrains.datalore.platform.services.inputModel.block.Block;
import jetbrains.ocelot.ot.model.node.Node;
import jetbrains.ocelot.ot.model.node.NodeId;
import jetbrains.ocelot.ot.model.wrapper.WrapperContext;

public final class NotebookWorksheet extends Worksheet {
    /**
     * Creates a node with a fresh id and appends the blocks in order. With no arguments the
     * worksheet starts empty.
     */
    public NotebookWorksheet(WrapperContext context, Block... blocks) {
        this(context, new Node(new NodeId(), CONCEPT_ID));
        getBlocks().addAll(Arrays.asList(blocks));
    }

    public NotebookWorksheet(WrapperContext context, Node node) {
        super(context, node);
    }
}
