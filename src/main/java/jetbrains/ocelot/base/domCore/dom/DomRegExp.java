/*
 * Wraps a JavaScript RegExp and adds execAsString, which converts the exec match array into Java
 * strings.
 */
package jetbrains.ocelot.base.domCore.dom;

import jetbrains.ocelot.base.domCore.js.JsObject;
import jetbrains.ocelot.base.domCore.js.JsObjects;

import org.teavm.jso.JSProperty;

public abstract class DomRegExp implements JsObject {
  public String[] execAsString(String str) {
    DomArray arr = exec(str);
    // A failed match yields null rather than an empty array.
    if (JsObjects.isNullOrUndefined(arr)) {
      return null;
    }

    // Index 0 holds the whole match and later indices hold capture groups. Groups that did not
    // participate stay null.
    String[] result = new String[arr.getLength()];
    for (int i = 0; i < result.length; i++) {
      JsObject resultItem = arr.getAt(i);
      if (!JsObjects.isNullOrUndefined(resultItem)) {
        result[i] = JsObjects.asString(resultItem);
      }
    }

    return result;
  }

  public native DomArray exec(String str);

  public native boolean test(String str);

  public native @JSProperty void setLastIndex(int index);

  public native @JSProperty int getLastIndex();
}
