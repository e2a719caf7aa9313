/*
 * Binds DOM listeners to Java handlers and returns a Registration whose removal detaches the same
 * listener. Runnable and Consumer handlers are funnelled into Function handlers that return true.
 * A false result cancels the default action and stops propagation. The selector variants run the
 * handler only when the event target or one of its ancestors matches the selector.
 */
package jetbrains.ocelot.base.domCore.dom;

import java.util.function.Consumer;
import java.util.function.Function;

import jetbrains.ocelot.base.domCore.js.JsObject;
import jetbrains.ocelot.base.registration.Registration;

import org.teavm.jso.JSBody;

public abstract class DomEventTarget implements JsObject {
  public native <EventT extends DomBaseEvent> void addEventListener(String type, DomEventListener<EventT> listener,
      boolean capture);

  public native <EventT extends DomBaseEvent> void removeEventListener(String type, DomEventListener<EventT> listener,
      boolean capture);

  public native void dispatchEvent(DomBaseEvent event);

  public <EventT extends DomBaseEvent> Registration onEvent(DomEventType<EventT> type, DomEventListener<EventT> listener) {
    return onEvent(type, listener, false);
  }

  /**
   * removeEventListener only matches when the type name, the listener instance and the capture
   * flag all equal the ones given to addEventListener, so the Registration captures all three.
   */
  public <EventT extends DomBaseEvent> Registration onEvent(DomEventType<EventT> type, DomEventListener<EventT> listener, boolean capture) {
    addEventListener(type.getName(), listener, capture);
    return new Registration() {
      @Override
      protected void doRemove() {
        removeEventListener(type.getName(), listener, capture);
      }
    };
  }

  public Registration onClick(Runnable handler) {
    return on(DomEventType.CLICK, handler);
  }

  public Registration onClick(Consumer<DomMouseEvent> handler) {
    return on(DomEventType.CLICK, handler);
  }

  public Registration onClick(Function<DomMouseEvent, Boolean> handler) {
    return on(DomEventType.CLICK, handler);
  }

  public <EventT extends DomBaseEvent> Registration on(DomEventType<EventT> event, Runnable handler) {
    // This block lambda returns no value, so it resolves to the Consumer overload and never
    // cancels the event.
    return on(event, value -> { handler.run(); });
  }

  public <EventT extends DomBaseEvent> Registration on(DomEventType<EventT> event, Consumer<EventT> handler) {
    // Returning true leaves the event's default action and propagation untouched.
    return on(event, value -> { handler.accept(value); return true; });
  }

  public <EventT extends DomBaseEvent> Registration on(DomEventType<EventT> event, Function<EventT, Boolean> handler) {
    // These overloads always register in the bubbling phase.
    return onEvent(event, evt -> {
      boolean result = handler.apply(evt);
      if (!result) {
        evt.preventDefault();
        evt.stopPropagation();
      }
    }, false);
  }

  public <EventT extends DomBaseEvent> Registration on(DomEventType<EventT> event, String selector, Consumer<EventT> handler) {
    return on(event, selector, value -> { handler.accept(value); return true; });
  }

  public <EventT extends DomBaseEvent> Registration on(DomEventType<EventT> event, String selector, Function<EventT, Boolean> handler) {
    return onEvent(event, evt -> {
      // Starts true, so events whose target is not an element, or has no ancestor matching the
      // selector, pass through uncancelled.
      boolean result = true;
      DomNode node = evt.getEventTarget().uncheckedCast();
      // 1 is the DOM ELEMENT_NODE type
      if (node.getNodeType() == 1) {
        DomElement element = node.uncheckedCast();
        // closest checks the element itself and then its ancestors. For example, a click on a span
        // inside a button matches the selector "button".
        if (element.closest(selector) != null) {
          result = handler.apply(evt);
        }
      }

      if (!result) {
        evt.preventDefault();
        evt.stopPropagation();
      }
    }, false);
  }

  public <T> T uncheckedCast() {
    return DomCoreUtils.uncheckedCast(this);
  }

  /**
   * Compares by JavaScript reference equality against another wrapped object. This overloads
   * equals(JsObject) and does not override Object.equals.
   */
  @JSBody(params = "obj", script = "return this == obj")
  public native boolean equals(JsObject obj);
}
