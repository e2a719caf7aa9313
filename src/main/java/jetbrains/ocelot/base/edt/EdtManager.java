/*
 * Supplies an event dispatch thread and stops it through finish.
 */
package jetbrains.ocelot.base.edt;

public interface EdtManager {
  EventDispatchThread getEdt();

  void finish();
}
