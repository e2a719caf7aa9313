/*
 * Adapts a platform Worksheet to the notebook API by passing name, id and block-list operations
 * through to the wrapped worksheet. Reads go through BlockList and BlockIterator, which wrap each
 * platform Block in a BlockImpl on demand. addBlock builds a Markdown or Python code block in the
 * worksheet's own context before inserting it. The only state held is the wrapped worksheet, so
 * every call sees its current contents.
 */
package jetbrains.datalore.notebook.impl;

import java.util.Iterator;

import jetbrains.datalore.notebook.api.BlockType;
import jetbrains.datalore.notebook.api.DataloreBlock;
import jetbrains.datalore.notebook.api.DataloreWorksheet;
import jetbrains.datalore.notebook.common.codeBlockModel.CodeBlock;
import jetbrains.datalore.notebook.common.markdownModel.MarkdownBlock;
import jetbrains.datalore.platform.services.inputModel.Worksheet;
import jetbrains.datalore.platform.services.inputModel.block.Block;
import jetbrains.datalore.platform.services.language.Language;
import jetbrains.ocelot.ot.model.node.NodeId;

final class WorksheetImpl implements DataloreWorksheet {
    private final Worksheet myWorksheet;

    WorksheetImpl(Worksheet worksheet) {
        myWorksheet = worksheet;
    }

    @Override
    public String getName() {
        return myWorksheet.name().get();
    }

    @Override
    public NodeId getId() {
        return myWorksheet.getId();
    }

    @Override
    public void rename(String newName) {
        myWorksheet.name().set(newName);
    }

    @Override
    public Iterable<DataloreBlock> getBlocks() {
        // Returns a view, not a copy: each new iteration reads the worksheet's block list as it
        // stands at that moment.
        return new BlockList(myWorksheet);
    }

    @Override
    public void addBlock(int index, BlockType type) {
        Block block;
        // Only MARKDOWN and PYTHON produce a block; any other type returns without changing the
        // worksheet.
        switch (type) {
            case MARKDOWN:
                block = new MarkdownBlock(myWorksheet.getContext());
                break;
            case PYTHON:
                // A new Python block starts with empty source text.
                block = new CodeBlock(myWorksheet.getContext(), "", Language.PYTHON);
                break;
            default:
                return;
        }
        myWorksheet.getBlocks().add(index, block);
    }

    @Override
    public void removeBlock(int position) {
        myWorksheet.getBlocks().remove(position);
    }

    private static class BlockList implements Iterable<DataloreBlock> {
        private final Worksheet myWorksheet;

        BlockList(Worksheet worksheet) {
            myWorksheet = worksheet;
        }

        @Override
        public Iterator<DataloreBlock> iterator() {
            return new BlockIterator(myWorksheet.getBlocks().iterator());
        }
    }

    private static class BlockIterator implements Iterator<DataloreBlock> {
        private final Iterator<Block> myIterator;

        private BlockIterator(Iterator<Block> iterator) {
            myIterator = iterator;
        }

        @Override
        public boolean hasNext() {
            return myIterator.hasNext();
        }

        @Override
        public DataloreBlock next() {
            // Each call wraps the next block in a new BlockImpl, so iterating twice gives distinct
            // wrapper objects for the same underlying blocks.
            return new BlockImpl(myIterator.next());
        }
    }
}
