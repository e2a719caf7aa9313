/*
 * Immutable pair of old and new values describing one property change.
 */
package jetbrains.ocelot.base.observable.property;

public final class PropertyChangeEvent<T> {
  private final T myOldValue;
  private final T myNewValue;

  public PropertyChangeEvent(T oldValue, T newValue) {
    myOldValue = oldValue;
    myNewValue = newValue;
  }

  public T getOldValue() {
    return myOldValue;
  }

  public T getNewValue() {
    return myNewValue;
  }
}
