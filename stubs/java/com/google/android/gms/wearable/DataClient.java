// Stand-in for the Wear OS data layer of Google Play services (not served by Maven Central): no watch is
// ever connected; data items and messages are kept on this side.
package com.google.android.gms.wearable;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps the data items put on this side, by path. */
public class DataClient {

    private final Map<String, PutDataRequest> items = new LinkedHashMap<>();

    public void putDataItem(PutDataRequest request) {
        items.put(request.getUri().getPath(), request);
    }

    public PutDataRequest getDataItem(String path) {
        return items.get(path);
    }
}
