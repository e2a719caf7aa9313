/*
 * Client stub whose getBlob makes a single RPC call named getBlob, passing the path and asking for
 * a Blob result.
 */
package jetbrains.datalore.notebook.common.blob.rpc;

import jetbrains.datalore.notebook.common.blob.Blob;
import jetbrains.datalore.notebook.common.blob.BlobPath;
import jetbrains.ocelot.base.async.Async;
import jetbrains.ocelot.ot.rpc.otservice.RpcServiceClient;

public final class BlobLoadingServiceClientImpl extends RpcServiceClient implements BlobLoadingService {
    @Override
    public Async<Blob> getBlob(BlobPath path) {
        return call("getBlob", Blob.class, path);
    }
}
