/*
 * Java view of a DOM event, exposing default-action and propagation control and the event's target
 * property.
 */
package jetbrains.ocelot.base.domCore.dom;

import jetbrains.ocelot.base.domCore.js.JsObject;

import org.teavm.jso.JSProperty;

public abstract class DomBaseEvent implements JsObject {
  public native void preventDefault();

  public native void stopPropagation();

  @JSProperty("target")
  public native DomEventTarget getEventTarget();
}
