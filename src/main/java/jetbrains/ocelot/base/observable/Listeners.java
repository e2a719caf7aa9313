/*
 * Listener list: add returns a Registration that removes the listener, and fire calls every
 * listener in insertion order.
 */
package jetbrains.ocelot.base.observable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import jetbrains.ocelot.base.registration.Registration;

public final class Listeners<L> {
  /**
   * Copy-on-write lets listeners add or remove listeners during fire, which iterates the snapshot
   * taken when it started.
   */
  private final List<L> myListeners = new CopyOnWriteArrayList<>();

  public Registration add(L listener) {
    myListeners.add(listener);
    return new Registration() {
      @Override
      protected void doRemove() {
        myListeners.remove(listener);
      }
    };
  }

  public void fire(Consumer<? super L> call) {
    myListeners.forEach(call);
  }
}
