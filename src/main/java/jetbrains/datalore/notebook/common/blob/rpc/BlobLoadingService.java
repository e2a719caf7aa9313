/*
 * Asynchronous service that fetches a blob's bytes given its path.
 */
package jetbrains.datalore.notebook.common.blob.rpc;

import jetbrains.datalore.notebook.common.blob.Blob;
import jetbrains.datalore.notebook.common.blob.BlobPath;
import jetbrains.ocelot.base.async.Async;

public interface BlobLoadingService {
    Async<Blob> getBlob(BlobPath path);
}
