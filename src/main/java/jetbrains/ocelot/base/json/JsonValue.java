/*
 * Common base of every JSON value node; it has no members of its own.
 */
package jetbrains.ocelot.base.json;

public abstract class JsonValue {
}
