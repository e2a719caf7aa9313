package jetbrains.ocelot.ot.rpc.routing;

/**
 * Implementations supply the string that is used as their routing key.
 */
public interface RoutingKey {
  String getRoutingKey();
}
