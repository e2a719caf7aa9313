/*
 * Contract for a result that arrives later, with success and failure handlers and a mapped derived
 * result.
 */
package jetbrains.ocelot.base.async;

import java.util.function.Consumer;
import java.util.function.Function;

public interface Async<T> {
  Async<T> onSuccess(Consumer<? super T> handler);

  Async<T> onFailure(Consumer<Throwable> handler);

  <S extends T, R> Async<R> map(Function<? super S, ? extends R> success);
}
