/*
 * Java-side executor shape: given resolve and reject consumers, it settles a pending result.
 */
package jetbrains.ocelot.base.domCore.js;

import java.util.function.Consumer;

public interface JsResolver<T extends JsObject> {
    void apply(Consumer<T> resolve, Consumer<Throwable> reject);
}
