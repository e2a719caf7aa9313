/*
 * Reads a message event's "data" property, which may be a string or an object; isStringData lets
 * callers choose between getDataString and getDataObject.
 */
package jetbrains.ocelot.base.domCore.dom;

import jetbrains.ocelot.base.domCore.js.JsObject;
import jetbrains.ocelot.base.domCore.js.JsObjects;

public abstract class DomMessageEvent extends DomBaseEvent {
  public final boolean isStringData() {
    return JsObjects.isString(this, "data");
  }

  public final JsObject getDataObject() {
    return JsObjects.getAsObject(this, "data");
  }

  public final String getDataString() {
    return JsObjects.getAsString(this, "data");
  }
}
