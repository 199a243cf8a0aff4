// Stand-in for the ERP framework's list of weakly held elements: an element the rest of the
// program no longer holds drops out of the list.
package com.zirius.core.util;

import java.lang.ref.WeakReference;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class WeakList<E> extends AbstractList<E> {
	private final List<WeakReference<E>> refs = new ArrayList<>();

	private void purge() {
		refs.removeIf(r -> r.get() == null);
	}

	@Override
	public E get(int index) {
		purge();
		return refs.get(index).get();
	}

	@Override
	public int size() {
		purge();
		return refs.size();
	}

	@Override
	public void add(int index, E e) {
		purge();
		refs.add(index, new WeakReference<>(e));
	}

	@Override
	public E remove(int index) {
		purge();
		return refs.remove(index).get();
	}
}
