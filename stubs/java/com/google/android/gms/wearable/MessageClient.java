// Stand-in for the Wear OS data layer of Google Play services (not served by Maven Central): no watch is
// ever connected; data items and messages are kept on this side.
package com.google.android.gms.wearable;

import java.util.ArrayList;
import java.util.List;

/** Keeps the messages sent; with no watch connected none is delivered. */
public class MessageClient {

    private final List<String> sent = new ArrayList<>();

    public void sendMessage(String nodeId, String path, byte[] data) {
        sent.add(nodeId + path);
    }

    public List<String> getSentMessages() {
        return sent;
    }
}
