/*
 * Presents a node's child list as a list of wrappers without copying. Reads map each node to its
 * wrapper through the context, and writes unwrap NodeWrapper arguments to their nodes. Listeners
 * receive collection events whose items are converted the same way. Size and indices are those of
 * the underlying node list.
 */
package jetbrains.ocelot.ot.model.wrapper;

import java.util.AbstractList;

import jetbrains.ocelot.base.observable.collections.CollectionAdapter;
import jetbrains.ocelot.base.observable.collections.CollectionItemEvent;
import jetbrains.ocelot.base.observable.collections.list.ObservableList;
import jetbrains.ocelot.base.registration.Registration;
import jetbrains.ocelot.ot.model.node.Node;

final class ChildList<W> extends AbstractList<W> implements ObservableList<W> {
  private final WrapperContext myContext;
  private final ObservableList<Node> myNodes;

  ChildList(WrapperContext context, ObservableList<Node> nodes) {
    myContext = context;
    myNodes = nodes;
  }

  @Override
  public W get(int index) {
    return myContext.getWrapperFor(myNodes.get(index));
  }

  @Override
  public int size() {
    return myNodes.size();
  }

  @Override
  public void add(int index, W wrapper) {
    // The element must be a NodeWrapper; anything else fails with ClassCastException.
    myNodes.add(index, ((NodeWrapper) wrapper).getNode());
  }

  @Override
  public W remove(int index) {
    // Returns the wrapper of the removed node, looked up after the removal.
    return myContext.getWrapperFor(myNodes.remove(index));
  }

  @Override
  public Registration addListener(CollectionAdapter<? super W> listener) {
    return myNodes.addListener(new CollectionAdapter<Node>() {
      @Override
      public void onItemAdded(CollectionItemEvent<? extends Node> event) {
        listener.onItemAdded(wrap(event));
      }

      @Override
      public void onItemSet(CollectionItemEvent<? extends Node> event) {
        listener.onItemSet(wrap(event));
      }

      @Override
      public void onItemRemoved(CollectionItemEvent<? extends Node> event) {
        listener.onItemRemoved(wrap(event));
      }
    });
  }

  private CollectionItemEvent<W> wrap(CollectionItemEvent<? extends Node> event) {
    // Missing old or new items stay null, because getWrapperFor returns null for a null node.
    return new CollectionItemEvent<>(myContext.getWrapperFor(event.getOldItem()),
        myContext.getWrapperFor(event.getNewItem()), event.getIndex());
  }
}
