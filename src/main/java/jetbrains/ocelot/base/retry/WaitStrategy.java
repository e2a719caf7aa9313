/*
 * Maps an attempt number to the wait before it, in milliseconds.
 */
package jetbrains.ocelot.base.retry;

public interface WaitStrategy {
  long getDelayMillis(int attempt);
}
