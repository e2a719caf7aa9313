/*
 * Entity identifier built from an existing id string, with no display name.
 */
package jetbrains.ocelot.ot.model.entity;

import jetbrains.ocelot.base.id.BaseId;

public final class EntityId extends BaseId {
  public EntityId(String id) {
    super(id);
  }
}
