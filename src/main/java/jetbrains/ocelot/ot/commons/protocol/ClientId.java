/*
 * Client identifier, taken from a fresh random UUID when created.
 */
package jetbrains.ocelot.ot.commons.protocol;

import jetbrains.ocelot.base.id.BaseId;

public final class ClientId extends BaseId {
}
