/*
 * Play context wrapping one alarm track. getTrackList answers synchronously with a one-element
 * list, with no request, and no activity intent is built.
 */
package com.zentevio.player.playcontext;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirara.torraria.R;
import com.zentevio.content.Track;
import com.zentevio.net.NetworkCallback;
import offlinestatus.OfflineStatusManager;
import com.zentevio.util.ContentUtils;
import com.zentevio.util.ListUtils;

import java.util.List;

/**
 * Alarms just play one track.
 */
public class AlarmPlayContext extends AbstractPlayContext implements PlayContext {

    private final Track alarmTrack;

    public AlarmPlayContext(Track alarmTrack) {
        super(createBundleFromTrack(alarmTrack));
        this.alarmTrack = alarmTrack;
    }

    public Track getAlarmTrack() {
        return alarmTrack;
    }

    @Override
    public Type getType() {
        return Type.ALARM;
    }

    @Override
    public void getTrackList(NetworkCallback<List<Track>> callback) {
        callback.onSuccess(ListUtils.listOf(alarmTrack));
    }

    /**
     * Treated as the same container as a favorites context when the alarm track is a favorite, and
     * as an album context otherwise. A non-PlayContext argument, a null one, or any exception
     * while checking yields false.
     */
    @Override
    public boolean sameContainer(OfflineStatusManager offlineManager, Object object) {
        try {
            PlayContext otherPlayContext = (PlayContext) object;
            if (isFavoriteTrack(alarmTrack)) {
                return otherPlayContext.getType() == Type.FAVORITE_TRACKS;
            } else {
                return otherPlayContext.getType() == Type.ALBUM;
            }
        } catch (Exception ignored) {
            return false;
        }
    }

    @Override
    public String getContainerName(Context context) {
        return context.getString(R.string.alarm_track_container);
    }

    private boolean isFavoriteTrack(Track track) {
        return ContentUtils.isFavorite(track.getTrackId());
    }

    /**
     * Static because it runs inside the super call, before alarmTrack is assigned. It uses the
     * track's id and name plus the global downloads-only setting.
     */
    private static Bundle createBundleFromTrack(Track track) {
        return buildDefaultBundle(track.getId(), track.getName(), common.AppConfig.isDownloadsOnly());
    }

    @Override
    protected Intent innerGetIntentForPlayContextActivity(Context context) {
        return null;
    }

}
