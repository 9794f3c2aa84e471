/*
 * Starts playback of an artist's top tracks from an external intent. The custom play action goes
 * straight to the artist screen with automatic top-track playback when the id extra starts with
 * "art." in any case; otherwise it searches by the name extra and a callback handles the results.
 * A media play-from-search action searches with its query extra instead. Every path that passes
 * the restriction check ends with finish(). A restricted app config shows a message and stops
 * before reading the intent.
 */
package com.zentevio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import common.AppConfig;
import common.ContentManager;
import com.zentevio.content.ContentItem;
import common.PlayArtistCallback;
import com.zentevio.util.UiUtils;

public class ArtistPlayTopTracksIntentActivity extends AbstractAffiliateTrackingActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppConfig.isRestricted()) {
            UiUtils.showToast(getString(2131231258));
            finish();
            return;
        }
        Context context = getApplicationContext();
        Intent i = getIntent();
        String action = i.getAction();
        String artistId = i.getStringExtra("artistid");
        if ("com.prirara.intents.PLAY_ARTIST_TOPTRACKS".equals(action)) {
            // For example, "ART.123" passes the check and opens the artist screen, while "123", an
            // empty id or a missing id falls to the name search.
            if (null == artistId || artistId.length() <= 0 || !isArtistId(artistId)) {
                String artistName = i.getStringExtra("name");
                // A missing name becomes an empty string, so the search always receives a non-null
                // query.
                if (artistName == null) {
                    artistName = "";
                }
                searchAndPlayArtist(context, artistName);
            } else {
                Intent artistIntent = buildSplashIntent("rhapsody.activity.ArtistActivity");
                // Only this path normalizes the id before storing it in the extras.
                ArtistActivity.putArtistExtras(artistIntent, ContentItem.normalizeId(artistId), null, false, false,
                        ArtistActivity.AutoPlaybackType.TOP_TRACKS);
                artistIntent.addFlags(getIntent().getFlags());
                context.startActivity(artistIntent);
            }
        } else if (MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH.equals(action)) {
            searchAndPlayArtist(context, i.getStringExtra("query"));
        }
        // Any other action reaches here without doing anything but closing.
        finish();
    }

    private void searchAndPlayArtist(Context context, String artistName) {
        // Asks for the first 20 results from offset 0; the callback receives this activity, the
        // searched name and the application context.
        ContentManager.getInstance().search(context, artistName, 0, 20, true,
                new PlayArtistCallback(this, artistName, context));
    }

    private boolean isArtistId(String id) {
        if (null == id) {
            return false;
        }
        // The id is lowered first, so the prefix test ignores case.
        if (id.toLowerCase().startsWith("art.")) {
            return true;
        }
        return false;
    }
}
