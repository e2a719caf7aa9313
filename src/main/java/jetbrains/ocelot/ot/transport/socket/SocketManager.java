/*
 * Keeps one socket connection to a URL open for a ServiceEndpointContainer and reopens it after it
 * drops. start sets the started flag and opens a SocketConnection, whose listener reports open,
 * disconnect and error events back to this class. A disconnect clears the connection and, unless a
 * fatal error was recorded, schedules initSocket on the event dispatch thread after a delay from
 * the ReconnectStrategy. Separate locks guard the started flag, the current connection and the
 * pending reconnect. start and stop must alternate, because each throws if the flag already has
 * that value.
 */
package jetbrains.ocelot.ot.transport.socket;

import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import jetbrains.ocelot.base.edt.EventDispatchThread;
import jetbrains.ocelot.base.observable.property.DelayedValueProperty;
import jetbrains.ocelot.base.observable.property.Property;
import jetbrains.ocelot.base.observable.property.ReadOnlyProperty;
import jetbrains.ocelot.base.observable.property.ReadableProperty;
import jetbrains.ocelot.base.registration.Registration;
import jetbrains.ocelot.base.registration.throwableHandlers.ThrowableHandlers;
import jetbrains.ocelot.base.retry.ReconnectStrategy;
import jetbrains.ocelot.base.retry.UniformDelays;
import jetbrains.ocelot.base.retry.WaitStrategy;
import jetbrains.ocelot.ot.commons.ThreadSafeProperty;
import jetbrains.ocelot.ot.commons.protocol.ClientId;
import jetbrains.ocelot.ot.commons.protocol.ConnectionId;
import jetbrains.ocelot.ot.commons.protocol.io.Port;
import jetbrains.ocelot.ot.model.protocol.service.ServiceContainerChannel;
import jetbrains.ocelot.ot.model.protocol.service.ServiceEndpointContainer;

public class SocketManager {
  private static final Logger LOG = Logger.getLogger(SocketManager.class.getName());

  private static final int DEFAULT_RECONNECT_DELAY_MILLIS = 5000;
  /**
   * Wait strategy built from the 5000 ms delay; it is used by every constructor that takes no
   * WaitStrategy.
   */
  private static final WaitStrategy DEFAULT_WAIT_STRATEGY = new UniformDelays(
    DEFAULT_RECONNECT_DELAY_MILLIS, TimeUnit.MILLISECONDS);
  private static final int WAIT_RESET_DELAY = 10000;


  private final Object myStartedLock = new Object();

  private boolean myStarted = false;

  /**
   * onError sets a fatal error before the connection is disposed and calls flush only afterwards;
   * onDisconnect reads it with get() to decide against reconnecting.
   */
  private final DelayedValueProperty<Throwable> myError = new DelayedValueProperty<>(null);
  private final ReadableProperty<Throwable> myFatalError = new ReadOnlyProperty<>(myError);

  private final ClientId myClientId;
  private final String myUrl;
  private final ServiceEndpointContainer myContainer;
  private final SocketFactory mySocketFactory;
  private final EventDispatchThread myEdt;

  private final ReconnectStrategy myReconnectStrategy;
  private final Object myReconnectLock = new Object();
  /**
   * Read without a lock by the listener; when false, the strategy is neither told of opens nor
   * asked for reconnect delays.
   */
  private boolean myReconnectEnabled;
  /**
   * Handle for the scheduled reconnect; it starts as EMPTY so stop() always has a registration to
   * remove.
   */
  private Registration myReconnectReg = Registration.EMPTY;

  private final SocketConnection.ConnectionListener myConnectionListener;

  private final Object myConnectionLock = new Object();
  /**
   * The current connection, or null before the first attempt and after each disconnect;
   * doInitSocket refuses to create a second connection while this is set.
   */
  private SocketConnection myConnection;

  private final Property<Boolean> myConnectedInternal = new ThreadSafeProperty<>(false);
  private final ReadableProperty<Boolean> myConnected = new ReadOnlyProperty<>(myConnectedInternal);

  private final Property<ConnectionId> myConnectionIdInternal = new ThreadSafeProperty<>();
  private final ReadableProperty<ConnectionId> myConnectionId = new ReadOnlyProperty<>(myConnectionIdInternal);

  public SocketManager(ServiceEndpointContainer container, String url, SocketFactory socketFactory, EventDispatchThread edt) {
    // Uses a fresh ClientId, the default wait strategy, and has reconnects enabled.
    this(container, url, socketFactory, edt, new ClientId());
  }

  public SocketManager(ServiceEndpointContainer container, String url,
                       SocketFactory socketFactory, EventDispatchThread edt, ClientId clientId) {
    this(container, url, socketFactory, edt, clientId, DEFAULT_WAIT_STRATEGY, true);
  }

  public SocketManager(ServiceEndpointContainer container, String url,
                       SocketFactory socketFactory, EventDispatchThread edt, ClientId clientId, boolean reconnectEnabled) {

    this(container, url, socketFactory, edt, clientId, DEFAULT_WAIT_STRATEGY, reconnectEnabled);
  }

  public SocketManager(ServiceEndpointContainer container, String url,
                       SocketFactory socketFactory, EventDispatchThread edt, ClientId clientId, WaitStrategy waitStrategy) {
    this(container, url, socketFactory, edt, clientId, waitStrategy, true);
  }

  public SocketManager(ServiceEndpointContainer container, String url,
                       SocketFactory socketFactory, EventDispatchThread edt, ClientId clientId, WaitStrategy waitStrategy,
                       boolean reconnectEnabled) {
    myContainer = container;
    myClientId = clientId;
    myUrl = url;
    mySocketFactory = socketFactory;
    myReconnectStrategy = new ReconnectStrategy(edt, waitStrategy, WAIT_RESET_DELAY);
    myEdt = edt;
    myReconnectEnabled = reconnectEnabled;

    myConnectionListener = new SocketConnection.ConnectionListener() {
      @Override
      public void onOpened() {
        LOG.info("Socket connection opened: " + url);
        // Called on every open, the first one included, as long as reconnects are enabled.
        if (myReconnectEnabled) {
          myReconnectStrategy.onSuccessfulReconnect();
        }
        myConnectedInternal.set(true);
      }

      @Override
      public void onDisconnect(int code, String reason) {
        LOG.info("Socket connection closed with code " + code + ": " + url + ". " + "Reason: " + reason);
        // Must be cleared before the reconnect is scheduled, because doInitSocket throws if a
        // connection is still set when the scheduled initSocket runs.
        synchronized (myConnectionLock) {
          myConnection = null;
        }

        // no reconnect after a fatal error or close code 4403
        if (myError.get() == null && myReconnectEnabled && code != 4403) {
          synchronized (myReconnectLock) {
            // A new delay is taken from the strategy on each disconnect; stop() cancels the
            // scheduled task through myReconnectReg.
            int delay = myReconnectStrategy.nextDelay();
            LOG.info("reconnect in " + delay + " ms");
            myReconnectReg = myEdt.schedule(delay, () -> {
              initSocket();
            });
          }
        }

        // connected turns false only after any reconnect has been scheduled.
        myConnectedInternal.set(false);
      }

      @Override
      public void onError(Throwable t, boolean fatal) {
        SocketManager.this.onError(t, fatal);
      }
    };
  }

  public ConnectionId getConnectionId() {
    return myConnectionIdInternal.get();
  }

  public void start() {
    LOG.info("Starting socket manager: url=" + myUrl + ", clientId=" + myClientId);
    setStarted(true);
    initSocket();
  }

  public void stop() {
    LOG.info("Stopping socket manager: url=" + myUrl + ", clientId=" + myClientId);
    setStarted(false);
    // If a disconnect still schedules a reconnect after this, initSocket finds the manager stopped
    // and opens nothing.
    disposeConnection();
    synchronized (myReconnectLock) {
      myReconnectReg.remove();
    }
  }

  public boolean isStarted() {
    synchronized (myStartedLock) {
      return myStarted;
    }
  }

  private void setStarted(boolean value) {
    synchronized (myStartedLock) {
      // Enforces the start/stop order: for example, calling stop() right after construction, or
      // calling start() twice, throws.
      if (myStarted == value) {
        throw new IllegalStateException(this + " has " + (value ? "already" : "not") + " been started");
      }
      myStarted = value;
    }
  }

  private void initSocket() {
    // A new ConnectionId is set on every attempt, even when the manager is stopped, so getUrl()
    // carries the id of the current attempt.
    myConnectionIdInternal.set(new ConnectionId());
    boolean started;
    // The flag is copied under its lock and tested outside it, so doInitSocket runs without
    // holding myStartedLock.
    synchronized (myStartedLock) {
      started = myStarted;
    }
    if (started) {
      doInitSocket();
    }
  }

  private void doInitSocket() {
    final SocketConnection connection;
    synchronized (myConnectionLock) {
      if (myConnection != null) {
        throw new IllegalStateException();
      }
      connection = new SocketConnection(myConnectionListener);
      myConnection = connection;
    }

    // connect runs outside myConnectionLock; myConnection is already set, so getState and getPort
    // return the new connection in the meantime.
    connection.connect(getUrl(), mySocketFactory, myContainer);
  }

  private void onError(Throwable t, boolean fatal) {
    if (fatal) {
      // Recorded before the handlers run and before dispose, so a disconnect handled after this
      // point finds the error and does not reconnect.
      myError.set(t);
    }

    // The finally block disposes the connection, and flushes a fatal error, even if a handler
    // throws.
    try {
      ThrowableHandlers.getInstance().handle(t);
    } finally {
      disposeConnection();
      if (fatal) {
        myError.flush();
      }
    }
  }

  private void disposeConnection() {
    synchronized (myConnectionLock) {
      // Only disposes the connection; myConnection is set back to null by onDisconnect, not here.
      if (myConnection != null) {
        myConnection.dispose();
      }
    }
  }

  SocketConnection.State getState() {
    synchronized (myConnectionLock) {
      // With no connection, the state reads as CLOSED.
      return myConnection == null ? SocketConnection.State.CLOSED : myConnection.getState();
    }
  }

  Port<ServiceContainerChannel, ServiceContainerChannel> getPort() {
    synchronized (myConnectionLock) {
      return myConnection == null ? null : myConnection.getPort();
    }
  }

  private String getUrl() {
    // Adds the connection id and client id as query parameters, joined with & when the URL already
    // has a query: "/s?x=1" becomes "/s?x=1&" + ConnectionId.ID + "=…&client_id=…", while "/s"
    // gets "?" instead.
    return myUrl + (myUrl.contains("?") ? "&" : "?") + ConnectionId.ID + "=" + getConnectionId().getId() +
      "&" + "client_id" + "=" + myClientId.getId();
  }

  @Override
  public String toString() {
    String cl = getClass().getName();
    // The short class name plus the hex identity hash, for example SocketManager@1b6d3586, as
    // shown in the setStarted error message.
    return cl.substring(cl.lastIndexOf('.') + 1) + '@' + Integer.toHexString(hashCode());
  }

  public ReadableProperty<Boolean> connected() {
    return myConnected;
  }

  public ReadableProperty<ConnectionId> connectionId() {
    return myConnectionId;
  }

  public ReadableProperty<Throwable> fatalError() {
    return myFatalError;
  }
}
