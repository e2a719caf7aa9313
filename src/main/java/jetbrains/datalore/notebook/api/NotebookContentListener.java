/*
 * Declares callbacks for notebook content changes: whole-notebook updates, text inserted into or
 * deleted from blocks, and added blocks.
 */
package jetbrains.datalore.notebook.api;

import jetbrains.ocelot.ot.model.node.NodeId;

public interface NotebookContentListener {
    void onUpdated(DataloreNotebook notebook);

    void onInsertedInBlockText(NodeId worksheetId, NodeId blockId, int pos, String text);

    void onDeletedInBlockText(NodeId worksheetId, NodeId blockId, int pos, String text);

    void onBlockAdded(NodeId worksheetId, int index, String text, BlockType type);
}
