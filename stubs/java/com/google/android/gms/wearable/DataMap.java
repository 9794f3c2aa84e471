// Stand-in for the Wear OS data layer of Google Play services (not served by Maven Central): no watch is
// ever connected; data items and messages are kept on this side.
package com.google.android.gms.wearable;

import java.util.HashMap;
import java.util.Map;

public class DataMap {

    private final Map<String, Object> values = new HashMap<>();

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public long getLong(String key) {
        Object value = values.get(key);
        return value instanceof Long ? (Long) value : 0L;
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }
}
