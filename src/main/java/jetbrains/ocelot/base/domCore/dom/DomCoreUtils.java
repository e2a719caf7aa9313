/*
 * Unchecked generic cast; a mismatched type surfaces later, where the result is used.
 */
package jetbrains.ocelot.base.domCore.dom;

public final class DomCoreUtils {
  @SuppressWarnings("unchecked")
  public static <T> T uncheckedCast(Object object) {
    return (T) object;
  }

  private DomCoreUtils() {
  }
}
