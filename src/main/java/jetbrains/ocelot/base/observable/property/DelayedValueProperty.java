/*
 * Property whose set only records a value; handlers hear of changes when flush runs, as one event
 * from the last flushed value to the current one. Several sets between flushes collapse: after
 * set(1) and set(2) on a property holding 0, flush fires a single event from 0 to 2. If the value
 * has returned to the flushed one, flush fires nothing.
 */
package jetbrains.ocelot.base.observable.property;

import java.util.Objects;
import java.util.function.Consumer;

import jetbrains.ocelot.base.observable.Listeners;
import jetbrains.ocelot.base.registration.Registration;

public class DelayedValueProperty<T> implements Property<T> {
  private final Listeners<Consumer<? super PropertyChangeEvent<T>>> myHandlers = new Listeners<>();
  private T myValue;
  /**
   * Last value reported to handlers, which becomes the old value of the next event.
   */
  private T myFlushedValue;

  public DelayedValueProperty(T value) {
    myValue = value;
    myFlushedValue = value;
  }

  @Override
  public synchronized T get() {
    return myValue;
  }

  @Override
  public synchronized void set(T value) {
    myValue = value;
  }

  public void flush() {
    PropertyChangeEvent<T> event;
    synchronized (this) {
      if (Objects.equals(myFlushedValue, myValue)) {
        return;
      }
      event = new PropertyChangeEvent<>(myFlushedValue, myValue);
      // The new baseline is taken under the lock, so concurrent flushes do not report the same
      // change twice.
      myFlushedValue = myValue;
    }
    // Handlers run outside the lock, so other threads can get or set meanwhile.
    myHandlers.fire(handler -> handler.accept(event));
  }

  @Override
  public Registration addHandler(Consumer<? super PropertyChangeEvent<T>> handler) {
    return myHandlers.add(handler);
  }
}
