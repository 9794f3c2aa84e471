package com.zentevio.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Class overrides LinkedHashMap to implement a Least Recently Used, fixed size HashMap.
 * <p>
 * This class is not thread safe, in that access to this object needs to be put in a Synchronized block.
 */
public class LruHashMap<K, V> extends LinkedHashMap<K, V> {

    private static final long serialVersionUID = -1811612741035385474L;

    private int cSize;

    public LruHashMap(int size) {
        // With accessOrder true, get() moves the entry to the end, so the eldest entry is the
        // least recently used. size / 2 only sizes the table. cSize is the real cap.
        super(size / 2, 0.75f, true);
        cSize = size;
    }

    @Override
    public V get(Object key) {
        V value;
        try {
            // Any exception from the lookup yields null, the same as a missing key.
            value = super.get(key);
        } catch (Exception e) {
            value = null;
        }
        return value;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // Checked after each put. With size 3, adding a fourth key evicts the least recently used
        // one.
        return size() > cSize;
    }

}
