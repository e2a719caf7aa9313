/*
 * Java view of a JavaScript Date object, whose native methods bind to the Date methods of the same
 * names.
 */
package jetbrains.ocelot.base.domCore.date;

import jetbrains.ocelot.base.domCore.js.JsObject;

public abstract class DomDate implements JsObject {
    public native String toLocaleDateString();

    public native String toLocaleTimeString();

    public native String toLocaleString();

    public native int getTimezoneOffset();
}
