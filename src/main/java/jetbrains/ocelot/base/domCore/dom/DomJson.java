/*
 * Static bindings to the JavaScript JSON object: parse turns text into a JS value, and the
 * stringify overloads serialize strings, booleans, numbers or JS objects.
 */
package jetbrains.ocelot.base.domCore.dom;

import jetbrains.ocelot.base.domCore.js.JsObject;

import org.teavm.jso.JSBody;

public abstract class DomJson implements JsObject {
  @JSBody(params = "text", script = "return JSON.parse(text);")
  public static native JsObject parse(String text);

  /**
   * A string comes back as a quoted JSON literal, so the input a yields "a" with the quotes
   * included.
   */
  @JSBody(params = "value", script = "return JSON.stringify(value);")
  public static native String stringify(String value);

  @JSBody(params = "value", script = "return JSON.stringify(value);")
  public static native String stringify(boolean value);

  @JSBody(params = "value", script = "return JSON.stringify(value);")
  public static native String stringify(double value);

  @JSBody(params = "value", script = "return JSON.stringify(value);")
  public static native String stringify(JsObject value);
}
