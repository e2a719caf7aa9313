/*
 * Iterable with no elements. Every call returns the empty iterator from Collections.
 */
package jetbrains.datalore.notebook.impl;

import java.util.Collections;
import java.util.Iterator;

final class EmptyIterable<T> implements Iterable<T> {
    @Override
    public Iterator<T> iterator() {
        return Collections.emptyIterator();
    }
}
