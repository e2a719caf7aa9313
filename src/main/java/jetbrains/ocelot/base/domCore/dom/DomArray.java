/*
 * Typed wrapper over a JavaScript array for TeaVM JSO interop. Static helpers test for and create
 * arrays, and instance methods read the length, index elements and append strings, booleans,
 * numbers or objects.
 */
package jetbrains.ocelot.base.domCore.dom;

import jetbrains.ocelot.base.domCore.js.JsObject;

import org.teavm.jso.JSBody;
import org.teavm.jso.JSProperty;

public abstract class DomArray implements JsObject {
  @JSBody(params = "object", script = "return Array.isArray(object);")
  public static native boolean isArray(JsObject object);

  @JSBody(script = "return [];")
  public static native DomArray create();

  @JSProperty
  public native int getLength();

  /**
   * Reads with plain bracket access in script rather than through a Java list.
   */
  @JSBody(params = "index", script = "return this[index];")
  public native JsObject getAt(int index);

  public native void push(String value);

  public native void push(boolean value);

  public native void push(double value);

  public native void push(JsObject value);
}
