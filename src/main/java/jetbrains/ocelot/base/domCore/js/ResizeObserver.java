/*
 * Opaque Java handle for a JavaScript ResizeObserver object; it declares no members.
 */
package jetbrains.ocelot.base.domCore.js;

public abstract class ResizeObserver implements JsObject {
}
