/*
 * Member-less abstract JsObject type, so its values stay opaque handles.
 */
package jetbrains.ocelot.base.domCore.dom;

import jetbrains.ocelot.base.domCore.js.JsObject;

public abstract class DomArrayBuffer implements JsObject {
}
