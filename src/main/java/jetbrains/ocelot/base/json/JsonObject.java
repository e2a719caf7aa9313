/*
 * Mutable JSON object mapping string keys to values, with a put that returns this for chaining.
 */
package jetbrains.ocelot.base.json;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class JsonObject extends JsonValue {
  /**
   * Insertion order is kept, so serialization writes keys in the order they were put; re-putting a
   * key replaces its value in place.
   */
  private final Map<String, JsonValue> myValues = new LinkedHashMap<>();

  public JsonObject put(String key, JsonValue value) {
    myValues.put(key, value);
    return this;
  }

  public JsonValue get(String key) {
    return myValues.get(key);
  }

  public Set<String> getKeys() {
    return myValues.keySet();
  }
}
