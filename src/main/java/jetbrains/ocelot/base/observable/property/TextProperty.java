/*
 * String property with in-place edits: insert text at an index, or delete a range.
 */
package jetbrains.ocelot.base.observable.property;

public interface TextProperty extends Property<String> {
  void insert(int index, String text);

  void delete(int index, int length);
}
