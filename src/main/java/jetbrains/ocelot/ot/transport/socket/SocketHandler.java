/*
 * Callbacks from a socket: open, close with code and reason, error, and text message.
 */
package jetbrains.ocelot.ot.transport.socket;

public interface SocketHandler {
  void onOpen();

  void onClose(int code, String reason);

  void onError();

  void onMessage(String message);
}
