/*
 * Adapts the JDK java.net.http WebSocket client to the transport Socket interface. create returns
 * a Socket that opens the connection in connect and passes open, text, close and error events to
 * the given SocketHandler. The one field holds a future of the live WebSocket, which send extends
 * and close waits on, so connect has to run before send or close.
 */
package jetbrains.datalore.example;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

import jetbrains.ocelot.ot.transport.socket.Socket;
import jetbrains.ocelot.ot.transport.socket.SocketFactory;
import jetbrains.ocelot.ot.transport.socket.SocketHandler;

public final class JdkSocketFactory implements SocketFactory {
    @Override
    public Socket create(String url, SocketHandler handler) {
        return new Socket() {
            // Assigned in connect. Each send replaces it with a future that completes after that
            // send, so each send queues behind the one before it.
            private CompletableFuture<WebSocket> mySocket;

            @Override
            public synchronized void connect() {
                mySocket = HttpClient.newHttpClient().newWebSocketBuilder().buildAsync(URI.create(url), new WebSocket.Listener() {
                    private final StringBuilder myText = new StringBuilder();

                    @Override
                    public void onOpen(WebSocket socket) {
                        handler.onOpen();
                        // Overriding onOpen replaces the listener's default request, so the first
                        // message has to be requested here or no text would arrive.
                        socket.request(1);
                    }

                    @Override
                    public CompletionStage<?> onText(WebSocket socket, CharSequence data, boolean last) {
                        // A message can arrive in several fragments. They are joined and handed on
                        // only when last is true, and the buffer is then reset for the next
                        // message.
                        myText.append(data);
                        if (last) {
                            String message = myText.toString();
                            myText.setLength(0);
                            handler.onMessage(message);
                        }
                        socket.request(1);
                        return null;
                    }

                    @Override
                    public CompletionStage<?> onClose(WebSocket socket, int code, String reason) {
                        handler.onClose(code, reason);
                        return null;
                    }

                    @Override
                    public void onError(WebSocket socket, Throwable error) {
                        handler.onError();
                    }
                });
                // If the handshake fails, the handler gets a close with code 1006 and the error
                // text instead of an open.
                mySocket.exceptionally(error -> {
                    handler.onClose(1006, error.toString());
                    return null;
                });
            }

            @Override
            public synchronized void send(String message) {
                mySocket = mySocket.thenCompose(socket -> socket.sendText(message, true));
            }

            @Override
            public synchronized void close() {
                mySocket.thenAccept(socket -> socket.sendClose(WebSocket.NORMAL_CLOSURE, ""));
            }
        };
    }
}
