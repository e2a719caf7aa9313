/*
 * List that also reports changes to collection listeners; addListener returns a Registration used
 * to detach that listener later.
 */
package jetbrains.ocelot.base.observable.collections.list;

import java.util.List;

import jetbrains.ocelot.base.observable.collections.CollectionAdapter;
import jetbrains.ocelot.base.registration.Registration;

public interface ObservableList<T> extends List<T> {
  Registration addListener(CollectionAdapter<? super T> listener);
}
