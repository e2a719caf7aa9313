/*
 * Serializable value naming the VFS file a computation starts from, with a persister for storage
 * and a shared default instance.
 */
package jetbrains.datalore.platform.services.computation;

import java.io.Serializable;
import java.util.Objects;
import java.util.StringJoiner;

import jetbrains.datalore.platform.services.vfs.shared.model.api.VfsEntityId;
import jetbrains.ocelot.base.persister.Persister;
import jetbrains.ocelot.ot.model.entity.EntityId;

public class ComputationStartInfo implements Serializable {
    public static final Persister<ComputationStartInfo> PERSISTER = new ComputationStartInfoPersister();

    public static final EntityId DEFAULT_OWNER_ID = new EntityId("DEFAULT_OWNER_ID");
    private static final EntityId DEFAULT_INPUT_ID = new EntityId("DEFAULT_INPUT_ID");
    /**
     * Static fields initialize in textual order, so DEFAULT must stay below the two id constants;
     * placed earlier, its constructor would call getId on null and fail class initialization.
     */
    public static final ComputationStartInfo DEFAULT = new ComputationStartInfo();

    private final VfsEntityId myFileId;

    public ComputationStartInfo() {
        this(new VfsEntityId(DEFAULT_OWNER_ID.getId(), DEFAULT_INPUT_ID.getId()));
    }

    public ComputationStartInfo(VfsEntityId vfsEntityId) {
        // A null id is rejected here with NullPointerException, so getFileId never returns null.
        myFileId = Objects.requireNonNull(vfsEntityId);
    }

    public VfsEntityId getFileId() {
        return myFileId;
    }

    @Override
    public String toString() {
        return new StringJoiner(", ", ComputationStartInfo.class.getSimpleName() + "[", "]")
                .add("myFileId=" + myFileId + "'")
                .toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An exact class match keeps equality symmetric; equality and hash depend only on the file
        // id.
        if (o == null || getClass() != o.getClass()) return false;
        ComputationStartInfo that = (ComputationStartInfo) o;
        return Objects.equals(getFileId(), that.getFileId());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getFileId());
    }
}
