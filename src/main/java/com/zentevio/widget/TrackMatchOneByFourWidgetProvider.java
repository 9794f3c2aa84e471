/*
 * Keeps a one-by-four home-screen widget showing either a loading indicator or a single matched
 * track with its title, artist and album art. Broadcasts enter through onReceive: a match-result
 * broadcast with a track bundle stores the track and shows it, and one without a bundle asks
 * ContentManager for a match. An art-loaded broadcast decodes the saved artwork file into the
 * widget, and a widget update shows the held track or fetches one when online. The currentTrack
 * and remoteViews fields are shared by these paths, and each view change runs ensureViews first so
 * the RemoteViews and its click handlers exist.
 */
package com.zentevio.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.zentevio.R;
import com.zentevio.activity.TrackMatchActivity;

import java.io.FileInputStream;

import o.ArtworkLoader;
import common.ContentManager;
import com.zentevio.util.Logger;
import o.MatchCallback;
import common.NetworkState;
import com.zentevio.content.Track;

public class TrackMatchOneByFourWidgetProvider extends AppWidgetProvider {
    
    private static String logTag = Logger.createTag();
    /**
     * Last track stored by setTrack; null means nothing to show, which makes showTrack fall back
     * to the loading view and makes an online update request a new match.
     */
    private Track currentTrack;
    /**
     * Built lazily by ensureViews and then reused, so later calls edit the same RemoteViews and
     * each push sends the accumulated state.
     */
    private RemoteViews remoteViews;
    
    // Static entry points for callbacks outside this class
    public static void callShowTrack(TrackMatchOneByFourWidgetProvider provider, Context context) {
        provider.showTrack(context);
    }
    
    public static void callSetTrack(TrackMatchOneByFourWidgetProvider provider, String trackId, String trackTitle, String albumId, String artistName) {
        provider.setTrack(trackId, trackTitle, albumId, artistName);
    }
    
    public static void callShowLoading(TrackMatchOneByFourWidgetProvider provider, Context context) {
        provider.showLoading(context);
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        final String eventType = intent.getAction();
        if ("com.prirara.widget.SHOW_MATCH_RESULT".equals(eventType)) {
            // Either getExtras or the nested bundle may be null; both cases fall through to
            // requestMatch instead of showing a track.
            Bundle trackBundle = intent.getExtras() == null ? null : (Bundle) intent.getExtras().get("com.prirara.widget.TrackMatchFourByOneWidgetProvider.ExtraTrackBundle");
            if (trackBundle != null) {
                setTrack(trackBundle.getString("matchedTrack.trackId"),
                        trackBundle.getString("matchedTrack.trackTitle"),
                        trackBundle.getString("matchedTrack.albumId"),
                        trackBundle.getString("matchedTrack.artistName"));
                showTrack(context);
            } else {
                requestMatch(context);
            }
        } else if ("com.prirara.widget.WidgetArtLoadingService.ART_LOADED".equals(eventType)) {
            // Art-loaded broadcasts without this flag set to true are ignored here, leaving the
            // widget unchanged.
            if (intent.getBooleanExtra("com.prirara.widget.WidgetArtLoadingService.IS_TRACK_MATCH_WIDGET", false)) {
                ensureViews(context);
                FileInputStream file = null;
                Bitmap artBitmap = null;
                try {
                    // Artwork is read from the app-private file named artwork; if opening or
                    // reading throws, the bitmap stays null, so the album art view gets no image
                    // instead of keeping a stale one.
                    file = context.openFileInput("artwork");
                    artBitmap = BitmapFactory.decodeStream(file);
                    file.close();
                } catch (Exception e) {
                    Logger.logError(logTag, "ERROR READING BMP:" + e.getMessage());
                    artBitmap = null;
                }
                remoteViews.setImageViewBitmap(R.id.albumArt, artBitmap);
                AppWidgetManager manager = AppWidgetManager.getInstance(context);
                // A partial update merges only the new bitmap into every placed instance of this
                // widget, keeping the text and visibility from the last full update.
                manager.partiallyUpdateAppWidget(manager.getAppWidgetIds(new ComponentName(context, TrackMatchOneByFourWidgetProvider.class)), remoteViews);
            }
        } else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(eventType)) {
            if (NetworkState.isOnline(context)) {
                if (currentTrack == null) {
                    requestMatch(context);
                } else {
                    showTrack(context);
                }
            } else {
                // Offline, the held track is dropped so the next online update fetches a fresh
                // match instead of reshowing the old one.
                currentTrack = null;
                showLoading(context);
            }
        }
        // Called last so the base class still dispatches the standard widget callbacks after the
        // custom handling above.
        super.onReceive(context, intent);
    }
    
    private void showLoading(Context context) {
        ensureViews(context);
        remoteViews.setViewVisibility(R.id.matchContainer, View.GONE);
        remoteViews.setViewVisibility(R.id.loadingIndicator, View.VISIBLE);
        pushWidgetUpdate(context);
    }
    
    private void setTrack(String trackId, String trackTitle, String albumId, String artistName) {
        // Only id, title, album id and artist name are filled; the remaining fields get empty
        // strings, zeros or nulls, and showTrack reads just the name, artist name and album id.
        this.currentTrack = new Track(trackId, trackTitle, albumId, "", "", artistName, "", 0, 0, 0, null, null, 0, 0, "", null);
    }
    
    private void showTrack(Context context) {
        
        if (currentTrack == null) {
            showLoading(context);
            return;
        }
        ensureViews(context);
        // The placeholder covers the art slot until an art-loaded broadcast reaches onReceive and
        // sets the decoded bitmap.
        remoteViews.setImageViewResource(R.id.albumArt, R.drawable.uicollection_placeholder_ic_music);
        remoteViews.setViewVisibility(R.id.matchContainer, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.loadingIndicator, View.GONE);
        remoteViews.setTextViewText(R.id.trackTitle, currentTrack.getName());
        remoteViews.setTextViewText(R.id.artistName, currentTrack.getArtistName());
        ArtworkLoader.loadArtwork(context, currentTrack.getAlbumId(), true);
        this.pushWidgetUpdate(context);
    }
    
    private void requestMatch(Context context) {
        if (NetworkState.isOnline(context)) {
            // The callback is given this provider and the context, so any result it delivers is
            // applied to this same instance and its fields.
            ContentManager.getInstance().loadMatchedTracks(0, 1, new MatchCallback(this, context));
        } else {
            showLoading(context);
        }
    }
    
    private void pushWidgetUpdate(Context context) {
        ComponentName me = new ComponentName(context, TrackMatchOneByFourWidgetProvider.class);
        // A full update replaces the views of every instance, so the placeholder, text and
        // visibility changes made before this call take effect together.
        AppWidgetManager.getInstance(context).updateAppWidget(me, remoteViews);
    }
    
    private void ensureViews(Context context) {
        if (remoteViews == null) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.appwidget_track_match_1x4);
            // Request codes 0 and 1 keep the two PendingIntents distinct, so tapping the container
            // starts the activity with true and the fast button with false, instead of one pending
            // intent standing in for the other.
            PendingIntent startForegroundTrackMatch = PendingIntent.getActivity(context, 0, TrackMatchActivity.createIntent(context, true), PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.widget_container, startForegroundTrackMatch);
            PendingIntent startBackgroundTrackMatch = PendingIntent.getActivity(context, 1, TrackMatchActivity.createIntent(context, false), PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.fastTrackMatchButton, startBackgroundTrackMatch);
        }
    }
    
}
