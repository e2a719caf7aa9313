/*
 * Exposes only the reading side of another property by delegating get and handler registration to
 * it.
 */
package jetbrains.ocelot.base.observable.property;

import java.util.function.Consumer;

import jetbrains.ocelot.base.registration.Registration;

public final class ReadOnlyProperty<T> implements ReadableProperty<T> {
  private final ReadableProperty<T> myProperty;

  public ReadOnlyProperty(ReadableProperty<T> property) {
    myProperty = property;
  }

  @Override
  public T get() {
    return myProperty.get();
  }

  @Override
  public Registration addHandler(Consumer<? super PropertyChangeEvent<T>> handler) {
    // Handlers attach to the wrapped property itself, so removing the returned Registration
    // detaches them there.
    return myProperty.addHandler(handler);
  }
}
