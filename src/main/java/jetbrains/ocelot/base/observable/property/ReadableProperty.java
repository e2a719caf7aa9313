/*
 * Readable value with change notification; addHandler returns a Registration for detaching the
 * handler.
 */
package jetbrains.ocelot.base.observable.property;

import java.util.function.Consumer;

import jetbrains.ocelot.base.registration.Registration;

public interface ReadableProperty<T> {
  T get();

  Registration addHandler(Consumer<? super PropertyChangeEvent<T>> handler);
}
