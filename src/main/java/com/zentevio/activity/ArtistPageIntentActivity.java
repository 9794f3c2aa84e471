/*
 * Turns a request to open an artist into the artist screen. With an artist id extra, it starts the
 * artist activity directly and closes itself. Without one, it searches by the name extra and hands
 * the results to a callback. When the app config reports a restricted state, it shows a message
 * and closes at once.
 */
package com.zentevio.activity;

import android.content.Intent;
import android.os.Bundle;

import common.AppConfig;
import common.ArtistLoadCallback;
import common.ContentManager;
import com.zentevio.util.UiUtils;

public class ArtistPageIntentActivity extends AbstractAffiliateTrackingActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppConfig.isRestricted()) {
            UiUtils.showToast(getString(2131231258));
            finish();
            return;
        }
        Intent i = getIntent();
        String artistName = i.getStringExtra("name");
        String artistId = i.getStringExtra("artistid");
        // A null or empty id falls back to a name search for the first 20 results, from offset 0.
        // This path returns without calling finish(), leaving this activity to the callback it is
        // passed to.
        if (artistId == null || artistId.length() <= 0) {
            ContentManager.getInstance().search(this, artistName, 0, 20, true, new ArtistLoadCallback(this, artistName));
            return;
        }
        Intent artistIntent = buildSplashIntent("rhapsody.activity.ArtistActivity");
        ArtistActivity.putArtistExtras(artistIntent, artistId, null, false, false, null);
        // Copying the incoming intent's flags carries the caller's launch flags over to the artist
        // screen.
        artistIntent.addFlags(getIntent().getFlags());
        startActivity(artistIntent);
        finish();
    }
}
