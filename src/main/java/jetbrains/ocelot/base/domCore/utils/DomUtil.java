/*
 * Exposes a DomNode's children as a live java.util.List view: each read and write goes straight to
 * the node's child methods, so the list keeps no state and any edit shows up in the node at once.
 */
package jetbrains.ocelot.base.domCore.utils;

import java.util.AbstractList;
import java.util.List;

import jetbrains.ocelot.base.domCore.dom.DomNode;

public final class DomUtil {

  public static List<DomNode> nodeChildren(final DomNode n) {
    return new AbstractList<DomNode>() {
      @Override
      public DomNode get(int index) {
        return n.getChild(index);
      }

      @Override
      public DomNode set(int index, DomNode element) {
        // A node whose getParentElement() is non-null is rejected before the old child is looked
        // up or replaced.
        if (element.getParentElement() != null) throw new IllegalStateException();
        DomNode child = get(index);
        n.replaceChild(child, element);
        return child;
      }

      @Override
      public void add(int index, DomNode element) {
        if (element.getParentElement() != null) throw new IllegalStateException();
        // Index 0 has no previous sibling, so it needs insertFirst; any other index goes after
        // child index-1, so add(size(), x) appends.
        if (index == 0) {
          n.insertFirst(element);
        } else {
          DomNode prev = n.getChild(index - 1);
          n.insertAfter(element, prev);
        }
      }

      @Override
      public DomNode remove(int index) {
        DomNode child = n.getChild(index);
        n.removeChild(child);
        return child;
      }

      @Override
      public int size() {
        return n.getChildCount();
      }
    };
  }

  private DomUtil() {
  }
}
