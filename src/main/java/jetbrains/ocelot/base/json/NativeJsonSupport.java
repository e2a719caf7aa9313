/*
 * Converts between the JsonValue tree types and the native JS objects handled by DomJson and
 * JsObjects. parse lets DomJson parse the text, then toJsonValue rebuilds the result recursively
 * as JsonValue nodes. toString does the reverse walk in toJson and passes the result to the
 * DomJson.stringify overload that fits its Java type. toJson returns a String, Boolean, Double,
 * null or JsObject, and each caller chooses a typed call by testing those classes in turn.
 */
package jetbrains.ocelot.base.json;

import jetbrains.ocelot.base.domCore.dom.DomArray;
import jetbrains.ocelot.base.domCore.dom.DomJson;
import jetbrains.ocelot.base.domCore.js.JsObject;
import jetbrains.ocelot.base.domCore.js.JsObjects;

public class NativeJsonSupport implements JsonSupport {
  @Override
  public JsonValue parse(String input) {
    JsObject parsed = DomJson.parse(input);
    return toJsonValue(parsed);
  }

  private JsonValue toJsonValue(JsObject parsed) {
    // A null JsObject becomes JsonNull here, before any type check runs on it.
    if (parsed == null) return new JsonNull();
    if (JsObjects.isDouble(parsed)) return new JsonNumber(JsObjects.asDouble(parsed));
    if (JsObjects.isBoolean(parsed)) return new JsonBoolean(JsObjects.asBoolean(parsed));
    if (JsObjects.isString(parsed)) return new JsonString(JsObjects.asString(parsed));
    if (DomArray.isArray(parsed)) {
      JsonArray jsonArray = new JsonArray();
      DomArray domArray = (DomArray) parsed;
      for (int i = 0; i < domArray.getLength(); i++) {
        JsObject item = domArray.getAt(i);
        jsonArray.add(toJsonValue(item));
      }
      return jsonArray;
    }

    // Anything that is not a number, boolean, string or array is treated as an object and copied
    // key by key, with each value converted recursively.
    JsonObject jsonObject = new JsonObject();
    String[] keys = JsObjects.keys(parsed);
    for (String key : keys) {
      JsObject value = JsObjects.getAsObject(parsed, key);
      jsonObject.put(key, toJsonValue(value));
    }
    return jsonObject;
  }

  @Override
  public String toString(JsonValue value) {
    Object json = toJson(value);
    if (json instanceof String) {
      return DomJson.stringify((String) json);
    } else if (json instanceof Boolean) {
      return DomJson.stringify((boolean) json);
    } else if (json instanceof Double) {
      return DomJson.stringify((double) json);
    } else {
      // Reached for a JsObject or DomArray, and also when toJson returned null for a JsonNull,
      // which is then passed on as a null JsObject.
      return DomJson.stringify((JsObject) json);
    }
  }

  private Object toJson(JsonValue value) {
    if (value instanceof JsonObject) {
      JsonObject obj = (JsonObject) value;
      JsObject jsObj = JsObjects.create();
      for (String key : obj.getKeys()) {
        set(jsObj, key, toJson(obj.get(key)));
      }
      return jsObj;
    } else if (value instanceof JsonArray) {
      JsonArray array = (JsonArray) value;
      DomArray jsArray = DomArray.create();
      for (int i = 0; i < array.size(); i++) {
        Object item = toJson(array.get(i));
        if (item instanceof String) {
          jsArray.push((String) item);
        } else if (item instanceof Boolean) {
          jsArray.push((boolean) item);
        } else if (item instanceof Double) {
          jsArray.push((double) item);
        } else {
          // A null from a JsonNull element also lands here and is pushed as a null JsObject.
          jsArray.push((JsObject) item);
        }
      }
      return jsArray;
    } else if (value instanceof JsonNumber) {
      JsonNumber number = (JsonNumber) value;
      return number.getDoubleValue();
    } else if (value instanceof JsonString) {
      JsonString string = (JsonString) value;
      return string.getStringValue();
    } else if (value instanceof JsonNull) {
      return null;
    } else if (value instanceof JsonBoolean) {
      JsonBoolean bool = (JsonBoolean) value;
      return bool.getBooleanValue();
    } else {
      // Any JsonValue subtype not tested above ends here, and so does a null value, since it fails
      // every instanceof test.
      throw new IllegalStateException();
    }
  }

  private void set(JsObject obj, String field, Object value) {
    if (value instanceof String) {
      JsObjects.set(obj, field, (String) value);
    } else if (value instanceof Double) {
      JsObjects.set(obj, field, (double) value);
    } else if (value instanceof Boolean) {
      JsObjects.set(obj, field, (boolean) value);
    } else {
      JsObjects.set(obj, field, (JsObject) value);
    }
  }
}
