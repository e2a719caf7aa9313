/*
 * Drives one socket through the states CONNECTING, OPEN and CLOSED and bridges it to a service
 * container. The factory creates the socket with a handler whose callbacks change the state.
 * Opening connects the container to the socket's send and keeps the returned input as a port for
 * incoming messages; closing disconnects the container. State changes are synchronized, and the
 * opened and disconnect notifications each fire at most once.
 */
package jetbrains.ocelot.ot.transport.socket;

import jetbrains.ocelot.ot.commons.protocol.io.Port;
import jetbrains.ocelot.ot.model.protocol.service.ServiceContainerChannel;
import jetbrains.ocelot.ot.model.protocol.service.ServiceEndpointContainer;

final class SocketConnection {
  private final ConnectionListener myListener;
  private State myState = State.CONNECTING;
  private Socket mySocket;
  private ServiceEndpointContainer myContainer;
  private Port<ServiceContainerChannel, ServiceContainerChannel> myPort;

  SocketConnection(ConnectionListener listener) {
    myListener = listener;
  }

  void connect(String url, SocketFactory factory, ServiceEndpointContainer container) {
    myContainer = container;
    try {
      mySocket = factory.create(url, new SocketHandler() {
        @Override
        public void onOpen() {
          // Only the first open while CONNECTING notifies the listener; an open after close is
          // ignored.
          if (open()) {
            myListener.onOpened();
          }
        }

        @Override
        public void onClose(int code, String reason) {
          if (close()) {
            myListener.onDisconnect(code, reason);
          }
        }

        @Override
        public void onError() {
          if (getState() != State.CLOSED) {
            myListener.onError(new IllegalStateException("Socket error"), false);
          }
        }

        @Override
        public void onMessage(String message) {
          Port<ServiceContainerChannel, ServiceContainerChannel> port = getPort();
          if (port != null) {
            port.getInput().send(message);
          }
        }
      });
      mySocket.connect();
    } catch (RuntimeException e) {
      // Failures while creating or connecting the socket are reported as fatal errors.
      myListener.onError(e, true);
    }
  }

  private synchronized boolean open() {
    if (myState != State.CONNECTING) {
      return false;
    }
    myState = State.OPEN;
    ServiceContainerChannel output = mySocket::send;
    myPort = new Port<>(myContainer.connect(output), output);
    return true;
  }

  private synchronized boolean close() {
    if (myState == State.CLOSED) {
      return false;
    }
    if (myState == State.OPEN) {
      // Detaches the container only if it was connected, so its later sends return false.
      myContainer.connect(null);
    }
    myState = State.CLOSED;
    myPort = null;
    return true;
  }

  void dispose() {
    boolean closed = close();
    if (mySocket != null) {
      mySocket.close();
    }
    if (closed) {
      // Disconnect is reported only if this call did the closing, so a close already seen from the
      // socket is not reported twice.
      myListener.onDisconnect(1000, "Disposed");
    }
  }

  synchronized State getState() {
    return myState;
  }

  synchronized Port<ServiceContainerChannel, ServiceContainerChannel> getPort() {
    return myPort;
  }

  enum State {
    CONNECTING, OPEN, CLOSED
  }

  interface ConnectionListener {
    void onOpened();

    void onDisconnect(int code, String reason);

    void onError(Throwable t, boolean fatal);
  }
}
