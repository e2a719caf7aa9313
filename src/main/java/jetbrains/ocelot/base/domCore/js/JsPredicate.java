/*
 * TeaVM functor for a JS callback that tests one JsObject.
 */
package jetbrains.ocelot.base.domCore.js;

import org.teavm.jso.JSFunctor;

@JSFunctor
public interface JsPredicate<T extends JsObject> extends JsObject {
    boolean test(T value);
}
