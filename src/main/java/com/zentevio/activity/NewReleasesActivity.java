/*
 * Shows the new-releases screen from its layout and reports it to analytics on every resume, so
 * each return to the screen is reported again.
 */
package com.zentevio.activity;

import android.os.Bundle;

import com.zentevio.R;

import common.Analytics;
import com.zentevio.reporting.event.screen.Screen;

/**
 * 'New Releases' activity.
 */
public class NewReleasesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_releases);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackScreen(Screen.NEW_RELEASES);
    }

}
