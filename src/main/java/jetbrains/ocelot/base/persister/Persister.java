/*
 * Two-way conversion between values of one type and their string form.
 */
package jetbrains.ocelot.base.persister;

public interface Persister<T> {
  String serialize(T value);

  T deserialize(String text);
}
