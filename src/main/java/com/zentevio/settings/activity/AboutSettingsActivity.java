package com.zentevio.settings.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.prirara.torraria.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.activity.LicensesActivity;
import com.zentevio.settings.SettingItem;
import com.zentevio.settings.SettingKey;
import com.zentevio.util.BrowserUtils;
import com.zentevio.util.HttpConnectionManager;
import com.zentevio.util.UiUtils;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AboutSettingsActivity extends BaseSettingsActivity {

    @Override
    protected String getScreenTitle() {
        return getString(R.string.settings_header_about);
    }

    @Override
    protected List<SettingItem> buildSettingItems() {
        return buildItems(shouldIncludeUpsell(), true, this);
    }

    protected static List<SettingItem> buildItems(boolean shouldIncludeUpsell, boolean addExtraOptions, final BaseActivity activity) {
        List<SettingItem> itemsList = new ArrayList();
        if (shouldIncludeUpsell) {
            if (addExtraOptions) {

                itemsList.add(
                        new SettingItem.Builder(activity).setTitle(R.string.settings_share_app)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DependenciesManager.get().getShareManager().shareApp((Context) activity);
                                    }
                                }).build());


                // A null rate row is simply left out of the list.
                SettingItem rateItem = createRateAppItem(activity);
                if (rateItem != null) {
                    itemsList.add(rateItem);
                }
            }

            itemsList.add(
                    new SettingItem.Builder(activity).setTitle(R.string.generic_privacy_policy_settings_header)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Only the privacy policy click is reported to the event
                                    // reporter; the terms row opens its page without reporting.
                                    DependenciesManager.get().getEventReporter().reportSettingClicked(SettingKey.PRIVACY_POLICY.eventName);

                                    openUrl(activity.getString(R.string.url_privacy_policy), activity);
                                }
                            }).build());

            itemsList.add(
                    new SettingItem.Builder(activity).setTitle(R.string.generic_tcs_settings_header)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openUrl(activity.getString(R.string.url_terms_and_conditions), activity);
                                }
                            }).build());
        }

        itemsList.add(
                new SettingItem.Builder(activity).setTitle(R.string.supporting_libraries_title)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Launches from whichever activity is current at click time, not
                                // from the captured activity.
                                UiUtils.launchActivity(BaseActivity.getCurrentActivity(), LicensesActivity.class);
                            }
                        }).build());

        itemsList.add(
                new SettingItem.Builder(activity).setType(SettingItem.Type.COPYRIGHT).build());

        return itemsList;
    }

    /**
     * Adds inapp=android and then l set to the account's language code, in that order because the
     * map is a LinkedHashMap, before HttpConnectionManager.buildUrl combines them with the URL.
     */
    private static void openUrl(String url, BaseActivity activity) {
        Map<String, String> params = new LinkedHashMap();
        params.put("inapp", "android");
        params.put("l", DependenciesManager.get().getAccountInfoManager().getAccountInfo().getLanguageCode());

        String fullURl = HttpConnectionManager.buildUrl(url, params);
        BrowserUtils.openUrl(activity, fullURl);
    }

    private static SettingItem createRateAppItem(final BaseActivity activity) {

        // Returns a rate row only when the package com.android.vending is installed and the
        // partner build name differs, ignoring case, from the literal checked below; otherwise it
        // returns null. A missing package is caught, leaving applicationInfo null instead of
        // throwing.
        PackageManager packageManager = activity.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo("com.android.vending", 0);
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        String partnerBuildName = activity.getString(R.string.partner_build_name);

        if (applicationInfo != null && !"amazonapp".equalsIgnoreCase(partnerBuildName)) {
            return new SettingItem.Builder(activity).setTitle(R.string.rate_app_text)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(String.format("market://details?id=%1$s", activity.getPackageName())));
                            activity.startActivity(intent);
                        }
                    }).build();
        } else {
            return null;
        }
    }
}
