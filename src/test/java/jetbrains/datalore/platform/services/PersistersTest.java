/*
 * Checks that persisters read back what they write: ComputationStartInfo with its DEFAULT,
 * VfsEntityId through its string id, the Blob persister that BlobLoaderPersisters registers in a
 * client RPC context, and an enum persister.
 */
package jetbrains.datalore.platform.services;

import jetbrains.datalore.notebook.common.blob.Blob;
import jetbrains.datalore.notebook.common.blob.rpc.BlobLoaderPersisters;
import jetbrains.datalore.platform.services.computation.ComputationStartInfo;
import jetbrains.datalore.platform.services.kernelType.KernelType;
import jetbrains.datalore.platform.services.vfs.shared.model.api.VfsEntityId;
import jetbrains.ocelot.base.persister.Persister;
import jetbrains.ocelot.base.persister.Persisters;
import jetbrains.ocelot.ot.rpc.client.java.JavaClientRpcPersistentContext;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class PersistersTest {
    @Test
    void computationStartInfoPersisterRoundTrip() {
        ComputationStartInfo info = new ComputationStartInfo(new VfsEntityId("owner", "file"));
        // Equality after a round trip needs ComputationStartInfo and VfsEntityId to compare by
        // value.
        assertEquals(info, ComputationStartInfo.PERSISTER.deserialize(ComputationStartInfo.PERSISTER.serialize(info)));
        assertEquals(ComputationStartInfo.DEFAULT,
                ComputationStartInfo.PERSISTER.deserialize(ComputationStartInfo.PERSISTER.serialize(ComputationStartInfo.DEFAULT)));
    }

    @Test
    void vfsEntityIdReadsBackItsStringIdAndRefusesSlashes() {
        VfsEntityId id = new VfsEntityId("owner", "notebook");
        assertEquals(id, VfsEntityId.fromString(id.toStringId()));
        // A slash in the owner part is rejected at construction.
        assertThrows(IllegalArgumentException.class, () -> new VfsEntityId("own/er", "notebook"));
    }

    @Test
    void registeredBlobPersisterAndEnumPersisterReadBackWhatTheyWrite() {
        JavaClientRpcPersistentContext context = new JavaClientRpcPersistentContext();
        BlobLoaderPersisters.register(context);
        Persister<Blob> blob = context.getPersister(Blob.class);
        // Zero, negative and newline bytes check that arbitrary binary data survives the string
        // form.
        byte[] data = {0, -1, 'a', '\n'};
        assertArrayEquals(data, blob.deserialize(blob.serialize(new Blob(data))).getData());

        Persister<KernelType> kernel = Persisters.enumPersister(KernelType.class, KernelType.DATALORE);
        assertEquals(KernelType.DATALORE, kernel.deserialize(kernel.serialize(KernelType.DATALORE)));
        // An unknown name reads back as the fallback DATALORE instead of failing.
        assertEquals(KernelType.DATALORE, kernel.deserialize("UNKNOWN"));
    }
}
