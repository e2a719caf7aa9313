package jetbrains.datalore.notebook.common.blob;

/**
 * Holds a blob's path string, sent as an argument of RPC calls.
 */
public final class BlobPath {
    private final String myPath;

    public BlobPath(String path) {
        myPath = path;
    }

    public String getPath() {
        return myPath;
    }
}
