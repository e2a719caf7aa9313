/*
 * Static helpers for the JsonValue tree. object builds from alternating key and value arguments,
 * value wraps plain Java values, and string and integer read typed fields.
 */
package jetbrains.ocelot.base.json;

public final class Json {
  public static JsonObject object(Object... keysAndValues) {
    JsonObject object = new JsonObject();
    // Keys must be Strings; an odd argument count throws ArrayIndexOutOfBoundsException when the
    // missing value of the last key is read.
    for (int i = 0; i < keysAndValues.length; i += 2) {
      object.put((String) keysAndValues[i], value(keysAndValues[i + 1]));
    }
    return object;
  }

  public static JsonValue value(Object value) {
    if (value instanceof JsonValue) {
      return (JsonValue) value;
    } else if (value instanceof String) {
      return new JsonString((String) value);
    } else if (value instanceof Number) {
      return new JsonNumber(((Number) value).doubleValue());
    } else if (value instanceof Boolean) {
      return new JsonBoolean((Boolean) value);
    }
    // null and unsupported types, such as a List, fall back to JSON null rather than failing.
    return new JsonNull();
  }

  public static String string(JsonObject object, String key) {
    JsonValue value = object.get(key);
    // A missing key and a non-string value both yield null.
    return value instanceof JsonString ? ((JsonString) value).getStringValue() : null;
  }

  public static int integer(JsonObject object, String key) {
    // Throws NullPointerException for a missing key and ClassCastException for a non-number;
    // fractions truncate toward zero, so 2.9 gives 2.
    return (int) ((JsonNumber) object.get(key)).getDoubleValue();
  }

  private Json() {
  }
}
