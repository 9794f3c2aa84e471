/*
 * Shows the root debug menu as a fixed list of seven rows, and tapping any row opens its own debug
 * sub-screen. The constructor builds every row once with SettingItemBuilder and binds each click
 * listener to a private open method. buildSettingItems hands those cached rows to the base class,
 * and getScreenTitle supplies the heading. The activity itself is the only thing the rows share:
 * it is the builder context and the source of every launch Intent.
 */
package com.zentevio.debug.settings;

import com.zentevio.settings.activity.BaseSettingsActivity;
import android.content.Intent;
import android.view.View;

import com.zentevio.settings.SettingItem;

import java.util.Arrays;
import java.util.List;

/**
 * Rows are kept in final fields and never rebuilt. The list order in buildSettingItems decides the
 * order handed to the base class, not the order in which the fields are declared.
 */
public class MainDebugSettingsActivity extends BaseSettingsActivity {

    private final SettingItem basicSettingsItem;
    private final SettingItem environmentSettingsItem;
    private final SettingItem debugLoggingSettingsItem;
    private final SettingItem napiSettingsItem;
    private final SettingItem playerSettingsItem;
    private final SettingItem glideSettingsItem;
    private final SettingItem offlineRightsSettingsItem;

    /**
     * Items are built once per activity instance, so every call to buildSettingItems returns
     * these same objects.
     */
    public MainDebugSettingsActivity() {
        // Only this first row gets a summary; the other six show a title alone.
        basicSettingsItem =
                new SettingItem.SettingItemBuilder(this)
                        .setTitle("Basic settings")
                        .setSummary("Device info, account, partner, and install details")
                        .setClickListener(MainDebugSettingsActivity.this::openBasicSettings)
                        .build();

        environmentSettingsItem =
                new SettingItem.SettingItemBuilder(this)
                        .setTitle("Environment settings")
                        .setClickListener(MainDebugSettingsActivity.this::openEnvironmentSettings)
                        .build();

        debugLoggingSettingsItem =
                new SettingItem.SettingItemBuilder(this)
                        .setTitle("Debugging & Logging")
                        .setClickListener(MainDebugSettingsActivity.this::openDebugLoggingSettings)
                        .build();

        napiSettingsItem =
                new SettingItem.SettingItemBuilder(this)
                        .setTitle("NAPI settings")
                        .setClickListener(MainDebugSettingsActivity.this::openNapiSettings)
                        .build();

        // setChecked(true) is applied only to the player, Glide and offline-rights rows; the first
        // four rows keep whatever the builder's default is.
        playerSettingsItem =
                new SettingItem.SettingItemBuilder(this)
                        .setChecked(true)
                        .setTitle("Player settings")
                        .setClickListener(MainDebugSettingsActivity.this::openPlayerSettings)
                        .build();

        glideSettingsItem =
                new SettingItem.SettingItemBuilder(this)
                        .setChecked(true)
                        .setTitle("Glide settings")
                        .setClickListener(MainDebugSettingsActivity.this::openGlideSettings)
                        .build();

        offlineRightsSettingsItem =
                new SettingItem.SettingItemBuilder(this)
                        .setChecked(true)
                        .setTitle("Offline Right Checks")
                        .setClickListener(MainDebugSettingsActivity.this::openRightsCheck)
                        .build();
    }

    /**
     * Each open method ignores the tapped View and starts its target screen with an explicit
     * Intent. The View parameter exists only so the method reference fits the click listener
     * shape.
     */
    private void openGlideSettings(final View view) {
        startActivity(new Intent(this, GlideDebugSettingsActivity.class));
    }

    private void openRightsCheck(final View view) {
        startActivity(new Intent(this, RightsCheckDebugActivity.class));
    }

    private void openBasicSettings(final View view) {
        startActivity(new Intent(this, BasicDebugSettingsActivity.class));
    }

    private void openEnvironmentSettings(final View view) {
        startActivity(new Intent(this, EnvironmentDebugSettingsActivity.class));
    }

    private void openDebugLoggingSettings(final View view) {
        startActivity(new Intent(this, DebuggingLoggingSettingsActivity.class));
    }

    private void openNapiSettings(final View view) {
        startActivity(new Intent(this, NapiDebugSettingsActivity.class));
    }

    private void openPlayerSettings(final View view) {
        startActivity(new Intent(this, PlayerDebugSettingsActivity.class));
    }

    @Override
    protected String getScreenTitle() {
        return "Debug settings";
    }

    @Override
    protected List<SettingItem> buildSettingItems() {
        // Arrays.asList wraps the seven cached items in a fixed-size list, so callers cannot add
        // or remove rows, and repeated calls return the same row objects in this order.
        return Arrays.asList(
                basicSettingsItem,
                environmentSettingsItem,
                debugLoggingSettingsItem,
                napiSettingsItem,
                playerSettingsItem,
                glideSettingsItem,
                offlineRightsSettingsItem);
    }
}
