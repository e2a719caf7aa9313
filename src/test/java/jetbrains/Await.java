/*
 * Test helpers that block up to 20 seconds on an Async or on a task run on an EventDispatchThread,
 * bridging callbacks into a CompletableFuture.
 */
package jetbrains;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import jetbrains.ocelot.base.async.Async;
import jetbrains.ocelot.base.edt.EventDispatchThread;

public final class Await {
  public static <T> T result(Async<T> async) throws Exception {
    CompletableFuture<T> future = new CompletableFuture<>();
    async.onSuccess(future::complete).onFailure(future::completeExceptionally);
    // A failure surfaces from get as an ExecutionException; no outcome in time gives a
    // TimeoutException.
    return future.get(20, TimeUnit.SECONDS);
  }

  public static Throwable failure(Async<?> async) throws Exception {
    CompletableFuture<Throwable> future = new CompletableFuture<>();
    // Success completes with null, so callers get null when no failure happened.
    async.onSuccess(value -> future.complete(null)).onFailure(future::complete);
    return future.get(20, TimeUnit.SECONDS);
  }

  public static <T> T onEdt(EventDispatchThread edt, Supplier<T> task) throws Exception {
    CompletableFuture<T> future = new CompletableFuture<>();
    edt.schedule(() -> future.complete(task.get()));
    return future.get(20, TimeUnit.SECONDS);
  }

  private Await() {
  }
}
