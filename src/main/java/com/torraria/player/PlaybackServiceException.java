/*
 * Wraps a failure of the playback service as a checked exception, optionally with a message that
 * snapshots a RunningServiceInfo's started, restarting, foreground and process fields; a null info
 * gives the message "ServiceInfo: NULL".
 */
package com.torraria.player;

import android.app.ActivityManager;

public class PlaybackServiceException extends Exception {
    public PlaybackServiceException(Throwable throwable) {
        super(throwable);
    }

    public PlaybackServiceException(Throwable throwable, ActivityManager.RunningServiceInfo serviceInfo) {
        super(describeService(serviceInfo), throwable);
    }

    private static String describeService(ActivityManager.RunningServiceInfo serviceInfo) {
        return buildServiceInfo(serviceInfo);
    }

    private static String buildServiceInfo(ActivityManager.RunningServiceInfo serverInfo) {
        final String SEMI = "; ";
        // Every field is followed by the "; " separator, so a message built from a non-null info
        // ends with "; ".
        StringBuilder sb = new StringBuilder();
        sb.append("ServiceInfo: ");
        if (serverInfo != null) {
            sb.append("Started=" + serverInfo.started + SEMI);
            sb.append("Restarting=" + serverInfo.restarting + SEMI);
            sb.append("Foreground=" + serverInfo.foreground + SEMI);
            sb.append("Process=" + serverInfo.process + SEMI);
        } else {
            sb.append("NULL");
        }
        return sb.toString();
    }
}
