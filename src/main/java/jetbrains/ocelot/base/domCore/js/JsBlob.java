/*
 * Opaque JsObject type; no members are declared on it.
 */
package jetbrains.ocelot.base.domCore.js;

public abstract class JsBlob implements JsObject {
}
