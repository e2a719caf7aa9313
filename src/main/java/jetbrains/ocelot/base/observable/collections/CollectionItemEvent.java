/*
 * Immutable record of one list change: old item, new item and index. Adds carry a null old item
 * and removals a null new item.
 */
package jetbrains.ocelot.base.observable.collections;

public final class CollectionItemEvent<T> {
  private final T myOldItem;
  private final T myNewItem;
  private final int myIndex;

  public CollectionItemEvent(T oldItem, T newItem, int index) {
    myOldItem = oldItem;
    myNewItem = newItem;
    myIndex = index;
  }

  public T getOldItem() {
    return myOldItem;
  }

  public T getNewItem() {
    return myNewItem;
  }

  public int getIndex() {
    return myIndex;
  }
}
