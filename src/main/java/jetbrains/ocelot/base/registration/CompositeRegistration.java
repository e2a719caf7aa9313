/*
 * Groups registrations and removes each one in insertion order when removed; any added after that
 * removal are not removed.
 */
package jetbrains.ocelot.base.registration;

import java.util.ArrayList;
import java.util.List;

public final class CompositeRegistration extends Registration {
  private final List<Registration> myRegistrations = new ArrayList<>();

  public CompositeRegistration add(Registration registration) {
    myRegistrations.add(registration);
    return this;
  }

  @Override
  protected void doRemove() {
    myRegistrations.forEach(Registration::remove);
  }
}
