/*
 * Supplies one shared string persister for node ids: serializing returns the id text, and
 * deserializing wraps the text in a new NodeId. The class has no instances.
 */
package jetbrains.ocelot.ot.model.ot.persistence.id;

import jetbrains.ocelot.base.persister.Persister;
import jetbrains.ocelot.ot.model.node.NodeId;

public final class IdPersisters {
  private static final Persister<NodeId> NODE_ID_PERSISTER = new Persister<>() {
    @Override
    public String serialize(NodeId value) {
      return value.getId();
    }

    @Override
    public NodeId deserialize(String text) {
      return new NodeId(text);
    }
  };

  public static Persister<NodeId> nodeIdPersister() {
    return NODE_ID_PERSISTER;
  }

  private IdPersisters() {
  }
}
