/*
 * Turns an external play intent into a splash intent for the matching screen, then finishes. When
 * offline it shows a toast and stops. An artist-radio action loads radio for the named artist
 * through ContentManager. A play-station action routes by station id to the artist screen, the
 * station player or search.
 */
package com.zentevio.activity;

import android.content.Intent;
import android.os.Bundle;

import com.zentevio.R;

import common.AppConfig;
import common.ArtistRadioCallback;
import common.ContentManager;
import com.zentevio.util.UiUtils;

public class PlayStationIntentActivity extends AbstractAffiliateTrackingActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (AppConfig.isOffline()) {
            UiUtils.showToast(getString(R.string.stream_unavailable_when_offline));
            finish();
            return;
        }

        final Intent intent = getIntent();
        final String action = intent.getAction();

        if ("com.prirara.intents.PLAY_ARTIST_RADIO".equals(action)) {
            final String name = intent.getStringExtra("name");
            ContentManager cm = ContentManager.getInstance();
            cm.loadRadio(this, name, 0, 20, true, new ArtistRadioCallback(this, name));

        } else if ("com.prirara.intents.PLAY_STATION".equals(action)) {
            final String id = intent.getStringExtra("stationid");
            Intent newIntent = null;

            // The id is lowercased before any check, so the prefix matches in any case.
            String stationId = id == null ? null : id.toLowerCase();
            if (stationId != null && stationId.length() != 0) {
                // A "sas." id is rewritten to an artist id, so "SAS.42" becomes "sas.42" and then
                // "Art.42", and the artist screen opens with radio playback.
                if (stationId.startsWith("sas.")) {
                    String artistId = "Art." + stationId.substring(4);
                    newIntent = buildSplashIntent("rhapsody.activity.ArtistActivity");
                    ArtistActivity.putArtistExtras(newIntent, artistId, null, false, false, ArtistActivity.AutoPlaybackType.RADIO);
                } else {
                    newIntent = buildSplashIntent("playStation");
                    // The original extras are copied first, then stationid is overwritten with the
                    // lowercased id.
                    newIntent.putExtras(getIntent());
                    newIntent.putExtra("stationid", stationId);
                }
            } else {
                // if there's no valid ID in the intent extra, open the search
                newIntent = buildSplashIntent("SearchActivity");
                newIntent.putExtra("search_area", 3);
            }
            // The incoming intent's flags carry over to whichever intent was built.
            newIntent.addFlags(intent.getFlags());
            startActivity(newIntent);
            finish();
        }
    }

}
