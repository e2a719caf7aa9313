/*
 * Event dispatch thread backed by a one-thread scheduled executor, so tasks run one at a time in
 * order of their due time on a single named thread. It serves as its own EdtManager: getEdt
 * returns this, and finish shuts the executor down. Exceptions from tasks are caught and passed to
 * ThrowableHandlers, so they are logged rather than kept silently inside the future.
 */
package jetbrains.ocelot.base.edt.server;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import jetbrains.ocelot.base.edt.EdtManager;
import jetbrains.ocelot.base.edt.EventDispatchThread;
import jetbrains.ocelot.base.registration.Registration;
import jetbrains.ocelot.base.registration.throwableHandlers.ThrowableHandlers;

public final class ExecutorEdtManager implements EdtManager, EventDispatchThread {
  private final ScheduledThreadPoolExecutor myExecutor;

  public ExecutorEdtManager(String name) {
    // A core size of one keeps the executor on a single worker; each thread created gets the given
    // name.
    myExecutor = new ScheduledThreadPoolExecutor(1, runnable -> new Thread(runnable, name));
    // Delayed tasks still pending at shutdown are dropped instead of running after finish.
    myExecutor.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
  }

  @Override
  public EventDispatchThread getEdt() {
    return this;
  }

  @Override
  public void finish() {
    myExecutor.shutdown();
  }

  @Override
  public void schedule(Runnable task) {
    // A zero delay queues the task behind tasks already due; it never runs inline.
    schedule(0, task);
  }

  @Override
  public Registration schedule(int delayMillis, Runnable task) {
    ScheduledFuture<?> future = myExecutor.schedule(() -> {
      try {
        task.run();
      } catch (Throwable t) {
        ThrowableHandlers.getInstance().handle(t);
      }
    }, delayMillis, TimeUnit.MILLISECONDS);
    return new Registration() {
      @Override
      protected void doRemove() {
        // cancel(false) stops a task that has not started but does not interrupt one already
        // running.
        future.cancel(false);
      }
    };
  }
}
