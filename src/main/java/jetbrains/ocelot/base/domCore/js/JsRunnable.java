/*
 * TeaVM functor for a JS callback with no arguments or result.
 */
package jetbrains.ocelot.base.domCore.js;

import org.teavm.jso.JSFunctor;

@JSFunctor
public interface JsRunnable extends JsObject {
    void run();
}
