/*
 * Creates a socket for a URL that reports its events to the given handler.
 */
package jetbrains.ocelot.ot.transport.socket;

public interface SocketFactory {
  Socket create(String url, SocketHandler handler);
}
