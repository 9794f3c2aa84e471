/*
 * Migration screen with a single button whose text and action depend on DeviceCheck.isEligible.
 * Eligible devices get OpenAppListener and all others get OpenWebListener, each holding this
 * activity. The static call methods give code outside the class access to the private
 * openStartActivity and openMarket. One opens a component of another package directly, the other
 * opens its store listing.
 */
package com.zentevio.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;

import common.DeviceCheck;
import common.OpenAppListener;
import common.OpenWebListener;

public class MtvMigrationActivity extends Activity {
    public static void callOpenStartActivity(MtvMigrationActivity activity) {
        activity.openStartActivity();
    }

    public static void callOpenMarket(MtvMigrationActivity activity) {
        activity.openMarket();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903078);

        Button button = (Button)findViewById(2131689677);

        boolean onCompatibleDevice = DeviceCheck.isEligible(this);

        if (onCompatibleDevice) {
            button.setText(2131232531);
            button.setOnClickListener(new OpenAppListener(this));
        } else {
            button.setText(2131232530);
            button.setOnClickListener(new OpenWebListener(this));
        }
    }

    private void openMarket() {
        try {
            // Tries the store app's scheme first. If no activity handles it,
            // ActivityNotFoundException leads to the web page of the same listing.
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.prirara.torraria"));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Device has no market
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.prirara.torraria"));
            startActivity(intent);
        }
    }

    private void openStartActivity() {
        // Names the target by explicit package and class, not by action, so only that installed
        // package's activity can receive it.
        Intent intent = new Intent().setClassName("com.prirara.torraria", "com.zentevio.activity.StartActivity");
        startActivity(intent);
    }
}
