/*
 * Opaque Java handle for a JavaScript XMLHttpRequest object; it declares no members.
 */
package jetbrains.ocelot.base.domCore.js;

public abstract class XMLHttpRequest implements JsObject {
}
