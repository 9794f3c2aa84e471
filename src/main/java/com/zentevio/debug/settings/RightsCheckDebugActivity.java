/*
 * Builds a read-only list from EntitlementManager. buildSettingItems asks for five rights in one
 * pass, and buildRightItem turns each answer into a titled row.
 */
package com.zentevio.debug.settings;

import com.zentevio.entitlement.EntitlementManager;
import com.zentevio.settings.SettingItem;
import com.zentevio.settings.activity.BaseSettingsActivity;

import java.util.Arrays;
import java.util.List;

/**
 * Debug screen that shows what the member's plan allows now, as EntitlementManager answers it:
 * one row per right, its summary "yes" or "no".
 */
public class RightsCheckDebugActivity extends BaseSettingsActivity {

   /**
    * The boolean becomes text when the row is built. For example, a canDownload() of false gives
    * the Download row the summary "no".
    */
   private SettingItem buildRightItem(String title, boolean allowed) {
      return new SettingItem.SettingItemBuilder(this)
            .setTitle(title)
            .setSummary(allowed ? "yes" : "no")
            .build();
   }

   @Override
   protected List buildSettingItems() {
      // The rights are read only when the list is built. If the plan changes while the screen is
      // open, the rows keep the old answers until the list is built again.
      EntitlementManager rights = getDependencies().getEntitlementManager();
      // The order of this list is the order the rows appear in.
      return Arrays.asList(
            buildRightItem("Stream on demand", rights.canStream()),
            buildRightItem("Download", rights.canDownload()),
            buildRightItem("Play offline", rights.isOfflineAllowed()),
            buildRightItem("Free account", rights.isFreeAccount()),
            buildRightItem("Play-based tier", rights.isPlayBasedTier())
      );
   }

   @Override
   protected String getScreenTitle() {
      return "Rights check";
   }
}
