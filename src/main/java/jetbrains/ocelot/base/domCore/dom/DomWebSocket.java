/*
 * Wraps a browser WebSocket so that Java consumers can be installed as its onopen, onclose,
 * onerror and onmessage handlers, and exposes send and close. Each Java consumer is adapted to a
 * JS functor and stored under the matching on-property through JsObjects.set.
 */
package jetbrains.ocelot.base.domCore.dom;

import java.util.function.Consumer;

import jetbrains.ocelot.base.domCore.js.JsConsumer;
import jetbrains.ocelot.base.domCore.js.JsObject;
import jetbrains.ocelot.base.domCore.js.JsObjects;
import jetbrains.ocelot.base.domCore.js.JsRunnable;

public abstract class DomWebSocket implements JsObject {
  public final void onOpen(Consumer<Void> handler) {
    // The open event object is dropped, and the Java handler always receives null.
    JsObjects.set(this, "onopen", (JsRunnable) () -> handler.accept(null));
  }

  public final void onClose(Consumer<DomCloseEvent> handler) {
    JsObjects.set(this, "onclose", (JsConsumer<DomCloseEvent>) handler::accept);
  }

  public final void onError(Consumer<DomBaseEvent> handler) {
    JsObjects.set(this, "onerror", (JsConsumer<DomBaseEvent>) handler::accept);
  }

  public final void onMessage(Consumer<DomMessageEvent> handler) {
    JsObjects.set(this, "onmessage", (JsConsumer<DomMessageEvent>) handler::accept);
  }

  public native void send(String data);

  public native void close();
}
