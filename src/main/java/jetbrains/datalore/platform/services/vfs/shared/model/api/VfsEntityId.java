/*
 * Identifies an entity by an owner id and an internal id, which together give equality and
 * hashing; both are joined as "owner/internal" for the string form and the routing key, and
 * fromString splits that form back.
 */
package jetbrains.datalore.platform.services.vfs.shared.model.api;

import java.io.Serializable;
import java.util.Objects;

import jetbrains.ocelot.ot.rpc.routing.RoutingKey;

public class VfsEntityId implements Serializable, RoutingKey {
  private final String myOwnerId;
  private final String myInternalId;

  public static VfsEntityId fromString(String string) {
    // A string with no '/' gives one part, so parts[1] throws ArrayIndexOutOfBoundsException; text
    // after a second '/' is dropped, e.g. "a/b/c" gives owner "a" and internal "b".
    String[] parts = string.split("/");
    return new VfsEntityId(parts[0], parts[1]);
  }

  public VfsEntityId(String ownerId, String internalId) {
    // Banning '/' in either part lets fromString recover exactly the parts that toStringId joined.
    if (ownerId.contains("/") || internalId.contains("/")) {
      throw new IllegalArgumentException("VfsEntityId's parts should not contain '/' symbol.");
    }
    myOwnerId = Objects.requireNonNull(ownerId);
    myInternalId = Objects.requireNonNull(internalId);
  }

  public String getOwnerId() {
    return myOwnerId;
  }

  public String getInternalId() {
    return myInternalId;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    VfsEntityId that = (VfsEntityId) o;
    return getOwnerId().equals(that.getOwnerId()) &&
        getInternalId().equals(that.getInternalId());
  }

  @Override
  public int hashCode() {
    return Objects.hash(getOwnerId(), getInternalId());
  }

  @Override
  public String toString() {
    return "[" + toStringId() + "]";
  }

  public String toStringId() {
    return myOwnerId + "/" + myInternalId;
  }

  @Override
  public String getRoutingKey() {
    return toStringId();
  }
}
