/*
 * Java view of a JavaScript thenable; InternalResolver is the executor shape that receives resolve
 * and reject functions.
 */
package jetbrains.ocelot.base.domCore.js;

import org.teavm.jso.JSFunctor;

public interface JsPromiseLike<T extends JsObject> extends JsObject {
    <R extends JsObject> JsPromiseLike<R> then(JsFunction<T, R> onFulfilled, JsFunction<JsObject, R> onRejected);

    @JSFunctor
    interface InternalResolver<T extends JsObject> extends JsObject {
        void apply(JsConsumer<T> resolve, JsConsumer<JsObject> reject);
    }
}
