/*
 * A named worksheet of ordered blocks that can be renamed and have blocks inserted or removed by
 * position.
 */
package jetbrains.datalore.notebook.api;

import jetbrains.ocelot.ot.model.node.NodeId;

public interface DataloreWorksheet {
    String getName();

    Iterable<DataloreBlock> getBlocks();

    NodeId getId();

    void rename(String name);

    void addBlock(int index, BlockType type);

    void removeBlock(int index);
}
