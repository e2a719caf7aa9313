/*
 * Treats a child list as a single-valued property whose value is its first element, or null when
 * the list is empty.
 */
package jetbrains.ocelot.ot.model.wrapper;

import java.util.function.Consumer;

import jetbrains.ocelot.base.observable.collections.CollectionAdapter;
import jetbrains.ocelot.base.observable.collections.CollectionItemEvent;
import jetbrains.ocelot.base.observable.collections.list.ObservableList;
import jetbrains.ocelot.base.observable.property.Property;
import jetbrains.ocelot.base.observable.property.PropertyChangeEvent;
import jetbrains.ocelot.base.registration.Registration;

final class ChildProperty<W> implements Property<W> {
  private final ObservableList<W> myChildren;

  ChildProperty(ObservableList<W> children) {
    myChildren = children;
  }

  @Override
  public W get() {
    return myChildren.isEmpty() ? null : myChildren.get(0);
  }

  @Override
  public void set(W value) {
    // Setting removes the current first element and then appends the new value, so setting null
    // just clears it; any further children stay.
    if (!myChildren.isEmpty()) {
      myChildren.remove(0);
    }
    if (value != null) {
      myChildren.add(value);
    }
  }

  @Override
  public Registration addHandler(Consumer<? super PropertyChangeEvent<W>> handler) {
    // Handlers see an addition as null-to-new and a removal as old-to-null, so replacing a value
    // through set arrives as two events.
    return myChildren.addListener(new CollectionAdapter<W>() {
      @Override
      public void onItemAdded(CollectionItemEvent<? extends W> event) {
        handler.accept(new PropertyChangeEvent<>(null, event.getNewItem()));
      }

      @Override
      public void onItemRemoved(CollectionItemEvent<? extends W> event) {
        handler.accept(new PropertyChangeEvent<>(event.getOldItem(), null));
      }
    });
  }
}
