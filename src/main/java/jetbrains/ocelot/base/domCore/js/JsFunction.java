/*
 * Single-argument JavaScript function, usable from Java through TeaVM's functor mapping.
 */
package jetbrains.ocelot.base.domCore.js;

import org.teavm.jso.JSFunctor;

/** Represents a JavaScript function
 **/
@JSFunctor
public interface JsFunction<T extends JsObject, R extends JsObject> extends JsObject {

    /**
     * Invokes the function with one argument.
     */
    R apply(T argument);

}
