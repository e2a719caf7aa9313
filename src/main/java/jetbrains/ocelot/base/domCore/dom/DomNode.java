/*
 * Java view of a DOM node, with child access and insertion helpers written as inline scripts over
 * the standard DOM API.
 */
package jetbrains.ocelot.base.domCore.dom;

import org.teavm.jso.JSBody;
import org.teavm.jso.JSProperty;

public abstract class DomNode extends DomEventTarget {
  @JSBody(params = "index", script = "return this.childNodes[index];")
  public native DomNode getChild(int index);

  @JSBody(script = "return this.childNodes.length;")
  public native int getChildCount();

  @JSProperty
  public native DomElement getParentElement();

  @JSProperty
  public native int getNodeType();

  /**
   * The Java argument order is old then new, and the script swaps them to match the DOM call
   * replaceChild(new, old).
   */
  @JSBody(params = {"oldChild", "newChild"}, script = "this.replaceChild(newChild, oldChild);")
  public native void replaceChild(DomNode oldChild, DomNode newChild);

  /**
   * On a node with no children firstChild is null, and insertBefore with null appends, so the
   * child becomes the only one.
   */
  @JSBody(params = "child", script = "this.insertBefore(child, this.firstChild);")
  public native void insertFirst(DomNode child);

  /**
   * If previous is the last child, its nextSibling is null and the child is appended at the end.
   */
  @JSBody(params = {"child", "previous"}, script = "this.insertBefore(child, previous.nextSibling);")
  public native void insertAfter(DomNode child, DomNode previous);

  public native void removeChild(DomNode child);
}
