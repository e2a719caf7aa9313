/*
 * Text persisters that let BlobPath and Blob cross the RPC boundary as strings: a path as its raw
 * string, a blob as Base64 of its bytes. register installs both on a client RPC context, keyed by
 * class.
 */
package jetbrains.datalore.notebook.common.blob.rpc;

import java.util.Base64;

import jetbrains.datalore.notebook.common.blob.Blob;
import jetbrains.datalore.notebook.common.blob.BlobPath;
import jetbrains.ocelot.base.persister.Persister;
import jetbrains.ocelot.ot.rpc.client.ClientRpcPersistentContext;

public final class BlobLoaderPersisters {
    public static final Persister<BlobPath> BLOB_PATH = new Persister<>() {
        @Override
        public String serialize(BlobPath value) {
            return value.getPath();
        }

        @Override
        public BlobPath deserialize(String text) {
            return new BlobPath(text);
        }
    };

    public static final Persister<Blob> BLOB = new Persister<>() {
        @Override
        public String serialize(Blob value) {
            // Uses standard Base64. For example, the bytes 1, 2, 3 encode to AQID.
            return Base64.getEncoder().encodeToString(value.getData());
        }

        @Override
        public Blob deserialize(String text) {
            // Text that is not valid Base64 makes decode throw IllegalArgumentException.
            return new Blob(Base64.getDecoder().decode(text));
        }
    };

    public static void register(ClientRpcPersistentContext context) {
        context.register(BlobPath.class, BLOB_PATH);
        context.register(Blob.class, BLOB);
    }

    private BlobLoaderPersisters() {
    }
}
