/*
 * Counts reconnect attempts in order to choose the next retry delay from a WaitStrategy. Each
 * nextDelay uses up one attempt number. After a successful reconnect the count returns to zero,
 * but only if no nextDelay call arrives within the reset delay.
 */
package jetbrains.ocelot.base.retry;

import jetbrains.ocelot.base.edt.EventDispatchThread;
import jetbrains.ocelot.base.registration.Registration;

public final class ReconnectStrategy {
  private final EventDispatchThread myEdt;
  private final WaitStrategy myWaitStrategy;
  private final int myResetDelayMillis;
  private int myAttempt;
  private Registration myReset = Registration.EMPTY;

  public ReconnectStrategy(EventDispatchThread edt, WaitStrategy waitStrategy, int resetDelayMillis) {
    myEdt = edt;
    myWaitStrategy = waitStrategy;
    myResetDelayMillis = resetDelayMillis;
  }

  public synchronized int nextDelay() {
    // Cancels a pending reset, so a connection that fails again soon keeps its count.
    myReset.remove();
    // The first call passes attempt 0, the next 1, and so on.
    return (int) myWaitStrategy.getDelayMillis(myAttempt++);
  }

  public synchronized void onSuccessfulReconnect() {
    myReset.remove();
    // Any earlier reset is cancelled first, so only the latest success's timer can clear the
    // count.
    myReset = myEdt.schedule(myResetDelayMillis, this::reset);
  }

  private synchronized void reset() {
    myAttempt = 0;
  }
}
