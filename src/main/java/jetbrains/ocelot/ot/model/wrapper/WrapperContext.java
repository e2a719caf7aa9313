/*
 * Registry that maps model nodes to wrappers and holds shared services keyed by class. Roots are
 * loaded through the installed loader and wrapped with the entity factories. Other nodes are
 * looked up among the registered wrappers first and otherwise created with the node factories.
 * Factories are tried in the order they were added, and the first non-null result wins.
 */
package jetbrains.ocelot.ot.model.wrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import jetbrains.ocelot.base.async.Async;
import jetbrains.ocelot.ot.model.entity.EntityId;
import jetbrains.ocelot.ot.model.node.Node;

public final class WrapperContext {
  private final List<NodeWrapperFactory> myEntityFactories = new CopyOnWriteArrayList<>();
  private final List<NodeWrapperFactory> myNodeFactories = new CopyOnWriteArrayList<>();
  private final Map<Node, NodeWrapper> myWrappers = new HashMap<>();
  private final Map<Class<?>, Object> myValues = new ConcurrentHashMap<>();
  private volatile Function<EntityId, Async<Node>> myLoader;

  public void addEntityWrapperFactory(NodeWrapperFactory factory) {
    myEntityFactories.add(factory);
  }

  public void addNodeWrapperFactory(NodeWrapperFactory factory) {
    myNodeFactories.add(factory);
  }

  public void setLoader(Function<EntityId, Async<Node>> loader) {
    myLoader = loader;
  }

  public Async<Object> loadRoot(EntityId id) {
    // setLoader must have been called; the wrapper is created only when the loaded root arrives.
    return myLoader.apply(id).map((Node root) -> create(myEntityFactories, root));
  }

  @SuppressWarnings("unchecked")
  public <W> W getWrapperFor(Node node) {
    if (node == null) {
      return null;
    }
    Object wrapper = myWrappers.get(node);
    return (W) (wrapper != null ? wrapper : create(myNodeFactories, node));
  }

  private Object create(List<NodeWrapperFactory> factories, Node node) {
    for (NodeWrapperFactory factory : factories) {
      Object wrapper = factory.create(this, node);
      if (wrapper != null) {
        return wrapper;
      }
    }
    // Reached when every factory returned null, including when none are registered.
    throw new IllegalStateException("No wrapper factory for " + node.getConceptId());
  }

  void register(Node node, NodeWrapper wrapper) {
    myWrappers.put(node, wrapper);
  }

  public <T> T get(Class<T> key) {
    // Returns null for an absent key; the cast checks the stored value against the key's type.
    return key.cast(myValues.get(key));
  }

  public <T> void put(Class<T> key, T value) {
    myValues.put(key, value);
  }
}
