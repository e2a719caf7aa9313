/*
 * Wraps a browser WebSocket, created through JsObjects, behind the Socket interface and relays its
 * close, error, message and open events to the one SocketHandler given at construction. Listeners
 * are attached right after creation, and send and close delegate straight to the wrapped socket.
 */
package jetbrains.ocelot.ot.transport.socket.gwt;

import jetbrains.ocelot.base.domCore.dom.DomBaseEvent;
import jetbrains.ocelot.base.domCore.dom.DomCloseEvent;
import jetbrains.ocelot.base.domCore.dom.DomMessageEvent;
import jetbrains.ocelot.base.domCore.dom.DomWebSocket;
import jetbrains.ocelot.base.domCore.js.JsObjects;
import jetbrains.ocelot.ot.transport.socket.Socket;
import jetbrains.ocelot.ot.transport.socket.SocketHandler;

public class GwtWebSocket implements Socket {
  private DomWebSocket myWebSocket;
  private SocketHandler myHandler;
  private String myUrl;

  public GwtWebSocket(final String url, SocketHandler handler) {
    myUrl = url;
    myHandler = handler;
    myWebSocket = JsObjects.createWebSocket(url);
    // Each listener unpacks its DOM event into plain values, so the handler never sees DOM types:
    // close passes its code and reason, and error and open pass nothing.
    myWebSocket.onClose((DomCloseEvent e) -> {
      callOnClose(e.getCode(), e.getReason());
    });
    myWebSocket.onError((DomBaseEvent e) -> {
      callOnError();
    });
    myWebSocket.onMessage((DomMessageEvent e) -> {
      // The message payload reaches the handler as a string through getDataString.
      callOnMessage(e.getDataString());
    });
    myWebSocket.onOpen((Void v) -> {
      callOnOpen();
    });
  }

  public String getUrl() {
    return myUrl;
  }

  @Override
  public void connect() {
    // the socket is already opened by the constructor
  }

  @Override
  public void send(String s) {
    myWebSocket.send(s);
  }

  @Override
  public void close() {
    myWebSocket.close();
  }

  /**
   * These private methods are the only path from the socket listeners to myHandler.
   */
  private void callOnClose(int code, String reason) {
    myHandler.onClose(code, reason);
  }

  private void callOnError() {
    myHandler.onError();
  }

  private void callOnMessage(String message) {
    myHandler.onMessage(message);
  }

  private void callOnOpen() {
    myHandler.onOpen();
  }
}
