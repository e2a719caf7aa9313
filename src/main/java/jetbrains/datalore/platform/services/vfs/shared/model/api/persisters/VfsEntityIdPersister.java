/*
 * Singleton persister that converts a VfsEntityId to and from its string form through toStringId
 * and fromString. The private constructor makes INSTANCE the only instance, which
 * ComputationStartInfoPersister reuses.
 */
package jetbrains.datalore.platform.services.vfs.shared.model.api.persisters;

import jetbrains.datalore.platform.services.vfs.shared.model.api.VfsEntityId;
import jetbrains.ocelot.base.persister.Persister;

public final class VfsEntityIdPersister implements Persister<VfsEntityId> {
    public static final VfsEntityIdPersister INSTANCE = new VfsEntityIdPersister();

    @Override
    public String serialize(VfsEntityId value) {
        return value.toStringId();
    }

    @Override
    public VfsEntityId deserialize(String text) {
        return VfsEntityId.fromString(text);
    }

    private VfsEntityIdPersister() {
    }
}
