/*
 * Holds the outcome of work that completes at most once, by success or failure; a second
 * completion throws IllegalStateException. Handlers registered before completion are queued under
 * the object lock. Handlers registered afterwards run at once on the caller's thread, depending on
 * whether an error was stored. map builds a new instance whose outcome follows this one.
 */
package jetbrains.ocelot.base.async;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

public final class SimpleAsync<T> implements Async<T> {
  private final List<Consumer<? super T>> mySuccessHandlers = new ArrayList<>();
  private final List<Consumer<Throwable>> myFailureHandlers = new ArrayList<>();
  private boolean myDone;
  private T myValue;
  private Throwable myError;

  @Override
  public Async<T> onSuccess(Consumer<? super T> handler) {
    synchronized (this) {
      if (!myDone) {
        mySuccessHandlers.add(handler);
        return this;
      }
    }
    // This is reached only after completion, so the stored value and error no longer change; a
    // failed instance ignores a success handler.
    if (myError == null) {
      handler.accept(myValue);
    }
    return this;
  }

  @Override
  public Async<T> onFailure(Consumer<Throwable> handler) {
    synchronized (this) {
      if (!myDone) {
        myFailureHandlers.add(handler);
        return this;
      }
    }
    if (myError != null) {
      handler.accept(myError);
    }
    return this;
  }

  @Override
  @SuppressWarnings("unchecked")
  public <S extends T, R> Async<R> map(Function<? super S, ? extends R> success) {
    SimpleAsync<R> result = new SimpleAsync<>();
    onSuccess(value -> {
      R mapped;
      // A RuntimeException from the mapping function fails the mapped result instead of escaping
      // into this instance's handler loop.
      try {
        mapped = success.apply((S) value);
      } catch (RuntimeException e) {
        result.failure(e);
        return;
      }
      result.success(mapped);
    });
    // Failures pass straight through, so the mapped result fails with the same Throwable.
    onFailure(result::failure);
    return result;
  }

  public void success(T value) {
    // complete runs first, so a repeated completion throws before any handler fires; any handler
    // added from now on runs directly instead of joining the list being iterated.
    complete(value, null);
    mySuccessHandlers.forEach(handler -> handler.accept(value));
  }

  public void failure(Throwable error) {
    complete(null, error);
    myFailureHandlers.forEach(handler -> handler.accept(error));
  }

  private synchronized void complete(T value, Throwable error) {
    if (myDone) {
      throw new IllegalStateException("Async is already completed");
    }
    myDone = true;
    myValue = value;
    myError = error;
  }
}
