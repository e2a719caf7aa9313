/*
 * Callbacks for list changes with empty defaults, so implementers override only the events they
 * need.
 */
package jetbrains.ocelot.base.observable.collections;

public interface CollectionAdapter<T> {
  default void onItemAdded(CollectionItemEvent<? extends T> event) {
  }

  default void onItemSet(CollectionItemEvent<? extends T> event) {
  }

  default void onItemRemoved(CollectionItemEvent<? extends T> event) {
  }
}
