/*
 * Opens the playlist named in the intent on the playlist screen through a splash intent and
 * finishes, or shows a toast and finishes when offline.
 */
package com.zentevio.activity;

import android.content.Intent;
import android.os.Bundle;

import com.zentevio.R;
import com.zentevio.playlist.details.PlaylistActivity;

import common.AppConfig;
import com.zentevio.util.UiUtils;

public class PlaylistIntentsActivity extends AbstractAffiliateTrackingActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if (AppConfig.isOffline()) {
            UiUtils.showToast(getString(R.string.stream_unavailable_when_offline));
            finish();
            return;
        }

        Intent intent = getIntent();
        String id = intent.getStringExtra("playlistid");
        // Playback on load is requested only for the play-playlist action; any other action just
        // opens the playlist.
        boolean play = "com.prirara.intents.PLAY_PLAYLIST".equals(intent.getAction());
        Intent newIntent = buildSplashIntent("rhapsody.activity.PlaylistActivity");

        PlaylistActivity.putPlaylistExtras(newIntent, id, "", false);
        startActivity(PlaylistActivity.setPlayOnLoad(newIntent, play));
        finish();
    }
}
