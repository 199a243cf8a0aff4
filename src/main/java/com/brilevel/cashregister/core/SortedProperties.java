/*
 * Overrides both keys() and entrySet(), so store writes its lines in key order whichever of the
 * two views the runtime's Properties walks.
 */
package com.brilevel.cashregister.core;

import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

/**
 * The settings, enumerated and stored with their keys in sorted order.
 */
public class SortedProperties extends Properties {

    @Override
    public synchronized Enumeration<Object> keys() {
        return Collections.enumeration(new TreeSet<>(super.keySet()));
    }

    @Override
    public Set<Map.Entry<Object, Object>> entrySet() {
        // The result is a sorted copy keyed by the key's text, so changes to the returned set do
        // not reach the properties.
        Set<Map.Entry<Object, Object>> sorted = new TreeSet<>(Comparator.comparing(e -> e.getKey().toString()));
        sorted.addAll(super.entrySet());
        return sorted;
    }
}
