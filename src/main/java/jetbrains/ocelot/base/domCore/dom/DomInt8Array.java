/*
 * Opaque JsObject type; Java code sees no members on it.
 */
package jetbrains.ocelot.base.domCore.dom;

import jetbrains.ocelot.base.domCore.js.JsObject;

public abstract class DomInt8Array implements JsObject {
}
