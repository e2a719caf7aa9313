/*
 * Stateless JSON null value with no fields or methods.
 */
package jetbrains.ocelot.base.json;

public final class JsonNull extends JsonValue {
}
