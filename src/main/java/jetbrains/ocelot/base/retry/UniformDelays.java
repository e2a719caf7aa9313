/*
 * WaitStrategy giving the same delay for every attempt, converted to milliseconds once; 2 seconds
 * gives 2000.
 */
package jetbrains.ocelot.base.retry;

import java.util.concurrent.TimeUnit;

public final class UniformDelays implements WaitStrategy {
  private final long myDelayMillis;

  public UniformDelays(long delay, TimeUnit unit) {
    myDelayMillis = unit.toMillis(delay);
  }

  @Override
  public long getDelayMillis(int attempt) {
    return myDelayMillis;
  }
}
