/*
 * JsonSupport built on Gson. parse reads text into a Gson tree and converts it recursively into
 * this package's JsonValue types; toString converts back the same way and lets Gson print the
 * text.
 */
package jetbrains.ocelot.base.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

public final class JavaJsonSupport implements JsonSupport {
  @Override
  public JsonValue parse(String input) {
    return toJsonValue(JsonParser.parseString(input));
  }

  private JsonValue toJsonValue(JsonElement element) {
    if (element.isJsonObject()) {
      JsonObject object = new JsonObject();
      // Gson's object keeps entries in document order and JsonObject keeps insertion order, so key
      // order survives the conversion.
      element.getAsJsonObject().entrySet().forEach(entry -> object.put(entry.getKey(), toJsonValue(entry.getValue())));
      return object;
    } else if (element.isJsonArray()) {
      JsonArray array = new JsonArray();
      element.getAsJsonArray().forEach(item -> array.add(toJsonValue(item)));
      return array;
    } else if (element.isJsonNull()) {
      return new JsonNull();
    }
    JsonPrimitive primitive = element.getAsJsonPrimitive();
    if (primitive.isBoolean()) {
      return new JsonBoolean(primitive.getAsBoolean());
    } else if (primitive.isNumber()) {
      // Every number becomes a double, so integers above 2^53 lose precision; for example,
      // 9007199254740993 reads as 9007199254740992.
      return new JsonNumber(primitive.getAsDouble());
    }
    // Any remaining primitive is a string.
    return new JsonString(primitive.getAsString());
  }

  @Override
  public String toString(JsonValue value) {
    return toJsonElement(value).toString();
  }

  private JsonElement toJsonElement(JsonValue value) {
    if (value instanceof JsonObject) {
      JsonObject object = (JsonObject) value;
      com.google.gson.JsonObject result = new com.google.gson.JsonObject();
      object.getKeys().forEach(key -> result.add(key, toJsonElement(object.get(key))));
      return result;
    } else if (value instanceof JsonArray) {
      JsonArray array = (JsonArray) value;
      com.google.gson.JsonArray result = new com.google.gson.JsonArray();
      for (int i = 0; i < array.size(); i++) {
        result.add(toJsonElement(array.get(i)));
      }
      return result;
    } else if (value instanceof JsonString) {
      return new JsonPrimitive(((JsonString) value).getStringValue());
    } else if (value instanceof JsonNumber) {
      double number = ((JsonNumber) value).getDoubleValue();
      // Whole-valued doubles are written as longs, so 3.0 prints as 3 while 2.5 stays a double.
      // Values outside the long range saturate on the cast and fail the equality check; 1e20
      // therefore stays a double.
      return new JsonPrimitive((long) number == number ? (Number) (long) number : (Number) number);
    } else if (value instanceof JsonBoolean) {
      return new JsonPrimitive(((JsonBoolean) value).getBooleanValue());
    }
    // JsonNull, a null reference and any other JsonValue subclass are all written as JSON null.
    return com.google.gson.JsonNull.INSTANCE;
  }
}
