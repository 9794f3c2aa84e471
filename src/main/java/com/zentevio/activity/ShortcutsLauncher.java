/*
 * Receives a launched shortcut and decides where it leads from the kind of content id in its
 * extras. The id is tested as an album, a playlist, an artist and then a station, and the first
 * match wins. Only when the "rhapsody.isLaunchApp" extra is true does it build a SplashScreen
 * intent. That intent carries a "rhapLauncher" target name, the details for that type and a
 * shortcut event source, and it is started with NEW_TASK and CLEAR_TOP. Every branch, including an
 * id of no known type, ends in finish().
 */
package com.zentevio.activity;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;

import com.zentevio.SplashScreen;
import com.zentevio.album.AlbumDetailsParams;
import com.zentevio.album.AlbumIntentExtras;
import com.zentevio.artist.ArtistDetailsParams;
import com.zentevio.artist.ArtistIntentExtras;
import com.zentevio.artist.AutoPlaybackAction;
import com.zentevio.content.RhapsodyContentType;
import com.zentevio.home.HomeActivity;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.util.UiUtils;

public class ShortcutsLauncher extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // All five extras are read before super.onCreate.
        BaseBundle extras = getIntent().getExtras();
        String contentId = extras.getString("rhapsody.contentId");
        String contentTitle = extras.getString("rhapsody.contentTitle");
        boolean isLibrary = extras.getBoolean("rhapsody.contentIsLibrary");
        boolean autoPlay = extras.getBoolean("rhapsody.isAutoPlay");
        boolean launchApp = extras.getBoolean("rhapsody.isLaunchApp");
        super.onCreate(savedInstanceState);
        // If the shortcut's launch flag is false, each branch finishes without starting anything.
        if (RhapsodyContentType.isType(contentId, RhapsodyContentType.ALBUM)) {
            if (launchApp) {
                Intent splashIntent = new Intent(this, SplashScreen.class);
                splashIntent.putExtra("rhapLauncher", "rhapsody.activity.AlbumActivity");
                // Albums are the only type that receives the isLibrary flag; the title is not
                // passed for albums.
                AlbumIntentExtras.putDetailsParams(splashIntent, new AlbumDetailsParams(contentId, null, isLibrary, false, autoPlay, null, EventName.GENERAL_SHORTCUT_APP_LAUNCH.eventName));
                UiUtils.putEventSource(splashIntent, EventName.GENERAL_SHORTCUT_APP_LAUNCH.eventName);
                // NEW_TASK lets the splash screen start in its own task, and CLEAR_TOP removes any
                // activities above an existing instance of it.
                splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(splashIntent);
                // The explicit return skips the finish() that follows, so finish() is called
                // exactly once.
                finish();
                return;
            }
            finish();
        } else if (RhapsodyContentType.isPlaylist(contentId)) {
            if (launchApp) {
                Intent intent = new Intent(this, SplashScreen.class);
                intent.putExtra("rhapLauncher", "rhapsody.activity.PlaylistActivity");
                // Playlists carry the title and a false flag, and auto-play is stored separately
                // through setPlayOnLoad.
                com.zentevio.playlist.details.PlaylistActivity.putPlaylistExtras(intent, contentId, contentTitle, false);
                com.zentevio.playlist.details.PlaylistActivity.setPlayOnLoad(intent, autoPlay);
                UiUtils.putEventSource(intent, EventName.GENERAL_SHORTCUT_APP_LAUNCH.eventName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return;
            }
            finish();
        } else if (RhapsodyContentType.isType(contentId, RhapsodyContentType.ARTIST)) {
            if (launchApp) {
                Intent artistIntent = new Intent(this, SplashScreen.class);
                artistIntent.putExtra("rhapLauncher", "rhapsody.activity.ArtistActivity");
                // For artists, auto-play becomes LIBRARY_TRACKS and is otherwise null.
                AutoPlaybackAction autoPlaybackAction = null;
                if (autoPlay) {
                    autoPlaybackAction = AutoPlaybackAction.LIBRARY_TRACKS;
                }
                ArtistIntentExtras.putDetailsParams(artistIntent, new ArtistDetailsParams(contentId, contentTitle, false, false, EventName.GENERAL_SHORTCUT_APP_LAUNCH.eventName, autoPlaybackAction));
                UiUtils.putEventSource(artistIntent, EventName.GENERAL_SHORTCUT_APP_LAUNCH.eventName);
                artistIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(artistIntent);
                finish();
                return;
            }
            finish();
        } else if (RhapsodyContentType.isStation(contentId)) {
            if (launchApp) {
                Intent stationIntent = new Intent(this, SplashScreen.class);
                // Stations get no details params, only the event source and, when auto-play is on,
                // the station id for HomeActivity.
                stationIntent.putExtra("rhapLauncher", "rhapsody.activity.RadioHomeActivity");
                UiUtils.putEventSource(stationIntent, EventName.GENERAL_SHORTCUT_APP_LAUNCH.eventName);
                if (autoPlay) {
                    HomeActivity.Companion.putAutoPlayStationId(stationIntent, contentId);
                }
                stationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(stationIntent);
                finish();
                return;
            }
            finish();
        } else {
            // Any id that matches none of the four types closes the activity immediately.
            finish();
        }
    }

    @Override
    public boolean shouldShowBottomNav() {
        return false;
    }
}
