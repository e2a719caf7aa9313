/*
 * Static accessors for the global window and navigator objects, with a nested navigator view that
 * exposes the clipboard.
 */
package jetbrains.ocelot.base.domCore.dom;

import jetbrains.ocelot.base.domCore.js.JsObject;

import org.teavm.jso.JSBody;
import org.teavm.jso.JSProperty;

public abstract class DomWindow implements JsObject {
  /**
   * Returns null where no global window exists, such as in a web worker.
   */
  @JSBody(script = "return typeof window === 'undefined' ? null : window;")
  public static native DomWindow window();

  @JSBody(script = "return navigator;")
  public static native Navigator navigator();

  public abstract static class Navigator implements JsObject {
    @JSProperty
    public native DomClipboard getClipboard();
  }
}
