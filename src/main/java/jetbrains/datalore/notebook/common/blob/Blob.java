/*
 * Holds a byte array that is stored and returned as is, without copying.
 */
package jetbrains.datalore.notebook.common.blob;

public final class Blob {
    private final byte[] myData;

    public Blob(byte[] data) {
        myData = data;
    }

    public byte[] getData() {
        return myData;
    }
}
