/*
 * Forwards to the search screen: when search is disabled it shows a toast and finishes, otherwise
 * it starts the splash intent for "SearchActivity", copies all of this intent's extras onto it,
 * and finishes.
 */
package com.zentevio.activity;

import android.content.Intent;
import android.os.Bundle;

import com.zentevio.R;

import common.AppConfig;
import com.zentevio.util.UiUtils;

public class SearchPageIntentActivity extends AbstractAffiliateTrackingActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppConfig.isSearchDisabled()) {
            UiUtils.showToast(getString(R.string.affiliate_search_unavailable));
            finish();
            return;
        }

        Intent searchIntent = buildSplashIntent("SearchActivity");
        searchIntent.putExtras(getIntent());
        startActivity(searchIntent);
        finish();
    }
}
