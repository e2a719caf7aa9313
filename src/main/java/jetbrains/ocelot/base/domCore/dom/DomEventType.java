/*
 * Typed key for a DOM event name, pairing a name such as click with the event class its listeners
 * receive.
 */
package jetbrains.ocelot.base.domCore.dom;

public final class DomEventType<EventT extends DomBaseEvent> {
  public static final DomEventType<DomMouseEvent> CLICK = new DomEventType<>("click");

  private final String myName;

  private DomEventType(String name) {
    myName = name;
  }

  public String getName() {
    return myName;
  }
}
