/*
 * Java view of a JavaScript Map whose native methods bind to the JS object's members, with size
 * read as a property.
 */
package jetbrains.ocelot.base.domCore.dom;

import jetbrains.ocelot.base.domCore.js.JsObject;

import org.teavm.jso.JSProperty;

public abstract class DomMap implements JsObject {
  public @JSProperty
  abstract int getSize();

  public native void set(JsObject key, JsObject value);

  public native JsObject get(JsObject key);

  public native boolean has(JsObject key);

  public native boolean delete(JsObject key);

  public native void clear();
}
