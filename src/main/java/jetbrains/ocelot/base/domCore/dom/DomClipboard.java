/*
 * Wraps the browser clipboard's promise-based text read in an Async, turning both a missing
 * clipboard and a rejected read into UnsupportedOperationException failures.
 */
package jetbrains.ocelot.base.domCore.dom;

import jetbrains.ocelot.base.async.Async;
import jetbrains.ocelot.base.async.SimpleAsync;
import jetbrains.ocelot.base.domCore.js.JsObject;
import jetbrains.ocelot.base.domCore.js.JsObjects;
import jetbrains.ocelot.base.domCore.js.JsPromiseLike;

public abstract class DomClipboard implements JsObject {
  public static Async<String> readClipboardText() {
    SimpleAsync<String> async = new SimpleAsync<>();
    DomClipboard clipboard = DomWindow.navigator().getClipboard();
    // When the navigator exposes no clipboard, the failure is recorded before the Async is
    // returned.
    if (JsObjects.isNullOrUndefined(clipboard)) {
      async.failure(new UnsupportedOperationException("Paste action is not supported"));
    } else {
      DomWindow.navigator().getClipboard().readText().then(value -> {
        async.success(JsObjects.asString(value));
        return null;
      }, err -> {
        async.failure(new UnsupportedOperationException("Access to clipboard is denied"));
        return null;
      });
    }
    return async;
  }

  public native <TypeT extends JsObject> JsPromiseLike<TypeT> readText();
}
