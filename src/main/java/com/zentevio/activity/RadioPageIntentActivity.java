/*
 * Turns an incoming radio request into a launch of StartActivity that carries the station id and
 * type under the launcher keys, then closes itself. In restricted mode it only shows a toast and
 * finishes.
 */
package com.zentevio.activity;

import android.content.Intent;
import android.os.Bundle;

import com.zentevio.R;

import common.AppConfig;
import com.zentevio.util.UiUtils;

public class RadioPageIntentActivity extends AbstractAffiliateTrackingActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppConfig.isRestricted()) {
            UiUtils.showToast(getString(R.string.feature_restricted_nls));
            finish();
            return;
        }

        // Both extras are forwarded as read, so an absent one reaches StartActivity as null.
        final Intent intent = getIntent();
        String stationId = intent.getStringExtra("stationid");
        String type = intent.getStringExtra("type");
        Intent newIntent = new Intent(this, StartActivity.class);
        newIntent.putExtra("rhapLauncher", "rhapsody.activity.launcher.radiolauncher");
        newIntent.putExtra("rhapsody.activity.launcher.radiolauncher.type", type);
        newIntent.putExtra("playStation", stationId);
        // Starting with FLAG_ACTIVITY_NEW_TASK lets this launch happen regardless of the task that
        // delivered the request.
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(newIntent);
        finish();
    }

}
