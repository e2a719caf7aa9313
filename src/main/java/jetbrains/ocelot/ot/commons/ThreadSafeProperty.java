/*
 * DelayedValueProperty that flushes on every set, so handlers hear each change at once; setting an
 * equal value fires nothing.
 */
package jetbrains.ocelot.ot.commons;

import jetbrains.ocelot.base.observable.property.DelayedValueProperty;

public final class ThreadSafeProperty<T> extends DelayedValueProperty<T> {
  public ThreadSafeProperty() {
    this(null);
  }

  public ThreadSafeProperty(T value) {
    super(value);
  }

  @Override
  public void set(T value) {
    super.set(value);
    flush();
  }
}
