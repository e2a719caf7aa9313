/*
 * Holds a user id and a set of role names, with equality and hashing based on the user id alone. A
 * shared ANONYMOUS instance uses a reserved id, and getUserId reports null for any credentials
 * equal to it.
 */
package jetbrains.ocelot.ot.commons.protocol;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class Credentials implements Serializable {
  private static final String ANONYMOUS_ID = "anonymous";
  public static final Credentials ANONYMOUS = new Credentials(ANONYMOUS_ID);

  private final String myUserId;
  private final Set<String> myRoles = new HashSet<>();

  @Deprecated
  public Credentials() {
    this(ANONYMOUS_ID);
  }

  public Credentials(String userId, String... roles) {
    this(userId, Arrays.asList(roles));
  }

  public Credentials(String userId, Collection<String> roles) {
    // A null id is rejected because equals and hashCode dereference it.
    if (userId == null) throw new IllegalArgumentException();
    myUserId = userId;
    myRoles.addAll(roles);
  }

  public String getUserId() {
    // Roles are ignored here, so new Credentials("anonymous", "admin") also yields null.
    return equals(ANONYMOUS) ? null : myUserId;
  }

  public Set<String> getRoles() {
    return Collections.unmodifiableSet(myRoles);
  }

  @Override
  public String toString() {
    return myUserId + (myRoles.isEmpty() ? "" : " : " + myRoles);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof Credentials)) return false;
    Credentials that = (Credentials) o;
    // Roles take no part in equality, so the same id with different roles compares equal.
    return myUserId.equals(that.myUserId);
  }

  @Override
  public int hashCode() {
    return myUserId.hashCode();
  }
}
