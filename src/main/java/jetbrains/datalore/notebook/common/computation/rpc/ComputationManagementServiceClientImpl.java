/*
 * Client stub for the computation service. Each method makes one RPC call whose name string
 * matches the method name, with the same arguments and a Void result, so the returned Async
 * signals only completion or failure.
 */
package jetbrains.datalore.notebook.common.computation.rpc;

import jetbrains.datalore.platform.services.vfs.shared.model.api.VfsEntityId;
import jetbrains.ocelot.base.async.Async;
import jetbrains.ocelot.ot.model.node.NodeId;
import jetbrains.ocelot.ot.rpc.otservice.RpcServiceClient;

public final class ComputationManagementServiceClientImpl extends RpcServiceClient implements ComputationManagementService {
    @Override
    public Async<Void> runBlock(VfsEntityId notebookId, NodeId blockId) {
        // The call name is a string literal, so renaming the Java method does not rename the
        // remote call.
        return call("runBlock", Void.class, notebookId, blockId);
    }

    @Override
    public Async<Void> runAll(VfsEntityId notebookId) {
        return call("runAll", Void.class, notebookId);
    }

    @Override
    public Async<Void> runAllAbove(VfsEntityId notebookId, NodeId blockId) {
        return call("runAllAbove", Void.class, notebookId, blockId);
    }

    @Override
    public Async<Void> runAllBelow(VfsEntityId notebookId, NodeId blockId) {
        return call("runAllBelow", Void.class, notebookId, blockId);
    }
}
