/*
 * Identifier type for connections that passes an id, and optionally a name, to BaseId and declares
 * the constant ID.
 */
package jetbrains.ocelot.ot.commons.protocol;

import jetbrains.ocelot.base.id.BaseId;

public class ConnectionId extends BaseId {
  public static final String ID = "connection_id";

  public ConnectionId() {
  }

  public ConnectionId(String id) {
    super(id);
  }

  public ConnectionId(String id, String name) {
    super(id, name);
  }
}
