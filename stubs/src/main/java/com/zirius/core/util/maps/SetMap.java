// Stand-in for the ERP framework's map from a key to the set of values added under it.
package com.zirius.core.util.maps;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public class SetMap<K, V> extends LinkedHashMap<K, Set<V>> {
	public void add(K key, V value) {
		computeIfAbsent(key, k -> new LinkedHashSet<>()).add(value);
	}
}
