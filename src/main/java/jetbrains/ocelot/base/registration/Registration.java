/*
 * Handle for undoing a subscription or scheduled action; EMPTY does nothing when removed.
 */
package jetbrains.ocelot.base.registration;

public abstract class Registration {
  public static final Registration EMPTY = new Registration() {
    @Override
    protected void doRemove() {
    }
  };

  private boolean myRemoved;

  protected abstract void doRemove();

  public final void remove() {
    // The flag is set under the lock but doRemove runs outside it, so repeated or concurrent
    // remove calls run doRemove at most once.
    synchronized (this) {
      if (myRemoved) {
        return;
      }
      myRemoved = true;
    }
    doRemove();
  }
}
