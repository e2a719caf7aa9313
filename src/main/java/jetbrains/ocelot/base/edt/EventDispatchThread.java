/*
 * Schedules tasks to run, either as soon as possible or after a delay that returns a Registration.
 */
package jetbrains.ocelot.base.edt;

import jetbrains.ocelot.base.registration.Registration;

public interface EventDispatchThread {
  void schedule(Runnable task);

  Registration schedule(int delayMillis, Runnable task);
}
