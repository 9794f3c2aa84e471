// Stand-in for the Wear OS data layer of Google Play services (not served by Maven Central): no watch is
// ever connected; data items and messages are kept on this side.
package com.google.android.gms.wearable;

import android.net.Uri;

public class DataItem {

    private final Uri uri;
    private final DataMap dataMap;

    public DataItem(Uri uri, DataMap dataMap) {
        this.uri = uri;
        this.dataMap = dataMap;
    }

    public Uri getUri() {
        return uri;
    }

    public DataMap getDataMap() {
        return dataMap;
    }
}
