/*
 * Asynchronous commands to run one block, every block, or the blocks above or below a given block
 * of a notebook identified by its file id.
 */
package jetbrains.datalore.notebook.common.computation.rpc;

import jetbrains.datalore.platform.services.vfs.shared.model.api.VfsEntityId;
import jetbrains.ocelot.base.async.Async;
import jetbrains.ocelot.ot.model.node.NodeId;

public interface ComputationManagementService {
    Async<Void> runBlock(VfsEntityId notebookId, NodeId blockId);

    Async<Void> runAll(VfsEntityId notebookId);

    Async<Void> runAllAbove(VfsEntityId notebookId, NodeId blockId);

    Async<Void> runAllBelow(VfsEntityId notebookId, NodeId blockId);
}
