package jetbrains.ocelot.base.domCore.js;

import jetbrains.ocelot.base.domCore.date.DomDate;
import jetbrains.ocelot.base.domCore.dom.DomArray;
import jetbrains.ocelot.base.domCore.dom.DomArrayBuffer;
import jetbrains.ocelot.base.domCore.dom.DomBaseEvent;
import jetbrains.ocelot.base.domCore.dom.DomFloat64Array;
import jetbrains.ocelot.base.domCore.dom.DomInt8Array;
import jetbrains.ocelot.base.domCore.dom.DomMap;
import jetbrains.ocelot.base.domCore.dom.DomRegExp;
import jetbrains.ocelot.base.domCore.dom.DomUint8Array;
import jetbrains.ocelot.base.domCore.dom.DomWebSocket;
import jetbrains.ocelot.base.domCore.dom.DomWindow;
import jetbrains.ocelot.base.domCore.dom.DomWorker;

import org.teavm.jso.JSBody;
import org.teavm.jso.JSExceptions;

/**
 * Represents a native JavaScript "Object" class and its methods.
 **/
@SuppressWarnings("unused")
public final class JsObjects {

    /**
     * js// use custom TeaVM native intrinsic op
     * return new Object();
     * js//
     */
    @JSBody(script = "return new Object();")
    public static native <T extends JsObject> T create();

    /**
     * Creates a string representation of a given string
     *
     * js// use custom TeaVM native intrinsic op
     * return new Object(value);
     * js//
     */
    @JSBody(params = {"value"}, script = "return new Object(value);")
    public static native JsObject create(String value);

    /**
     * Creates a boolean representation of a given boolean
     *
     * js// use custom TeaVM native intrinsic op
     * return new Object(value);
     * js//
     */
    @JSBody(params = {"value"}, script = "return new Object(value);")
    public static native JsObject create(Boolean value);

    /**
     * js// custom TeaVM native intrinsic op: new Type
     * return new Type();
     * js//
     */
    @JSBody(params = {"Type"}, script = "return new Type();")
    public static native JsObject createInstanceOf(JsObject Type);

    /**
     * js// custom TeaVM native intrinsic op: new Array();
     * return new Array();
     * js//
     */
    @JSBody(script = "return new Array();")
    public static native DomArray createArray();

    /**
     * js// custom TeaVM native intrinsic op: new Map();
     * return new Map();
     * js//
     */
    @JSBody(script = "return new Map();")
    public static native DomMap createMap();

    /**
     * js// custom TeaVM native intrinsic op: new Error (message)
     * return new Error (message);
     * js//
     */
    @JSBody(params = {"message"}, script = "return new Error(message);")
    public static native JsObject createError(String message);

    /**
     * js// custom TeaVM native intrinsic op: window.btoa(unescape(encodeURIComponent(str)))
     * return window.btoa(unescape(encodeURIComponent(str)));
     * js//
     */
    @JSBody(params = {"str"}, script = "return window.btoa(unescape(encodeURIComponent(str)));")
    public static native String toBase64(String str);

    /**
     * js// custom TeaVM native intrinsic op: decodeURIComponent(escape(window.atob(str)))
     * return decodeURIComponent(escape(window.atob(str)));
     * js//
     */
    @JSBody(params = {"str"}, script = "return decodeURIComponent(escape(window.atob(str)));")
    public static native String fromBase64(String str);

    /**
     * js// custom TeaVM native intrinsic op: new ArrayBuffer(length)
     * return new ArrayBuffer(length);
     * js//
     */
    @JSBody(params = {"length"}, script = "return new ArrayBuffer(length);")
    public static native DomArrayBuffer createArrayBuffer(int length);

    /**
     * js// custom TeaVM native intrinsic op: new Int8Array(buffer)
     * return new Int8Array(buffer);
     * js//
     */
    @JSBody(params = {"buffer"}, script = "return new Int8Array(buffer);")
    public static native DomInt8Array createInt8Array(DomArrayBuffer buffer);

    /**
     * js// custom TeaVM native intrinsic op: new Uint8Array(buffer)
     * return new Uint8Array(buffer);
     * js//
     */
    @JSBody(params = {"buffer"}, script = "return new Uint8Array(buffer);")
    public static native DomUint8Array createUint8Array(DomArrayBuffer buffer);

    /**
     * js// custom TeaVM native intrinsic op: new Float64Array(buffer)
     * return new Float64Array(buffer);
     * js//
     */
    @JSBody(params = {"buffer"}, script = "return new Float64Array(buffer);")
    public static native DomFloat64Array createFloat64Array(DomArrayBuffer buffer);

    /**
     * js// custom TeaVM native intrinsic op: new Event(type)
     * return new Event(type);
     * js//
     */
    @JSBody(params = {"type"}, script = "return new Event(type);")
    public static native DomBaseEvent createEvent(String type);

    /**
     * js// custom TeaVM native intrinsic op: new Date()
     * return new Date();
     * js//
     */
    @JSBody(script = "return new Date();")
    public static native DomDate createDate();

    /**
     * js// custom TeaVM native intrinsic op: new Date(ts)
     * return new Date(ts);
     * js//
     */
    @JSBody(params = {"ts"}, script = "return new Date(ts);")
    private static native DomDate createDate(double ts);

    /**
     * js// custom TeaVM native intrinsic op: new WebSocket(url)
     * return new WebSocket(url);
     * js//
     */
    @JSBody(params = {"url"}, script = "return new WebSocket(url);")
    public static native DomWebSocket createWebSocket(String url);

    /**
     * js// custom TeaVM native intrinsic op: new Worker(url)
     * return new Worker(url);
     * js//
     */
    @JSBody(params = {"url"}, script = "return new Worker(url);")
    public static native DomWorker createWorker(String url);

    /**
     * js// custom TeaVM native intrinsic op: new XMLHttpRequest()
     * return new XMLHttpRequest();
     * js//
     */
    @JSBody(script = "return new XMLHttpRequest();")
    public static native XMLHttpRequest createXMLHttpRequest();

    /**
     * js// custom TeaVM native intrinsic op: new FormData()
     * return new FormData();
     * js//
     */
    @JSBody(script = "return new FormData();")
    public static native FormData createFormData();

    /**
     * js// custom TeaVM native intrinsic op: new Blob([content], {type: type})
     * return new Blob([content], {type: type});
     * js//
     */
    @JSBody(params = {"content", "type"}, script = "return new Blob([content], {type: type});")
    public static native JsBlob createBlob(String content, String type);

    /**
     * js// custom TeaVM native intrinsic op: new ResizeObserver(callback)
     * return new ResizeObserver(callback);
     * js//
     */
    @JSBody(params = {"callback"}, script = "return new ResizeObserver(callback);")
    public static native ResizeObserver createResizeObserver(JsFunction<JsObject, JsObject> callback);

    /**
     * js// custom TeaVM native intrinsic op: Promise.resolve(value)
     * return Promise.resolve(value);
     * js//
     */
    @JSBody(params = {"value"}, script = "return Promise.resolve(value);")
    public static native <ResultT extends JsObject> JsPromiseLike<ResultT> resolvedPromise(ResultT value);

    /**
     * Creates a promise; a rejection with a throwable passes on its JavaScript error,
     * or a new Error with the throwable's message if there is none.
     */
    public static <ResultT extends JsObject> JsPromiseLike<ResultT> createPromise(JsResolver<ResultT> resolver) {
        return doCreatePromise((resolve, reject) -> resolver.apply(
                resolve::handle,
                throwable -> {
                    final JsObject jsError = (JsObject) JSExceptions.getJSException (throwable);
                    if (!isNullOrUndefined (jsError)) {
                        reject.handle (jsError);
                    } else {
                        reject.handle (createError (throwable.getMessage()));
                    }
                }
        ));
    }

    /**
     * js// custom TeaVM native intrinsic op: new Promise(resolver)
     * return new Promise (resolver);
     * js//
     */
    @JSBody(params = {"resolver"}, script = "return new Promise(resolver);")
    private static native <ResultT extends JsObject> JsPromiseLike<ResultT> doCreatePromise(JsPromiseLike.InternalResolver<ResultT> resolver);

    /**
     * js// custom TeaVM native intrinsic op: window.ResizeObserver != undefined
     * return window.ResizeObserver != undefined;
     * js//
     */
    @JSBody(script = "return window.ResizeObserver != undefined;")
    public static native boolean isResizeObserverSupported();

    public static DomDate createDate(long ts) {
        return createDate((double) ts);
    }

    public static DomRegExp createRegExp(String regex) {
        return createRegExp(regex, "");
    }

    /**
     * js// custom TeaVM native intrinsic op: new RegExp(regex, flags)
     * return new RegExp(regex, flags);
     * js//
     */
    @JSBody(params = {"regex", "flags"}, script = "return new RegExp(regex, flags);")
    public static native DomRegExp createRegExp(String regex, String flags);

    /**
     * js// custom TeaVM native intrinsic op: typeof object
     * return typeof object;
     * js//
     */
    @JSBody(params = {"object"}, script = "return typeof object;")
    static native String typeOf(JsObject object);

    /**
     * js// custom TeaVM native intrinsic op: typeof object[key]
     * return typeof object[key];
     * js//
     */
    @JSBody(params = {"object", "key"}, script = "return typeof object[key];")
    static native String typeOf(JsObject object, String key);

    /**
     * js// custom TeaVM native intrinsic op: typeof object[index]
     * return typeof object[index];
     * js//
     */
    @JSBody(params = {"object", "index"}, script = "return typeof object[index];")
    static native String typeOf(JsObject object, int index);

    /**
     * js// custom TeaVM native intrinsic op: Object.keys(object)
     * return Object.keys(object);
     * js//
     */
    @JSBody(params = {"object"}, script = "return Object.keys(object);")
    public static native String[] keys(JsObject object);

    /**
     * js// custom TeaVM native intrinsic op: object
     * return object;
     * js//
     */
    @JSBody(params = {"object"}, script = "return object;")
    public static native String asString(JsObject object);

    /**
     * js// custom TeaVM native intrinsic op: object
     * return object;
     * js//
     */
    @JSBody(params = {"object"}, script = "return object;")
    public static native double asDouble(JsObject object);

    /**
     * js// custom TeaVM native intrinsic op: object
     * return object;
     * js//
     */
    @JSBody(params = {"object"}, script = "return object;")
    public static native boolean asBoolean(JsObject object);

    /**
     * js// custom TeaVM native intrinsic op: object
     * return object;
     * js//
     */
    @JSBody(params = {"object"}, script = "return object;")
    public static native JsObject toJsObject(String object);

    /**
     * js// custom TeaVM native intrinsic op: object
     * return object;
     * js//
     */
    @JSBody(params = {"object"}, script = "return object;")
    public static native JsObject toJsObject(double object);

    /**
     * js// custom TeaVM native intrinsic op: object
     * return object;
     * js//
     */
    @JSBody(params = {"object"}, script = "return object;")
    public static native JsObject toJsObject(boolean object);

    /**
     * js// custom TeaVM native intrinsic op: Array.isArray(object)
     * return Array.isArray(object);
     * js//
     */
    @JSBody(params = {"object"}, script = "return Array.isArray(object);")
    public static native boolean isArray(JsObject object);

    /**
     * js// custom TeaVM native intrinsic op: object instanceof ArrayBuffer
     * return object instanceof ArrayBuffer;
     * js//
     */
    @JSBody(params = {"object"}, script = "return object instanceof ArrayBuffer;")
    public static native boolean isArrayBuffer(JsObject object);

    public static boolean isString(JsObject object, String key) {
        return isStringType(typeOf(object, key));
    }

    public static boolean isBoolean(JsObject object, String key) {
        return isBooleanType(typeOf(object, key));
    }

    public static boolean isDouble(JsObject object, String key) {
        return isDoubleType(typeOf(object, key));
    }

    public static boolean isString(JsObject object, int index) {
        return isStringType(typeOf(object, index));
    }

    public static boolean isBoolean(JsObject object, int index) {
        return isBooleanType(typeOf(object, index));
    }

    public static boolean isDouble(JsObject object, int index) {
        return isDoubleType(typeOf(object, index));
    }

    public static boolean isString(JsObject object) {
        return isStringType(typeOf(object));
    }

    public static boolean isBoolean(JsObject object) {
        return isBooleanType(typeOf(object));
    }

    public static boolean isDouble(JsObject object) {
        return isDoubleType(typeOf(object));
    }

    private static boolean isStringType(String type) {
        return "string".equals(type);
    }

    private static boolean isBooleanType(String type) {
        return "boolean".equals(type);
    }

    private static boolean isDoubleType(String type) {
        return "number".equals(type);
    }

    /**
     * js// custom TeaVM native intrinsic op: object[key] = value
     * object[key] = value;
     * js//
     */
    @JSBody(params = {"object", "key", "value"}, script = "object[key] = value;")
    public static native void set(JsObject object, String key, String value);

    /**
     * js// custom TeaVM native intrinsic op: object[key] = value
     * object[key] = value;
     * js//
     */
    @JSBody(params = {"object", "key", "value"}, script = "object[key] = value;")
    public static native void set(JsObject object, String key, String[] value);

    /**
     * js// custom TeaVM native intrinsic op: object[key] = value
     * object[key] = value;
     * js//
     */
    @JSBody(params = {"object", "key", "value"}, script = "object[key] = value;")
    public static native void set(JsObject object, String key, boolean value);

    /**
     * js// custom TeaVM native intrinsic op: object[key] = value
     * object[key] = value;
     * js//
     */
    @JSBody(params = {"object", "key", "value"}, script = "object[key] = value;")
    public static native void set(JsObject object, String key, double value);

    /**
     * js// custom TeaVM native intrinsic op: object[key] = value
     * object[key] = value;
     * js//
     */
    @JSBody(params = {"object", "key", "value"}, script = "object[key] = value;")
    public static native void set(JsObject object, String key, double[] value);

    /**
     * js// custom TeaVM native intrinsic op: object[key] = value
     * object[key] = value;
     * js//
     */
    @JSBody(params = {"object", "key", "value"}, script = "object[key] = value;")
    public static native void set(JsObject object, String key, double[][] value);

    /**
     * js// custom TeaVM native intrinsic op: object[key] = value
     * object[key] = value;
     * js//
     */
    @JSBody(params = {"object", "key", "value"}, script = "object[key] = value;")
    public static native void set(JsObject object, String key, double[][][] value);

    /**
     * js// custom TeaVM native intrinsic op: object[key] = value
     * object[key] = value;
     * js//
     */
    @JSBody(params = {"object", "key", "value"}, script = "object[key] = value;")
    public static native void set(JsObject object, String key, JsObject value);

    /**
     * js// custom TeaVM native intrinsic op: object[key] = value
     * object[key] = value;
     * js//
     */
    @JSBody(params = {"object", "key", "value"}, script = "object[key] = value;")
    public static native void set(JsObject object, String key, JsRunnable value);

    /**
     * js// custom TeaVM native intrinsic op: object[key] = value
     * object[key] = value;
     * js//
     */
    @JSBody(params = {"object", "key", "value"}, script = "object[key] = value;")
    public static native void set(JsObject object, String key, JsConsumer<?> value);

    @JSBody(params = {"object", "key", "value"}, script = "object[key] = value;")
    public static native void set(JsObject object, String key, JsFunction<?, ?> value);

    /**
     * js// custom TeaVM native intrinsic op: object[key] = value
     * object[key] = value;
     * js//
     */
    @JSBody(params = {"object", "key", "value"}, script = "object[key] = value;")
    public static native void set(JsObject object, String key, JsPredicate<?> value);

    /**
     * js// custom TeaVM native intrinsic op: object[key] = value
     * object[key] = value;
     * js//
     */
    @JSBody(params = {"object", "key", "value"}, script = "object[key] = value;")
    public static native void set(JsObject object, String key, JsProvider<?> value);

    /**
     * js// custom TeaVM native intrinsic op: object[index] = value
     * object[index] = value;
     * js//
     */
    @JSBody(params = {"object", "index", "value"}, script = "object[index] = value;")
    public static native void set(JsObject object, int index, String value);

    /**
     * js// custom TeaVM native intrinsic op: object[index] = value
     * object[index] = value;
     * js//
     */
    @JSBody(params = {"object", "index", "value"}, script = "object[index] = value;")
    public static native void set(JsObject object, int index, boolean value);

    /**
     * js// custom TeaVM native intrinsic op: object[index] = value
     * object[index] = value;
     * js//
     */
    @JSBody(params = {"object", "index", "value"}, script = "object[index] = value;")
    public static native void set(JsObject object, int index, double value);

    /**
     * js// custom TeaVM native intrinsic op: object[index] = value
     * object[index] = value;
     * js//
     */
    @JSBody(params = {"object", "index", "value"}, script = "object[index] = value;")
    public static native void set(JsObject object, int index, JsObject value);

    public static Object get(JsObject object, String key) {
        if (isString(object, key)) {
            return getAsString(object, key);
        }
        if (isBoolean(object, key)) {
            return getAsBoolean(object, key);
        }
        if (isDouble(object, key)) {
            return getAsDouble(object, key);
        }
        return getAsObject(object, key);
    }

    public static Object get(JsObject object, int index) {
        if (isString(object, index)) {
            return getAsString(object, index);
        }
        if (isBoolean(object, index)) {
            return getAsBoolean(object, index);
        }
        if (isDouble(object, index)) {
            return getAsDouble(object, index);
        }
        return getAsObject(object, index);
    }

    /**
     * js// custom TeaVM native intrinsic op: object[key] == null ? null : object[key].toString()
     * return object[key] == null ? null : object[key].toString();
     * js//
     */
    @JSBody(params = {"object", "key"}, script = "return object[key] == null ? null : object[key].toString();")
    public static native String getAsString(JsObject object, String key);

    /**
     * js// custom TeaVM native intrinsic op: object[key]
     * return object[key];
     * js//
     */
    @JSBody(params = {"object", "key"}, script = "return object[key];")
    public static native boolean getAsBoolean(JsObject object, String key);

    /**
     * js// custom TeaVM native intrinsic op: object[key]
     * return object[key];
     * js//
     */
    @JSBody(params = {"object", "key"}, script = "return object[key];")
    public static native double getAsDouble(JsObject object, String key);

    /**
     * js// custom TeaVM native intrinsic op: object[key]
     * return object[key];
     * js//
     */
    @JSBody(params = {"object", "key"}, script = "return object[key];")
    public static native JsObject getAsObject(JsObject object, String key);

    /**
     * js// custom TeaVM native intrinsic op: object[index] == null ? null : object[index].toString()
     * return object[index] == null ? null : object[index].toString ();
     * js//
     */
    @JSBody(params = {"object", "index"}, script = "return object[index] == null ? null : object[index].toString();")
    public static native String getAsString(JsObject object, int index);

    /**
     * js// custom TeaVM native intrinsic op: object[index]
     * return object[index];
     * js//
     */
    @JSBody(params = {"object", "index"}, script = "return object[index];")
    public static native boolean getAsBoolean(JsObject object, int index);

    /**
     * js// custom TeaVM native intrinsic op: object[index]
     * return object[index];
     * js//
     */
    @JSBody(params = {"object", "index"}, script = "return object[index];")
    public static native double getAsDouble(JsObject object, int index);

    /**
     * js// custom TeaVM native intrinsic op: object[index]
     * return object[index];
     * js//
     */
    @JSBody(params = {"object", "index"}, script = "return object[index];")
    public static native JsObject getAsObject(JsObject object, int index);

    /**
     * js// custom TeaVM native intrinsic op: str.replace(regExp, replacement)
     * return str.replace(regExp, replacement);
     * js//
     */
    @JSBody(params = {"str", "regExp", "replacement"}, script = "return str.replace(regExp, replacement);")
    public static native String replace(String str, DomRegExp regExp, String replacement);

    /**
     * js// custom TeaVM native intrinsic op: obj1 == obj2
     * return obj1 == obj2;
     * js//
     */
    @JSBody(params = {"obj1", "obj2"}, script = "return obj1 == obj2;")
    public static native boolean equals(JsObject obj1, JsObject obj2);

    /**
     * js// custom TeaVM native intrinsic op: object.hasOwnProperty(key)
     * return object.hasOwnProperty(key);
     * js//
     */
    @JSBody(params = {"object", "key"}, script = "return object.hasOwnProperty(key);")
    public static native boolean hasOwnProperty(JsObject object, String key);

    /**
     * js// custom TeaVM native intrinsic op: object == null
     * return object == null;
     * js//
     */
    @JSBody(params = {"object"}, script = "return object == null;")
    public static native boolean isNullOrUndefined(JsObject object);

    /**
     * js// custom TeaVM native intrinsic op: Date.now() + '_' + Math.random()
     * return Date.now() + '_' + Math.random();
     * js//
     */
    @JSBody(script = "return Date.now() + '_' + Math.random();")
    public static native String generateID();

    @JSBody(script = "function descendant() { ancestor.call(this) }\n" +
            "descendant.prototype = Object.create(ancestor.prototype);\n" +
            "descendant.prototype.constructor = descendant;\n" +
            "return descendant;", params = {"ancestor"})
    public static native JsObject createType(JsObject ancestor);

    public static boolean isWebWorker() {
        final DomWindow window = DomWindow.window();
        return isNullOrUndefined(window) || isNullOrUndefined(getAsObject(window, "document"));
    }

    private JsObjects() {

    }
}
