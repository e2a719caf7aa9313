/*
 * Serializable identifier keyed by an id string, with an optional display name; the no-argument
 * constructor uses a random UUID string.
 */
package jetbrains.ocelot.base.id;

import java.io.Serializable;
import java.util.UUID;

public class BaseId implements Serializable {
  private final String myId;
  private final String myName;

  public BaseId() {
    this(UUID.randomUUID().toString());
  }

  public BaseId(String id) {
    this(id, null);
  }

  public BaseId(String id, String name) {
    myId = id;
    myName = name;
  }

  public String getId() {
    return myId;
  }

  @Override
  public boolean equals(Object o) {
    // Only the id counts, and the name is ignored; the exact class check means a ClientId and an
    // EntityId with the same id are not equal.
    return o != null && o.getClass() == getClass() && myId.equals(((BaseId) o).myId);
  }

  @Override
  public int hashCode() {
    return myId.hashCode();
  }

  @Override
  public String toString() {
    return myName == null ? myId : myId + " (" + myName + ")";
  }
}
