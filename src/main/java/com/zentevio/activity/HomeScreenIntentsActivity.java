/*
 * Launcher for home screen shortcuts. Outside restricted mode, it asks the affiliate-tracking base
 * class for a splash intent aimed at the home screen, copies this intent's flags onto it, starts
 * it and finishes.
 */
package com.zentevio.activity;

import android.content.Intent;
import android.os.Bundle;

import com.zentevio.R;

import common.AppConfig;
import com.zentevio.util.UiUtils;

public class HomeScreenIntentsActivity extends AbstractAffiliateTrackingActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppConfig.isRestricted()) {
            UiUtils.showToast(getString(R.string.not_available_upsell_message));
            finish();
            return;
        }
        Intent home = buildSplashIntent("rhapsody.activity.HomeScreenActivity");
        // Carries the flags this activity was launched with over to the splash intent.
        home.addFlags(getIntent().getFlags());
        startActivity(home);
        finish();
    }
}
