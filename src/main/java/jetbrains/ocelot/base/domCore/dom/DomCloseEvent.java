/*
 * Exposes a close event's code and reason as TeaVM-mapped JS properties.
 */
package jetbrains.ocelot.base.domCore.dom;

import org.teavm.jso.JSProperty;

public abstract class DomCloseEvent extends DomBaseEvent {
  @JSProperty
  public native int getCode();

  @JSProperty
  public native String getReason();
}
