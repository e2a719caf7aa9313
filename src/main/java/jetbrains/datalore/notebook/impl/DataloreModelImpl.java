/*
 * Implements the model over the objects built by DataloreModelFactory. The socket manager supplies
 * connection state, the two wrapper contexts load notebook and output roots, and two RPC clients
 * handle blobs and computation. Each load and run call returns the underlying Async, and loads are
 * mapped into NotebookImpl or DataloreOutputsImpl wrappers. otReady is a one-shot signal fed by
 * the endpoint container's configuration events. connect starts the socket, and dispose stops it
 * and then finishes the EDT manager.
 */
package jetbrains.datalore.notebook.impl;

import jetbrains.datalore.notebook.api.DataloreModel;
import jetbrains.datalore.notebook.api.DataloreNotebook;
import jetbrains.datalore.notebook.api.DataloreOutputs;
import jetbrains.datalore.notebook.common.blob.Blob;
import jetbrains.datalore.notebook.common.blob.BlobPath;
import jetbrains.datalore.notebook.common.blob.rpc.BlobLoadingService;
import jetbrains.datalore.notebook.common.computation.rpc.ComputationManagementService;
import jetbrains.datalore.platform.services.vfs.shared.model.api.VfsEntityId;
import jetbrains.ocelot.base.async.Async;
import jetbrains.ocelot.base.async.SimpleAsync;
import jetbrains.ocelot.base.edt.EdtManager;
import jetbrains.ocelot.base.edt.EventDispatchThread;
import jetbrains.ocelot.base.function.Value;
import jetbrains.ocelot.base.observable.property.ReadableProperty;
import jetbrains.ocelot.base.registration.Registration;
import jetbrains.ocelot.ot.model.entity.EntityId;
import jetbrains.ocelot.ot.model.node.NodeId;
import jetbrains.ocelot.ot.model.ot.command.EntityContextCommandProcessor;
import jetbrains.ocelot.ot.model.protocol.service.ServiceEndpointContainer;
import jetbrains.ocelot.ot.model.wrapper.WrapperContext;
import jetbrains.ocelot.ot.transport.socket.SocketManager;

final class DataloreModelImpl implements DataloreModel {
    private final SocketManager mySocketManager;
    private final WrapperContext myInputContext;
    private final WrapperContext myOutputContext;
    private final BlobLoadingService myBlobLoadingService;
    private final ComputationManagementService myComputationManagementService;

    /**
     * Completed by the configuration handler below; otReady hands out this same instance on every
     * call.
     */
    private final SimpleAsync<Void> myOtReadyAsync;
    private final EdtManager myEdtManager;
    private final EventDispatchThread myEdt;

    DataloreModelImpl(SocketManager socketManager, ServiceEndpointContainer endpointContainer, WrapperContext inputContext, WrapperContext outputContext, BlobLoadingService blobLoadingService, ComputationManagementService computationManagementService, EdtManager edtManager, EventDispatchThread edt) {
        mySocketManager = socketManager;
        myInputContext = inputContext;
        myOutputContext = outputContext;
        myBlobLoadingService = blobLoadingService;
        myComputationManagementService = computationManagementService;
        myOtReadyAsync = new SimpleAsync<>();
        myEdtManager = edtManager;
        myEdt = edt;

        // OT is ready on the first configuration change; the handler then unsubscribes itself
        Value<Registration> registration = new Value<>();
        registration.set(endpointContainer.config().addHandler(event -> {
            myOtReadyAsync.success(null);
            registration.get().remove();
        }));
    }

    @Override
    public void connect() {
        mySocketManager.start();
    }

    @Override
    public ReadableProperty<Boolean> connected() {
        return mySocketManager.connected();
    }

    @Override
    public Async<Void> otReady() {
        return myOtReadyAsync;
    }

    @Override
    public Async<DataloreNotebook> load(EntityId id) {
        // The root loaded from the input context is wrapped in a NotebookImpl once the load
        // succeeds.
        return myInputContext.loadRoot(id).map(NotebookImpl::new);
    }

    @Override
    public Async<DataloreOutputs> loadOutput(EntityId id) {
        // Same as load, but reads from the output context behind the outot endpoint.
        return myOutputContext.loadRoot(id).map(DataloreOutputsImpl::new);
    }

    @Override
    public Async<Blob> loadBlob(BlobPath path) {
        return myBlobLoadingService.getBlob(path);
    }

    @Override
    public Async<Void> runCell(VfsEntityId notebookId, NodeId path) {
        // All four run calls forward unchanged to the computation client registered on the
        // proxyrpc endpoint.
        return myComputationManagementService.runBlock(notebookId, path);
    }

    @Override
    public Async<Void> runAll(VfsEntityId notebookId) {
        return myComputationManagementService.runAll(notebookId);
    }

    @Override
    public Async<Void> runAllAbove(VfsEntityId notebookId, NodeId path) {
        return myComputationManagementService.runAllAbove(notebookId, path);
    }

    @Override
    public Async<Void> runAllBelow(VfsEntityId notebookId, NodeId path) {
        return myComputationManagementService.runAllBelow(notebookId, path);
    }

    @Override
    public void dispose() {
        // The socket manager, which was given this EDT, is stopped before the EDT manager is
        // finished.
        mySocketManager.stop();
        myEdtManager.finish();
    }

    @Override
    public void executeInputCommand(Runnable command) {
        // Looks up the command processor stored in the input context under its KEY and passes it
        // the runnable to execute.
        myInputContext.get(EntityContextCommandProcessor.KEY).execute(command);
    }

    @Override
    public EventDispatchThread getEdt() {
        return myEdt;
    }
}
