/*
 * Client-side entry point to a notebook service. It connects, signals when OT is ready, loads
 * notebooks, their outputs and blobs, and asks for cells to be run, returning each remote result
 * as an Async.
 */
package jetbrains.datalore.notebook.api;

import jetbrains.datalore.notebook.common.blob.Blob;
import jetbrains.datalore.notebook.common.blob.BlobPath;
import jetbrains.datalore.platform.services.vfs.shared.model.api.VfsEntityId;
import jetbrains.ocelot.base.async.Async;
import jetbrains.ocelot.base.edt.EventDispatchThread;
import jetbrains.ocelot.base.observable.property.ReadableProperty;
import jetbrains.ocelot.ot.model.entity.EntityId;
import jetbrains.ocelot.ot.model.node.NodeId;

public interface DataloreModel {
    void connect();

    ReadableProperty<Boolean> connected();

    /**
     * In the shown implementation this completes once, on the first configuration event of the
     * endpoint container.
     */
    Async<Void> otReady();

    Async<DataloreNotebook> load(EntityId id);

    Async<DataloreOutputs> loadOutput(EntityId id);

    Async<Blob> loadBlob(BlobPath path);

    Async<Void> runCell(VfsEntityId notebookId, NodeId path);

    Async<Void> runAll(VfsEntityId notebookId);

    Async<Void> runAllAbove(VfsEntityId notebookId, NodeId path);

    Async<Void> runAllBelow(VfsEntityId notebookId, NodeId path);

    void dispose();

    void executeInputCommand(Runnable command);

    EventDispatchThread getEdt();
}
