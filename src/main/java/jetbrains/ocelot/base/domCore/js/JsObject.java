package jetbrains.ocelot.base.domCore.js;

import org.teavm.jso.JSObject;

/**
 * Represents a generic opaque JavaScript object.
 **/
public interface JsObject extends JSObject {

}
