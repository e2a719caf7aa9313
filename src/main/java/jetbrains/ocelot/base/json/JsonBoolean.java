/*
 * Immutable JSON value wrapping one boolean.
 */
package jetbrains.ocelot.base.json;

public final class JsonBoolean extends JsonValue {
  private final boolean myValue;

  public JsonBoolean(boolean value) {
    myValue = value;
  }

  public boolean getBooleanValue() {
    return myValue;
  }
}
