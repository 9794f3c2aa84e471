/*
 * Forwards a request to open one editorial post to the splash screen and then closes. In
 * restricted mode it only shows a toast, and a missing "postid" extra closes the screen without
 * opening anything.
 */
package com.zentevio.activity;

import android.content.Intent;
import android.os.Bundle;

import com.zentevio.R;

import common.AppConfig;
import com.zentevio.util.UiUtils;

public class PostDetailsIntentsActivity extends AbstractAffiliateTrackingActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppConfig.isRestricted()) {
            UiUtils.showToast(getString(R.string.feature_restricted_nls));
            finish();
            return;
        }
        final String postId = getIntent().getStringExtra("postid");
        if (postId == null) {
            finish();
            return;
        }
        Intent intent = buildSplashIntent("rhapsody.activity.EditorialPostDetailActivity");
        // Copies the extras built for the post detail screen onto the splash intent, so the post
        // id reaches the screen that starts next.
        intent.putExtras(EditorialPostDetailActivity.createIdIntent(this, postId));
        startActivity(intent);
        finish();
    }
}
