/*
 * Exposes a keyboard event's key and character codes, plus its meta, shift, ctrl and alt modifier
 * flags, as JavaScript property reads.
 */
package jetbrains.ocelot.base.domCore.dom;

import org.teavm.jso.JSProperty;

public abstract class DomKeyEvent extends DomBaseEvent {
  public @JSProperty native int getKeyCode();

  public @JSProperty native int getCharCode();

  public @JSProperty native boolean getMetaKey();

  public @JSProperty native boolean getShiftKey();

  public @JSProperty native boolean getCtrlKey();

  public @JSProperty native boolean getAltKey();
}
