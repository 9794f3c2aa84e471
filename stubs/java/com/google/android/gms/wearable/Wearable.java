// Stand-in for the Wear OS data layer of Google Play services (not served by Maven Central): no watch is
// ever connected; data items and messages are kept on this side.
package com.google.android.gms.wearable;

import android.content.Context;

public class Wearable {

    private static final DataClient dataClient = new DataClient();
    private static final MessageClient messageClient = new MessageClient();

    public static DataClient getDataClient(Context context) {
        return dataClient;
    }

    public static MessageClient getMessageClient(Context context) {
        return messageClient;
    }
}
