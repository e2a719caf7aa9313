/*
 * One-way sink for string messages, used for both directions of a container connection.
 */
package jetbrains.ocelot.ot.model.protocol.service;

public interface ServiceContainerChannel {
  void send(String message);
}
