/*
 * Converts between JSON text and JsonValue trees in both directions.
 */
package jetbrains.ocelot.base.json;

public interface JsonSupport {
  JsonValue parse(String input);

  String toString(JsonValue value);
}
