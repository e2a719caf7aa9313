/*
 * Immutable JSON number, always stored as a double.
 */
package jetbrains.ocelot.base.json;

public final class JsonNumber extends JsonValue {
  private final double myValue;

  public JsonNumber(double value) {
    myValue = value;
  }

  public double getDoubleValue() {
    return myValue;
  }
}
