/*
 * Mutable box holding one value, null until set.
 */
package jetbrains.ocelot.base.function;

public final class Value<T> {
  private T myValue;

  public T get() {
    return myValue;
  }

  public void set(T value) {
    myValue = value;
  }
}
