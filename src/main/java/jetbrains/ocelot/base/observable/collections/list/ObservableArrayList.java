/*
 * List that notifies registered CollectionAdapters after each change. Extending AbstractList
 * routes add, set and remove through the three overridden index methods, so bulk calls such as
 * addAll or clear fire one event per item. Events fire synchronously after the backing list has
 * changed, so listeners already see the new contents.
 */
package jetbrains.ocelot.base.observable.collections.list;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import jetbrains.ocelot.base.observable.Listeners;
import jetbrains.ocelot.base.observable.collections.CollectionAdapter;
import jetbrains.ocelot.base.observable.collections.CollectionItemEvent;
import jetbrains.ocelot.base.registration.Registration;

public final class ObservableArrayList<T> extends AbstractList<T> implements ObservableList<T> {
  private final List<T> myItems = new ArrayList<>();
  private final Listeners<CollectionAdapter<? super T>> myListeners = new Listeners<>();

  @Override
  public T get(int index) {
    return myItems.get(index);
  }

  @Override
  public int size() {
    return myItems.size();
  }

  @Override
  public void add(int index, T item) {
    // An invalid index throws here, before any event is built, so listeners never hear of a failed
    // insert.
    myItems.add(index, item);
    CollectionItemEvent<T> event = new CollectionItemEvent<>(null, item, index);
    myListeners.fire(listener -> listener.onItemAdded(event));
  }

  @Override
  public T set(int index, T item) {
    // The event pairs the replaced item with its successor at the same index.
    T old = myItems.set(index, item);
    CollectionItemEvent<T> event = new CollectionItemEvent<>(old, item, index);
    myListeners.fire(listener -> listener.onItemSet(event));
    return old;
  }

  @Override
  public T remove(int index) {
    T old = myItems.remove(index);
    CollectionItemEvent<T> event = new CollectionItemEvent<>(old, null, index);
    // The index is where the item was; removing at 1 from [a, b, c] reports b at index 1 and
    // leaves [a, c].
    myListeners.fire(listener -> listener.onItemRemoved(event));
    return old;
  }

  @Override
  public Registration addListener(CollectionAdapter<? super T> listener) {
    return myListeners.add(listener);
  }
}
