/*
 * Abstract base for worksheet nodes, with a name property and an ordered observable list of
 * blocks, each stored under a fixed role key. NotebookWorksheet is a concrete subclass and fills
 * its initial blocks through getBlocks.
 */
package jetbrains.datalore.platform.services.inputModel;

import jetbrains.datalore.platform.services.inputModel.block.Block;
import jetbrains.ocelot.base.observable.collections.list.ObservableList;
import jetbrains.ocelot.base.observable.property.Property;
import jetbrains.ocelot.ot.model.node.Node;
import jetbrains.ocelot.ot.model.wrapper.NodeWrapper;
import jetbrains.ocelot.ot.model.wrapper.WrapperContext;

public abstract class Worksheet extends NodeWrapper {
    public static final String CONCEPT_ID = "Worksheet";
    public static final String NAME = "name";
    public static final String BLOCKS = "blocks";

    protected Worksheet(WrapperContext context, Node node) {
        super(context, node);
    }

    public Property<String> name() {
        return property(NAME);
    }

    /**
     * Elements are typed as the abstract Block, so the list can hold both code and Markdown
     * blocks.
     */
    public ObservableList<Block> getBlocks() {
        return children(BLOCKS);
    }
}
