// Stand-in for Firebase Performance Monitoring's URL connection wrapper (not served by Maven Central):
// it measures nothing and hands the connection back unchanged.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {

    public static Object instrument(Object connection) {
        return connection;
    }
}
