/*
 * Base for activities launched by outside intents. onCreate records a non-empty "affiliate" extra
 * as the launch affiliate and sends a referral analytics event. buildSplashIntent lets subclasses
 * route on to the splash screen, naming the target in the "rhapLauncher" extra.
 */
package com.zentevio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zentevio.SplashScreen;
import com.zentevio.util.AppSettings;

import common.Analytics;

public abstract class AbstractAffiliateTrackingActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent myIntent = getIntent();
        String affiliateName = myIntent.getStringExtra("affiliate");
        if (affiliateName != null && affiliateName.length() > 0) {
            AppSettings.setLaunchAffiliate(affiliateName);
            String source = myIntent.getStringExtra("rhap_location");
            // The event suffix prefers a non-empty "rhap_location" extra, so affiliate "a" with no
            // location tracks "partnerintent_referral_a".
            if (source != null && source.length() > 0) {
                Analytics.track("partnerintent_referral_" + source);
            } else {
                Analytics.track("partnerintent_referral_" + affiliateName);
            }
        }
    }

    public Intent buildSplashIntent(String activityName) {
        Intent intent = new Intent(this, SplashScreen.class);
        intent.putExtra("rhapLauncher", activityName);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

}
