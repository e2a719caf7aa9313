/*
 * Adapts a notebook content model to the notebook API by reading and editing the workbook's
 * worksheet list and by turning low-level node model events into block-level listener callbacks.
 * Lookup, iteration and creation work on the underlying worksheets, and each worksheet handed out
 * is a new WorksheetImpl wrapper built on access. Listener registration and iteration fall back to
 * empty results when no workbook is set, while lookup, adding and removing assume a workbook is
 * present.
 */
package jetbrains.datalore.notebook.impl;

import java.util.Iterator;
import java.util.List;

import jetbrains.datalore.notebook.api.BlockType;
import jetbrains.datalore.notebook.api.DataloreNotebook;
import jetbrains.datalore.notebook.api.DataloreWorksheet;
import jetbrains.datalore.notebook.api.NotebookContentListener;
import jetbrains.datalore.notebook.common.codeBlockModel.CodeBlock;
import jetbrains.datalore.notebook.common.content.NotebookContent;
import jetbrains.datalore.notebook.common.markdownModel.MarkdownBlock;
import jetbrains.datalore.notebook.common.workbook.NotebookWorksheet;
import jetbrains.datalore.platform.services.inputModel.Workbook;
import jetbrains.datalore.platform.services.inputModel.Worksheet;
import jetbrains.datalore.platform.services.language.Language;
import jetbrains.ocelot.base.observable.property.Property;
import jetbrains.ocelot.base.registration.Registration;
import jetbrains.ocelot.ot.model.node.Node;
import jetbrains.ocelot.ot.model.node.NodeId;
import jetbrains.ocelot.ot.model.node.event.ModelAdapter;
import jetbrains.ocelot.ot.model.node.event.NodeChildAddedEvent;
import jetbrains.ocelot.ot.model.node.event.NodeDeletedInPropertyEvent;
import jetbrains.ocelot.ot.model.node.event.NodeEvent;
import jetbrains.ocelot.ot.model.node.event.NodeInsertedInPropertyEvent;
import jetbrains.ocelot.ot.model.node.event.NodePropertyChangedEvent;

final class NotebookImpl implements DataloreNotebook {
    private final NotebookContent myContent;

    NotebookImpl(NotebookContent content) {
        myContent = content;
    }

    @Override
    public DataloreWorksheet getWorksheetById(NodeId worksheetId) {
        // Resolves the id through the workbook's node model, then asks the content's context for
        // the typed Worksheet wrapper of that node before adapting it.
        Node worksheetNode = myContent.workbook().get().getModel().get(worksheetId);
        Worksheet worksheet = myContent.getContext().getWrapperFor(worksheetNode);
        return new WorksheetImpl(worksheet);
    }
    @Override
    public Registration addNotebookContentListener(NotebookContentListener notebookContentListener) {
        Workbook workbook = myContent.workbook().get();
        // Without a workbook there is no model to observe, so an empty registration is returned
        // and this listener receives no callbacks.
        if (workbook == null) return Registration.EMPTY;

        // The model's own registration is returned, so removing it detaches this adapter from the
        // model.
        return workbook.getModel().addListener(new ModelAdapter() {
            @Override
            public void onChildAdded(NodeChildAddedEvent e) {
                // The event's parent node is taken as the worksheet and the event index as the new
                // block's position within it.
                Node worksheet = e.getNode();
                int index = e.getIndex();
                Node block = e.getChild();
                // Only code and markdown blocks are reported. Code blocks are always reported as
                // PYTHON whatever their language, and any other child goes to the adapter's
                // default handling.
                if (isCodeBlockAddedEvent(block)) {
                    Property<String> blockText = block.get(CodeBlock.TEXT);
                    notebookContentListener.onBlockAdded(worksheet.getId(), index, blockText.get(), BlockType.PYTHON);
                } else if (isMarkdownBlockAddedEvent(block)) {
                    // Markdown blocks keep their text under their own TEXT property key, so it is
                    // read separately from the code block case.
                    Property<String> blockText = block.get(MarkdownBlock.TEXT);
                    notebookContentListener.onBlockAdded(worksheet.getId(), index, blockText.get(), BlockType.MARKDOWN);
                } else {
                    super.onChildAdded(e);
                }
            }

            @Override
            public void onInsertedInProperty(NodeInsertedInPropertyEvent e) {
                if (isBlockTextEvent(e)) {
                    // The edited node is the block, so its parent supplies the worksheet id. The
                    // callback also gets the block id, the character offset and the inserted text.
                    Node worksheetNode = e.getNode().getParent();
                    notebookContentListener.onInsertedInBlockText(worksheetNode.getId(), e.getNode().getId(), e.getIndex(), e.getText());
                } else {
                    super.onInsertedInProperty(e);
                }
            }

            @Override
            public void onDeletedInProperty(NodeDeletedInPropertyEvent e) {
                if (isBlockTextEvent(e)) {
                    // Deletions mirror insertions, passing the offset and the removed text.
                    Node worksheetNode = e.getNode().getParent();
                    notebookContentListener.onDeletedInBlockText(worksheetNode.getId(), e.getNode().getId(), e.getIndex(), e.getText());
                } else {
                    super.onDeletedInProperty(e);
                }
            }

            private boolean isCodeBlockAddedEvent(Node node) {
                return node.getConceptId().equals(CodeBlock.CONCEPT_ID);
            }

            private boolean isMarkdownBlockAddedEvent(Node node) {
                return node.getConceptId().equals(MarkdownBlock.CONCEPT_ID);
            }

            // Matches only the CodeBlock.TEXT property id, so only edits to that property take the
            // block-text path.
            private boolean isBlockTextEvent(NodePropertyChangedEvent e) {
                return CodeBlock.TEXT.equals(e.getPropertyId());
            }

            // Any node feature change that reaches this hook reports the whole notebook as
            // updated, without details of what changed.
            @Override
            protected void onNodeFeatureChanged(NodeEvent e) {
                notebookContentListener.onUpdated(NotebookImpl.this);
            }
        });
    }

    @Override
    public Iterable<DataloreWorksheet> getWorksheets() {
        Workbook workbook = myContent.workbook().get();
        // An empty iterable rather than null lets callers loop without a null check.
        if (workbook == null) return new EmptyIterable<>();

        return new WorksheetList(workbook);
    }

    @Override
    public void addWorksheet(int index, String name) {
        // A new worksheet starts with a single empty Python code block created in the same context
        // as the rest of the content.
        Worksheet worksheet = new NotebookWorksheet(
            myContent.getContext(),
            new CodeBlock(myContent.getContext(), "", Language.PYTHON)
        );
        worksheet.name().set(name);
        // The index goes straight to the list's add, so it must lie between 0 and the current
        // worksheet count.
        myContent.workbook().get().worksheets().add(index, worksheet);
    }

    @Override
    public void removeWorksheet(int index) {
        myContent.workbook().get().worksheets().remove(index);
    }

    /**
     * Holds the workbook rather than a snapshot, so each iterator() call walks the worksheet list
     * as it is at that moment.
     */
    private static final class WorksheetList implements Iterable<DataloreWorksheet> {
        private final Workbook myWorkbook;

        WorksheetList(Workbook workbook) {
            myWorkbook = workbook;
        }

        @Override
        public Iterator<DataloreWorksheet> iterator() {
            return new WorksheetIterator(myWorkbook.worksheets());
        }
    }

    private static final class WorksheetIterator implements Iterator<DataloreWorksheet> {

        private final Iterator<Worksheet> myWorksheetIterator;

        WorksheetIterator(List<Worksheet> worksheets) {
            myWorksheetIterator = worksheets.iterator();
        }

        @Override
        public boolean hasNext() {
            return  myWorksheetIterator.hasNext();
        }

        @Override
        public DataloreWorksheet next() {
            // Wraps each worksheet lazily as it is reached. remove() is not overridden, so the
            // Iterator default throws UnsupportedOperationException.
            return new WorksheetImpl(myWorksheetIterator.next());
        }
    }
}
