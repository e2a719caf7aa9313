/*
 * Persists a ComputationStartInfo as nothing but its file id, reusing the VfsEntityId persister in
 * both directions. deserialize rebuilds the info from that id alone.
 */
package jetbrains.datalore.platform.services.computation;

import jetbrains.datalore.platform.services.vfs.shared.model.api.persisters.VfsEntityIdPersister;
import jetbrains.ocelot.base.persister.Persister;

public final class ComputationStartInfoPersister implements Persister<ComputationStartInfo> {
    @Override
    public String serialize(ComputationStartInfo value) {
        return VfsEntityIdPersister.INSTANCE.serialize(value.getFileId());
    }

    @Override
    public ComputationStartInfo deserialize(String text) {
        return new ComputationStartInfo(VfsEntityIdPersister.INSTANCE.deserialize(text));
    }
}
