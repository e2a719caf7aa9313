/*
 * Ordered, growable JSON array; get throws IndexOutOfBoundsException outside zero to size minus
 * one.
 */
package jetbrains.ocelot.base.json;

import java.util.ArrayList;
import java.util.List;

public final class JsonArray extends JsonValue {
  private final List<JsonValue> myValues = new ArrayList<>();

  public void add(JsonValue value) {
    myValues.add(value);
  }

  public JsonValue get(int index) {
    return myValues.get(index);
  }

  public int size() {
    return myValues.size();
  }
}
