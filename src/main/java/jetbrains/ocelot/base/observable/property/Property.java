/*
 * Readable property that can also be written through set.
 */
package jetbrains.ocelot.base.observable.property;

public interface Property<T> extends ReadableProperty<T> {
  void set(T value);
}
