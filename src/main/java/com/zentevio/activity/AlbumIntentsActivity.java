/*
 * Turns external album intents into an album page or a search. When offline, it shows a toast and
 * finishes. Otherwise a PLAY_ALBUM action asks for playback on load, an id that looks like an
 * album id goes through the splash screen to AlbumActivity, and anything else searches by name.
 */
package com.zentevio.activity;

import android.content.Intent;
import android.os.Bundle;

import com.zentevio.R;

import common.AppConfig;
import common.ContentManager;
import com.zentevio.content.ContentItem;
import common.SearchResultCallback;
import com.zentevio.util.UiUtils;

public class AlbumIntentsActivity extends AbstractAffiliateTrackingActivity {


    /**
     * Case-insensitive prefix test: "Alb.123" passes, while null or "tra.5" fails.
     */
    private static boolean isAlbumUri(String uri) {
        if (null == uri) {
            return false;
        }
        if (uri.toLowerCase().startsWith("alb.")) {
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (AppConfig.isOffline()) {
            UiUtils.showToast(getString(R.string.library_offlinemode));
            finish();
        } else {
            Intent myIntent = getIntent();
            String action = myIntent.getAction();
            String albumName = myIntent.getStringExtra("name");
            String albumId = ContentItem.normalizeId(myIntent.getStringExtra("albumid"));
            // Any action other than PLAY_ALBUM, including VIEW_ALBUM_PAGE or none, leaves playback
            // off.
            boolean playOnLoad = false;

            if ("com.prirara.intents.PLAY_ALBUM".equals(action)) {
                playOnLoad = true;
            } else if ("com.prirara.intents.VIEW_ALBUM_PAGE".equals(action)) {
                playOnLoad = false;
            }
            openAlbumOrSearch(albumName, albumId, playOnLoad);
        }
    }

    private void openAlbumOrSearch(String name, String albumId, boolean playOnLoad) {
        if ((albumId != null) && (albumId.length() > 0) && isAlbumUri(albumId)) {
            Intent intent = buildSplashIntent("rhapsody.activity.AlbumActivity");
            // Keeps the incoming intent's flags on top of those set by buildSplashIntent.
            intent.addFlags(getIntent().getFlags());
            AlbumActivity.putAlbumExtras(intent, albumId, null, false, false);
            startActivity(AlbumActivity.withPlayAlbumOnLoad(intent, playOnLoad));
            finish();
        } else {
            if (null == name) {
                // A missing name becomes an empty query; the search asks for the first 20 results
                // starting at offset 0.
                name = "";
            }
            ContentManager.getInstance().search(this, name, 0, 20, true, new SearchResultCallback(this, playOnLoad, name));
        }
    }


}
