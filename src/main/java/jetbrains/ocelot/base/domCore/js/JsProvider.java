/*
 * TeaVM functor for a JS callback producing a JsObject from nothing.
 */
package jetbrains.ocelot.base.domCore.js;

import org.teavm.jso.JSFunctor;

@JSFunctor
public interface JsProvider<T extends JsObject> extends JsObject {
    T get();
}
