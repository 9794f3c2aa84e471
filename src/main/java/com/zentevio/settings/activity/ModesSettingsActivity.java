/*
 * Builds the mode preferences screen with a car section and a kids section. Each section is added
 * only when ModesManager reports its mode enabled, and the car section also needs
 * isCarModeSupported. Each section starts with a header, then adds rows gated by entitlement
 * features, isCarModeSupported and car-mode quick access. Rows bind stored booleans or click
 * handlers given as method references, and every handler reports an analytics event through
 * eventReporter. The kids name row reads the stored name at build time and is rebuilt through
 * refreshModes once its dialog closes.
 */
package com.zentevio.settings.activity;

import android.content.DialogInterface;
import android.view.View;

import com.prirara.torraria.R;
import com.zentevio.activity.carmode.CarModeEditContentActivity;
import com.zentevio.activity.kidsmode.KidsModeEditContentActivity;
import com.zentevio.fragment.dialogs.KidsNameDialog;
import com.zentevio.modes.ModeType;
import com.zentevio.modes.ModesManager;
import com.zentevio.reporting.events.ScreenEvent.ReportingEvent;
import com.zentevio.reporting.events.settings.QuickAccessToggleEvent;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.amplitude.events.ScreenViewEvent;
import com.zentevio.settings.SettingItem;
import com.zentevio.settings.SettingKey;
import com.zentevio.settings.actions.BooleanSetting;
import com.zentevio.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

import core.KidsNameStore;

public class ModesSettingsActivity extends BaseSettingsActivity {

    /**
     * Screen-view events pair this screen's analytics name with the destination screen name passed
     * in.
     */
    @Override
    protected ScreenViewEvent createTrackingEvent(String screenNameTo) {
        return new ScreenViewEvent(getAnalyticsScreen(), screenNameTo);
    }

    @Override
    public EventName getAnalyticsScreen() {
        return EventName.MODES_MODE_PREFERENCES_SCREEN;
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.settings_mode_preferences);
    }

    @Override
    protected List<SettingItem> buildSettingItems() {
        List<SettingItem> items = new ArrayList<>();
        // The car section always comes before the kids section, and with neither mode enabled the
        // list is empty.
        if (isCarModeSupported() && ModesManager.isModeEnabled(ModeType.CAR, this)) {
            addCarSection(items);
        }
        if (ModesManager.isModeEnabled(ModeType.KIDS, this)) {
            addKidsSection(items);
        }
        return items;
    }

    /**
     * Car rows are added in this order. The auto-download toggle needs the autoDownloadModes
     * feature and car mode support. The edit-content row needs car mode support. The quick-access
     * toggle needs quick access to be enabled on the car mode dependency.
     */
    private void addCarSection(List<SettingItem> items) {
        items.add(createSectionHeader(R.string.settings_car));
        if (getDependencies().getEntitlementManager().getFeatures().autoDownloadModes && isCarModeSupported()) {
            items.add(new SettingItem.Builder(this)
                    .setTitle(R.string.settings_autodownload_kids)
                    .setSubtitle(R.string.settings_autodownload_car_subtext)
                    .setSetting(new BooleanSetting("/Settings/SETTING_BOOLEAN_AUTODOWNLOAD_CAR", this::onCarAutoDownloadChanged))
                    .build());
        }
        if (isCarModeSupported()) {
            items.add(new SettingItem.Builder(this)
                    .setTitle(R.string.car_mode_edit_setting_listitem)
                    .setSubtitle(R.string.car_mode_edit_setting_listitem_subtext)
                    .setOnClickListener(this::onCarEditClick)
                    .build());
        }
        if (getDependencies().getCarMode().getQuickAccess().isEnabled()) {
            items.add(new SettingItem.Builder(this)
                    .setTitle(R.string.car_mode_quick_access_listitem)
                    .setSubtitle(R.string.car_mode_quick_access_listitem_subtext)
                    .setSetting(new BooleanSetting("/Settings/CarModeQuickAccess", true, this::onCarQuickAccessChanged))
                    .build());
        }
    }

    /**
     * Picks the ON or OFF key from the new value, so turning the toggle on and turning it off
     * report different events.
     */
    private void onCarAutoDownloadChanged(Boolean isEnabled){
        SettingKey key = isEnabled ?
                SettingKey.CAR_MODE_AUTO_DOWNLOAD_ON : SettingKey.CAR_MODE_AUTO_DOWNLOAD_OFF;
        eventReporter.report(key.eventName);
    }

    /**
     * Opens the car edit-content screen first and reports the event after the start request.
     */
    private void onCarEditClick(View v) {
        UiUtils.openActivity(this, CarModeEditContentActivity.class);
        eventReporter.report(SettingKey.CAR_MODE_EDIT_CONTENT.eventName);
    }

    /**
     * Unlike the other handlers, this one reports a QuickAccessToggleEvent that carries the new
     * value instead of a fixed event name.
     */
    private void onCarQuickAccessChanged(Boolean isEnabled) {
        eventReporter.report((ReportingEvent) new QuickAccessToggleEvent(isEnabled));
    }

    /**
     * The auto-download and edit-content rows use the same gates as their car counterparts, namely
     * autoDownloadModes and isCarModeSupported. The name row and the kids-options toggle are
     * always added, so this section has at least three entries including its header.
     */
    private void addKidsSection(List<SettingItem> items) {
        items.add(createSectionHeader(R.string.settings_kids));
        if (getDependencies().getEntitlementManager().getFeatures().autoDownloadModes && isCarModeSupported()) {
            items.add(new SettingItem.Builder(this)
                    .setTitle(R.string.settings_autodownload_kids)
                    .setSubtitle(R.string.settings_autodownload_kids_subtext)
                    .setSetting(new BooleanSetting("/Settings/SETTING_BOOLEAN_AUTODOWNLOAD_KIDS", this::onKidsAutoDownloadChanged))
                    .build());
        }
        if (isCarModeSupported()) {
            items.add(new SettingItem.Builder(this)
                    .setTitle(R.string.kids_mode_edit_setting_listitem)
                    .setSubtitle(R.string.kids_mode_edit_setting_listitem_subtext)
                    .setOnClickListener(this::onKidsEditClick)
                    .build());
        }
        // The subtitle is read from KidsNameStore when the list is built. A new name appears
        // only after the dismiss listener calls refreshModes.
        items.add(new SettingItem.Builder(this)
                .setTitle(R.string.kids_mode_edit_name_setting)
                .setSubtitle(KidsNameStore.getName(this))
                .setOnClickListener(this::onKidsEditNameClick)
                .build());
        items.add(new SettingItem.Builder(this)
                .setTitle(R.string.settings_show_kids_options_title)
                .setSubtitle(R.string.settings_show_kids_options_subtitle)
                .setSetting(new BooleanSetting("/Settings/SETTING_BOOLEAN_KIDS_MODE_ENABLED", this::onKidsOptionsChanged))
                .build());
    }

    private void onKidsAutoDownloadChanged(Boolean isEnabled) {
        eventReporter.report(SettingKey.AUTO_DOWNLOAD_KIDS.eventName);
    }

    private void onKidsEditClick(View v) {
        UiUtils.openActivity(this, KidsModeEditContentActivity.class);
        eventReporter.report(SettingKey.KIDS_MODE_EDIT_CONTENT.eventName);
    }

    /**
     * The dismiss listener is attached before show, so closing the dialog in any way triggers
     * refreshModes. The edit-name event is reported right after showing, whether or not the name
     * later changes.
     */
    private void onKidsEditNameClick(View v) {
        KidsNameDialog kidsDialog = new KidsNameDialog(this);
        kidsDialog.setOnDismissListener(this::onKidsNameDialogDismissed);
        kidsDialog.show();
        eventReporter.report(SettingKey.KIDS_MODE_EDIT_NAME.eventName);
    }

    private void onKidsNameDialogDismissed(DialogInterface dialogInterface) {
        refreshModes();
    }

    /**
     * Uses the same on/off split as the car auto-download handler, with kids-options keys.
     */
    private void onKidsOptionsChanged(Boolean isEnabled){
        SettingKey key = isEnabled ? SettingKey.KIDS_OPTIONS_ENABLED : SettingKey.KIDS_OPTIONS_DISABLED;
        eventReporter.report(key.eventName);
    }

    /**
     * Shared header factory for both sections, so every section header is built the same way.
     */
    private SettingItem createSectionHeader(int title){
        return new SettingItem.Builder(this)
                .setTitle(title)
                .setType(SettingItem.Type.SECTION_HEADER)
                .build();
    }

}
