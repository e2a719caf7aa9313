/*
 * TeaVM functor for a JS callback taking one JsObject, returning nothing.
 */
package jetbrains.ocelot.base.domCore.js;

import org.teavm.jso.JSFunctor;

@JSFunctor
public interface JsConsumer<T extends JsObject> extends JsObject {
    void handle(T value);
}
