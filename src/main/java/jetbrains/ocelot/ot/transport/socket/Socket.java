/*
 * Minimal socket abstraction: connect, send a text message, close.
 */
package jetbrains.ocelot.ot.transport.socket;

public interface Socket {
  void connect();

  void send(String message);

  void close();
}
