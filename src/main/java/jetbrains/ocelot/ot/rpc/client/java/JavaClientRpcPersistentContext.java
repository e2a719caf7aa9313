/*
 * Concurrent map of persisters per class. Registering a type again replaces its persister, and
 * lookups must use exactly the registered class, because the map does not consider subclasses.
 */
package jetbrains.ocelot.ot.rpc.client.java;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jetbrains.ocelot.base.persister.Persister;
import jetbrains.ocelot.ot.rpc.client.ClientRpcPersistentContext;

public final class JavaClientRpcPersistentContext implements ClientRpcPersistentContext {
  private final Map<Class<?>, Persister<?>> myPersisters = new ConcurrentHashMap<>();

  @Override
  public <T> void register(Class<T> type, Persister<T> persister) {
    myPersisters.put(type, persister);
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> Persister<T> getPersister(Class<T> type) {
    Persister<T> persister = (Persister<T>) myPersisters.get(type);
    if (persister == null) {
      // An unregistered type raises an exception instead of returning null.
      throw new IllegalArgumentException("No persister for " + type.getName());
    }
    return persister;
  }
}
