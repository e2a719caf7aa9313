/*
 * TeaVM functor: a Java lambda passes to JS as an event-handler function.
 */
package jetbrains.ocelot.base.domCore.dom;

import jetbrains.ocelot.base.domCore.js.JsObject;

import org.teavm.jso.JSFunctor;

@JSFunctor
public interface DomEventListener<EventT extends DomBaseEvent> extends JsObject {
  void handleEvent(EventT event);
}
