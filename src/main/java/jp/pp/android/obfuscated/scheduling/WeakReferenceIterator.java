/*
 * Iterates the live referents of a list of weak references, removing cleared references from the
 * backing list as it passes them. The next referent is fetched ahead, so hasNext only checks for
 * null.
 */
package jp.pp.android.obfuscated.scheduling;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public final class WeakReferenceIterator<T> implements Iterator<T> {

	private List<WeakReference<T>> list;
	private ListIterator<WeakReference<T>> cursor;
	private T current;

	public WeakReferenceIterator(final List<WeakReference<T>> list) {
		this.list = list;
		// Iterating a copy lets the backing list be modified during iteration without invalidating
		// the cursor.
		this.cursor = new ArrayList<WeakReference<T>>(list).listIterator();
		advance();
	}

	private void advance() {
		while (cursor.hasNext()) {
			WeakReference<T> next = cursor.next();
			// Holding the referent in current keeps it reachable until next returns it.
			current = next.get();
			if (current != null) {
				return;
			}

			// we have a null weak reference. Remove it from the list
			cursor.remove();
			// WeakReference uses identity equality, so this removes exactly this cleared
			// reference.
			list.remove(next);
		}
		current = null;
	}

	@Override
	public boolean hasNext() {
		return current != null;
	}

	@Override
	public T next() {
		// Past the end this returns null instead of throwing NoSuchElementException.
		T ret = current;
		advance();
		return ret;
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}
}
