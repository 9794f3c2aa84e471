/*
 * Full-screen activity that shows one Upsell, which is passed in as a serializable intent extra.
 * startUpsell launches it from the current foreground activity, and onCreate reads the extra back,
 * fills title, body, action, secondary and disclaimer texts, and logs the upsell's analytics
 * reason. Every click closes the screen. The main action also logs a full-screen event and runs
 * the upsell's action, and cancel opens the anonymous-user sign-in screen first.
 */
package com.zentevio.upsell.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zentevio.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.activity.signin.SignInForAnonymousUserActivity;

import common.Analytics;
import o.Disclaimer;
import o.Upsell;
import o.UpsellEvents;
import o.Placement;

public class FrictionlessTrialUpsellActivity extends BaseActivity implements View.OnClickListener {

    private Upsell upsell;
    /**
     * Used both when writing the extra in startUpsell and when reading it in readUpsellExtra, so
     * the two always agree.
     */
    private static String upsellExtraKey = "upsell";

    public static void startUpsell(Upsell upsell){
        Activity currentActivity = BaseActivity.getCurrentActivity();
        // With no foreground activity there is nothing to launch from, and the upsell is dropped
        // without notice.
        if (currentActivity == null){
            return;
        }
        Intent intent = new Intent(currentActivity, FrictionlessTrialUpsellActivity.class);
        intent.putExtra(upsellExtraKey, upsell);
        currentActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getLayoutHelper().setContentView(R.layout.activity_frictionless_trial_upsell);
        upsell = readUpsellExtra();
        // bindViews and the analytics call both dereference upsell, so a missing extra must finish
        // the activity and return before reaching them.
        if (upsell == null){
            finish();
            return;
        }

        bindViews();

        Analytics.track(upsell.getAnalyticsReason(this));
    }

    private void bindViews() {
        ((TextView)findViewById(R.id.title)).setText(upsell.getTitle(this));
        ((TextView)findViewById(R.id.body)).setText(upsell.getBody(this));

        TextView actionView = (TextView) findViewById(R.id.action);
        actionView.setText(upsell.getActionText(this));
        actionView.setOnClickListener(this);

        // The compact action has no case in onClick, so tapping it only reaches the finish() call.
        TextView compactActionView = (TextView) findViewById(R.id.compactAction);
        compactActionView.setText(upsell.getSecondaryText(this));
        compactActionView.setOnClickListener(this);

        TextView cancelView = (TextView) findViewById(R.id.cancel);
        cancelView.setOnClickListener(this);

        ((TextView)findViewById(R.id.disclaimer)).setText(Disclaimer.getText(this));
    }


    private Upsell readUpsellExtra() {
        // Returns null when there is no intent or no extra under the key, which onCreate handles
        // by finishing.
        return getIntent() != null ? (Upsell) getIntent().getSerializableExtra(upsellExtraKey) : null;
    }

    @Override
    public void onClick(View v) {
        // Ids with no case, such as the compact action, fall through to finish(), so every click
        // closes the screen.
        switch (v.getId()) {
            case R.id.action:
                // The full-screen analytics event is logged before performAction runs.
                openFullScreen();
                upsell.performAction(this);
                break;

            case R.id.cancel:
                Intent intentLandingPage = new Intent(this, SignInForAnonymousUserActivity.class);
                startActivity(intentLandingPage);
                break;
        }

        finish();
    }

    private void openFullScreen() {
        Analytics.track(UpsellEvents.forReason(this, upsell.getAnalyticsReason(this), Placement.FULL_SCREEN));
    }
}
