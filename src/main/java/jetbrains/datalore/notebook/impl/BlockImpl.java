/*
 * Adapts an input-model Block to the DataloreBlock API. The block kind is inferred from the
 * wrapper's runtime class. Text comes from the observable text of text blocks, or from the code
 * text otherwise. Reordering removes the block from its parent list and inserts a copy one slot
 * away.
 */
package jetbrains.datalore.notebook.impl;

import jetbrains.datalore.notebook.api.BlockType;
import jetbrains.datalore.notebook.api.DataloreBlock;
import jetbrains.datalore.notebook.common.codeBlockModel.CodeBlock;
import jetbrains.datalore.notebook.common.markdownModel.MarkdownBlock;
import jetbrains.datalore.platform.services.inputModel.block.Block;
import jetbrains.datalore.platform.services.inputModel.block.TextBlock;
import jetbrains.ocelot.base.observable.collections.list.ObservableList;
import jetbrains.ocelot.base.observable.property.TextProperty;
import jetbrains.ocelot.ot.model.node.NodeId;

final class BlockImpl implements DataloreBlock {
    private final Block myBlock;

    BlockImpl(Block block) {
        myBlock = block;
    }

    @Override
    public NodeId getId() {
        return myBlock.getId();
    }

    @Override
    public BlockType getType() {
        // CodeBlock and MarkdownBlock are the wrapper classes the factory maps nodes to; any other
        // block reports OTHER.
        if (myBlock instanceof CodeBlock) {
            return BlockType.PYTHON;
        } else if (myBlock instanceof MarkdownBlock) {
            return BlockType.MARKDOWN;
        } else {
            return BlockType.OTHER;
        }
    }

    @Override
    public String getText() {
        // Only TextBlock has an observable text, so other blocks fall back to getCodeText.
        return myBlock instanceof TextBlock ? ((TextBlock) myBlock).text().get() : myBlock.getCodeText();
    }

    @Override
    public TextProperty getTextProperty() {
        // Null for any non-text block, so callers must check before binding to it.
        return myBlock instanceof TextBlock ? ((TextBlock) myBlock).text() : null;
    }

    @Override
    public void moveUp() {
        int index = myBlock.getIndex();
        if (index == 0) {
            return;
        }

        // The list is taken while the block still has its parent, because the block is detached on
        // the next line.
        ObservableList<Block> blocks = myBlock.getParent().getBlocks();
        myBlock.removeFromParent();
        // The removed element is not reinserted; a copy goes in instead. For example, a block at
        // index 3 is removed and its copy lands at index 2.
        blocks.add(index - 1, (Block) myBlock.copyElement());
    }

    @Override
    public void moveDown() {
        ObservableList<Block> blocks = myBlock.getParent().getBlocks();
        int i = myBlock.getIndex();
        // The last block stays put. With 4 blocks and i = 3, 3 + 1 >= 4 returns.
        if (i + 1 >= blocks.size()) {
            return;
        }
        myBlock.removeFromParent();
        // After removal the list is one shorter, so i + 1 is at most its new size. With 4 blocks
        // and i = 2, the list shrinks to 3 and the copy is appended at index 3.
        blocks.add(i + 1, (Block) myBlock.copyElement());
    }
}
