/*
 * Opens a track named by an external intent on the album screen through a splash intent, or the
 * search screen when the id is missing, and finishes in every case; when offline it only shows a
 * toast.
 */
package com.zentevio.activity;

import android.content.Intent;
import android.os.Bundle;

import com.zentevio.R;

import common.AppConfig;
import com.zentevio.content.ContentItem;
import com.zentevio.util.UiUtils;

public class PlayTrackIntentActivity extends AbstractAffiliateTrackingActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Streaming is unavailable offline, so the activity finishes before reading the intent.
        if (AppConfig.isOffline()) {
            UiUtils.showToast(getString(R.string.stream_unavailable_when_offline));
            finish();
            return;
        }

        final Intent intent = getIntent();
        final String id = intent.getStringExtra("trackid");

        String trackId = ContentItem.normalizeId(id);

        // An id that normalizes to null or empty sends the user to search with search_area 2.
        if (trackId == null || trackId.length() == 0) {
            Intent newIntent;
            newIntent = buildSplashIntent("SearchActivity");
            newIntent.putExtra("search_area", 2);

            startActivity(newIntent);
            finish();
        } else {
            // create the new intent
            Intent newIntent = buildSplashIntent("rhapsody.activity.AlbumActivity");

            // copy over original extras
            newIntent.putExtras(getIntent());

            // put new extras
            AlbumActivity.putTrackExtras(newIntent, trackId, AppConfig.isOffline(), true);

            // start new intent
            startActivity(newIntent);
            finish();
        }
    }

}
