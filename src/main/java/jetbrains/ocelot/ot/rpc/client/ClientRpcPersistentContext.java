/*
 * Registry of string persisters keyed by Java type.
 */
package jetbrains.ocelot.ot.rpc.client;

import jetbrains.ocelot.base.persister.Persister;

public interface ClientRpcPersistentContext {
  <T> void register(Class<T> type, Persister<T> persister);

  <T> Persister<T> getPersister(Class<T> type);
}
