/*
 * Factory for ready-made Persisters; the enum one stores constants by name.
 */
package jetbrains.ocelot.base.persister;

public final class Persisters {
  public static <E extends Enum<E>> Persister<E> enumPersister(Class<E> enumClass, E defaultValue) {
    return new Persister<>() {
      @Override
      public String serialize(E value) {
        // A null value serializes to null.
        return value == null ? null : value.name();
      }

      @Override
      public E deserialize(String text) {
        for (E value : enumClass.getEnumConstants()) {
          if (value.name().equals(text)) {
            return value;
          }
        }
        // Unknown, renamed or null text falls back to the default rather than throwing.
        return defaultValue;
      }
    };
  }

  private Persisters() {
  }
}
