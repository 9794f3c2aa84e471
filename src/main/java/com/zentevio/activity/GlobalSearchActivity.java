/*
 * Entry point for search intents that forwards to the splash screen. Unless the app is in
 * restricted mode, it copies the incoming action and any extras onto a splash intent, starts it
 * and finishes itself, so it never stays on screen.
 */
package com.zentevio.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import com.zentevio.R;
import com.zentevio.SplashScreen;

import common.AppConfig;
import com.zentevio.util.UiUtils;

public class GlobalSearchActivity extends Activity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (AppConfig.isRestricted()) {
            UiUtils.showToast(getString(R.string.not_available_upsell_message));
            finish();
            return;
        }

        Intent start = getIntent();
        Intent splash = new Intent(this, SplashScreen.class);
        splash.setAction(getIntent().getAction());
        Bundle extras = start.getExtras();
        // Extras are copied only when the bundle exists and holds at least one entry.
        if (extras != null && extras.size() > 0) {
            splash.putExtras(extras);
        }

        // If no activity handles the splash intent, the error is swallowed and this activity still
        // finishes.
        try {
            startActivity(splash);
        } catch (ActivityNotFoundException e) {
            // ignored
        }
        finish();
    }

    @Override
    protected void onResume() {}
}
