/*
 * Offers the user a tier switch, with wording and behavior set by how many switches remain.
 * onCreate reads the count from the "remaining" extra, then bindTierContent picks the texts and
 * bindClickListeners wires the buttons. The main button either runs the switch or, with none left,
 * opens the upgrade order path. A successful switch is reported by a "switch_result" broadcast,
 * which other screens can catch with getResultFilter and check with isSwitchSucceeded.
 */
package com.zentevio.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import common.BroadcastSender;

import com.zentevio.R;
import com.zentevio.util.AppSettings;
import com.zentevio.util.OrderPathHelpers;
import com.zentevio.util.UiUtils;

import uiutils.DialogWindowUtils;

import com.zentevio.util.Logger;

import vivo.VivoTierSwitcher;

public class VivoSwitchTierActivity extends BaseActivity {
    private final String tag = Logger.createTag();
    /**
     * Switches left, with texts for 0, 1 and 2 below. It is read once in onCreate and consulted
     * again on each main-button click.
     */
    private int remainingCount;

    private void performSwitch() {
        final Dialog progressDialog = DialogWindowUtils.showProgressDialog(this,
                2132017878);

        // Only the first callback sends the success broadcast. The other two paths just close the
        // progress dialog and the screen, so a listener hears nothing unless that first path runs.
        VivoTierSwitcher.switchTier(this, true,
                VivoTierSwitcher.createSwitchCallback(this,
                        () -> {
                            BroadcastSender.from(this).sendBroadcast(createResultIntent());
                            progressDialog.dismiss();
                            finish();
                        },
                        () -> {
                            progressDialog.dismiss();
                            finish();
                        }), null,
                () -> {
                    progressDialog.dismiss();
                    finish();
                });
    }

    private void openOrderPath() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("username", AppSettings.getUsername());
        OrderPathHelpers.startUpgradeAccount(this, params);
    }

    public void readRemaining(Intent intent) {
        // Defaults to 2 when the extra is absent, so a bare launch shows the two-remaining texts
        // and allows a switch.
        this.remainingCount = intent.getIntExtra("remaining", 2);
    }

    public static IntentFilter getResultFilter() {
        return new IntentFilter("switch_result");
    }

    public static Intent createIntent(BaseActivity activeActivityHost,
            int remainingCount) {
        Intent intent = new Intent(activeActivityHost, VivoSwitchTierActivity.class);
        intent.putExtra("remaining", remainingCount);
        return intent;
    }

    public static Intent createResultIntent() {
        Intent extendedData = new Intent("switch_result");
        extendedData.putExtra("switch_result_data", "switch_result_succeed");
        return extendedData;
    }

    /**
     * Returns true only for an intent whose action is "switch_result" and whose result extra
     * equals "switch_result_succeed", which is exactly what createResultIntent builds. Null,
     * another action or a missing extra all give false.
     */
    public static boolean isSwitchSucceeded(Intent intent) {
        if (intent == null) {
            return false;
        }
        if (!"switch_result".equals(intent.getAction()) || !intent.hasExtra("switch_result_data")) {
            return false;
        }
        return "switch_result_succeed".equals(intent.getStringExtra("switch_result_data"));
    }

    private void bindClickListeners() {
        findViewById(2131363513).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VivoSwitchTierActivity.this.showCancelDialog();
            }
        });
        findViewById(2131363515)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With 1 or 2 remaining, the tap switches; with 0, it sends the user to
                        // buy an upgrade instead.
                        if (VivoSwitchTierActivity.this.remainingCount > 0) {
                            VivoSwitchTierActivity.this.performSwitch();
                        } else {
                            VivoSwitchTierActivity.this.openOrderPath();
                        }
                    }
                });
        findViewById(2131363511).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiUtils.launchActivity(VivoSwitchTierActivity.this,
                        VivoSwitchTierUpgradeActivity.class);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is routed to the same cancel confirmation as the cancel button rather than closing
        // directly. Both outcomes of that confirmation dismiss the progress dialog and finish.
        showCancelDialog();
    }

    private void showCancelDialog() {
        final Dialog progressDialog = DialogWindowUtils.showProgressDialog(this,
                2132017878);

        VivoTierSwitcher.confirmCancel(this, getDependencies().getVivoService(),
                () -> {
                    progressDialog.dismiss();
                    finish();
                }, () -> {
                    progressDialog.dismiss();
                    finish();
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readRemaining(getIntent());
        setContentView(2131558787);

        bindClickListeners();
        bindTierContent();
    }

    private void bindTierContent() {
        String body = null;
        String button = null;
        String disclaimer = null;
        int disclaimerVisibility = View.VISIBLE;

        // Count 0 hides the disclaimer and leaves its text unset. Counts 1 and 2 share the
        // main-button label, but each has its own body and disclaimer.
        switch (this.remainingCount) {
            case 0:
                body = getText(2132018625).toString();
                button = getText(2132018624).toString();
                disclaimerVisibility = View.GONE;
                break;
            case 1:
                body = getText(2132018620).toString();
                button = getText(2132018149).toString();
                disclaimer = getText(2132018627).toString();
                break;
            case 2:
                body = getText(2132018622).toString();
                button = getText(2132018149).toString();
                disclaimer = getText(2132018626).toString();
                break;
        }

        TextView content = findViewById(R.id.vivo_switch_tier_content);
        // The body is HTML, and the movement method makes any links in it clickable.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setText(Html.fromHtml(body));

        Button disclaimervisiblityGone = findViewById(2131363515);
        disclaimervisiblityGone.setText(button);

        findViewById(R.id.vivo_switch_tier_disclaimer_container).setVisibility(disclaimerVisibility);
        // Skipped for count 0, whose disclaimer is null and whose container is hidden.
        if (disclaimerVisibility != View.GONE) {
            TextView disclaimer_content = findViewById(R.id.vivo_switch_tier_disclaimer_content);
            disclaimer_content.setText(disclaimer);
        }
    }

    @Override
    public boolean shouldShowBottomNav() {
        return false;
    }

    @Override
    public void onDestroy() {
        // Calls release on the switcher each time this screen is destroyed, whichever outcome
        // closed it.
        VivoTierSwitcher.release();
        super.onDestroy();
    }
}
