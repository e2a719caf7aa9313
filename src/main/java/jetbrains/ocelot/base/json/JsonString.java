/*
 * Immutable JSON value wrapping one Java string.
 */
package jetbrains.ocelot.base.json;

public final class JsonString extends JsonValue {
  private final String myValue;

  public JsonString(String value) {
    myValue = value;
  }

  public String getStringValue() {
    return myValue;
  }
}
