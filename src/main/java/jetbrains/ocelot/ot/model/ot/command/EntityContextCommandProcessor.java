/*
 * Runs a command on the event dispatch thread and then runs the send-changes callback in the same
 * scheduled task, right after the command. KEY is the class under which it is stored in a context.
 */
package jetbrains.ocelot.ot.model.ot.command;

import jetbrains.ocelot.base.edt.EventDispatchThread;

public final class EntityContextCommandProcessor {
  public static final Class<EntityContextCommandProcessor> KEY = EntityContextCommandProcessor.class;

  private final EventDispatchThread myEdt;
  private final Runnable mySendChanges;

  public EntityContextCommandProcessor(EventDispatchThread edt, Runnable sendChanges) {
    myEdt = edt;
    mySendChanges = sendChanges;
  }

  public void execute(Runnable command) {
    myEdt.schedule(() -> {
      command.run();
      mySendChanges.run();
    });
  }
}
