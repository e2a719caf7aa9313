/*
 * Process-wide singleton that logs uncaught throwables at SEVERE level, with their stack traces,
 * through java.util.logging.
 */
package jetbrains.ocelot.base.registration.throwableHandlers;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class ThrowableHandlers {
  private static final ThrowableHandlers INSTANCE = new ThrowableHandlers();
  private static final Logger LOG = Logger.getLogger(ThrowableHandlers.class.getName());

  public static ThrowableHandlers getInstance() {
    return INSTANCE;
  }

  public void handle(Throwable t) {
    LOG.log(Level.SEVERE, t.toString(), t);
  }

  private ThrowableHandlers() {
  }
}
