/*
 * DOM element view adding closest, which finds the nearest matching ancestor-or-self.
 */
package jetbrains.ocelot.base.domCore.dom;

public abstract class DomElement extends DomNode {
  public native DomElement closest(String selector);
}
