/*
 * Abstract JsObject type with no declared members, opaque to Java callers.
 */
package jetbrains.ocelot.base.domCore.js;

public abstract class FormData implements JsObject {
}
