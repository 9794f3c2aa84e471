/*
 * Shows an upgrade screen whose order button starts the account upgrade order path for the stored
 * username, the same request VivoSwitchTierActivity sends when no switches remain.
 */
package com.zentevio.activity;

import android.os.Bundle;
import android.view.View;

import androidx.collection.ArrayMap;

import com.zentevio.util.AppSettings;
import com.zentevio.util.OrderPathHelpers;

public class VivoSwitchTierUpgradeActivity extends BaseActivity {
    private void bindOrderButton() {
        findViewById(2131363510).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The username is the only order-path parameter passed.
                ArrayMap<String, String> params = new ArrayMap<>();
                params.put("username", AppSettings.getUsername());
                OrderPathHelpers.startUpgradeAccount(VivoSwitchTierUpgradeActivity.this, params);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558786);
        bindOrderButton();
    }

    @Override
    public boolean shouldShowBottomNav() {
        return false;
    }

}
