package jetbrains.datalore.platform.services;

import jetbrains.datalore.platform.services.computation.ComputationStartInfo;
import jetbrains.datalore.platform.services.vfs.shared.model.api.VfsEntityId;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class PersistersTest {
    @Test
    void computationStartInfoPersisterRoundTrip() {
        ComputationStartInfo info = new ComputationStartInfo(new VfsEntityId("owner", "file"));
        assertEquals(info, ComputationStartInfo.PERSISTER.deserialize(ComputationStartInfo.PERSISTER.serialize(info)));
        assertEquals(ComputationStartInfo.DEFAULT,
                ComputationStartInfo.PERSISTER.deserialize(ComputationStartInfo.PERSISTER.serialize(ComputationStartInfo.DEFAULT)));
    }

    @Test
    void vfsEntityIdReadsBackItsStringIdAndRefusesSlashes() {
        VfsEntityId id = new VfsEntityId("owner", "notebook");
        assertEquals(id, VfsEntityId.fromString(id.toStringId()));
        assertThrows(IllegalArgumentException.class, () -> new VfsEntityId("own/er", "notebook"));
    }
}
