/*
 * Builds the rows of the basic info debug screen. Each build method reads one value once, from
 * AppSettings, the application's device object or DeviceInfo, and turns it into a summary string
 * wrapped in a SettingItem. buildSettingItems collects those rows in the order they appear. A row
 * shows the value stored when the list was built, not a live value. Only the clear-all row
 * responds to clicks.
 */
package com.zentevio.debug.settings;

import com.zentevio.settings.activity.BaseSettingsActivity;
import android.view.View;
import android.view.View.OnClickListener;

import com.zentevio.RhapsodyApplication;
import com.zentevio.settings.SettingItem;
import com.zentevio.util.DebugActions;
import com.zentevio.util.DeviceInfo;
import com.zentevio.util.AppSettings;
import debug.BuildFlags;

import java.util.Arrays;
import java.util.List;

/**
 * Activity which shows debug settings for simple info and general debug actions
 */
public class BasicDebugSettingsActivity extends BaseSettingsActivity {

   private SettingItem buildAccountItem() {
      // The summary is the username exactly as returned when the list is built. Unlike the user
      // and session rows, a null here is not replaced with a placeholder.
      return new SettingItem.SettingItemBuilder(this).setTitleRes(2132017480)
            .setSummary(AppSettings.getUsername())
            .build();
   }

   private SettingItem buildCountryItem() {
      return new SettingItem.SettingItemBuilder(this).setTitleRes(2132017481)
            .setSummary(AppSettings.getString("/LoginManager/Country"))
            .build();
   }

   private SettingItem buildClickItem() {
      return new SettingItem.SettingItemBuilder(this).setTitleRes(2132017492)
            .setSummaryRes(2132017492)
            .setClickListener(new OnClickListener() {

               @Override
               public void onClick(View v) {
                  // The outer activity, not the anonymous listener, is passed as the argument to
                  // clearAll.
                  DebugActions.clearAll(BasicDebugSettingsActivity.this);
               }
            })
            .build();
   }

   private SettingItem buildDeviceIdItem() {
      // Starts from the id that the running application's device object reports.
      String deviceId = RhapsodyApplication.getInstance().getDevice().getDeviceId();

      if (BuildFlags.isDebugDeviceIdEnabled()) {
         // With the debug device id flag on, the summary shows both ids. For example, a reported
         // id X and a stored id Y give "Debug-Id: X (Real-Id: Y )", including the space before the
         // closing parenthesis.
         deviceId = "Debug-Id: " + deviceId + " (" + "Real-Id: " + AppSettings.getString("/DeviceInfo/DeviceID") + " )";
      }

      return new SettingItem.SettingItemBuilder(this).setTitleRes(2132017489)
            .setSummary(deviceId)
            .build();
   }

   private SettingItem buildUserIdItem() {
      String userId = AppSettings.getUserId();
      if (userId == null) {
         userId = "<none>";
      }

      return new SettingItem.SettingItemBuilder(this).setTitleRes(2132017509)
            .setSummary(userId)
            .build();
   }

   private SettingItem buildSessionTimeItem() {
      // The session time is shown as plain decimal digits with no date formatting. The session
      // expiry row does the same.
      return new SettingItem.SettingItemBuilder(this).setTitleRes(2132017510)
            .setSummary(Long.toString(AppSettings.getSessionTime()))
            .build();
   }

   private SettingItem buildSessionIdItem() {
      String sessionId = AppSettings.getSessionId();
      if (sessionId == null) {
         sessionId = "<none>";
      }

      return new SettingItem.SettingItemBuilder(this).setTitleRes(2132017511)
            .setSummary(sessionId)
            .build();
   }

   private SettingItem buildSessionTokenItem() {
      String sessionToken = AppSettings.getSessionToken();
      if (sessionToken == null) {
         sessionToken = "<none>";
      }

      return new SettingItem.SettingItemBuilder(this).setTitleRes(2132017512)
            .setSummary(sessionToken)
            .build();
   }

   private SettingItem buildSessionExpiryItem() {
      return new SettingItem.SettingItemBuilder(this).setTitleRes(2132017513)
            .setSummary(Long.toString(AppSettings.getSessionExpiry()))
            .build();
   }

   private SettingItem buildVersionItem() {
      return new SettingItem.SettingItemBuilder(this).setTitleRes(2132017516)
            .setSummary(DeviceInfo.getVersionInfo())
            .build();
   }

   private SettingItem buildLicenseItem() {
      return new SettingItem.SettingItemBuilder(this).setTitleRes(2132017521)
            .setSummaryRes(2132018167)
            .build();
   }

   @Override
   protected List buildSettingItems() {
      // This fixed-size list sets the row order, from device id first to version last.
      return Arrays.asList(
            buildDeviceIdItem(),
            buildAccountItem(),
            buildCountryItem(),
            buildClickItem(),
            buildLicenseItem(),
            buildUserIdItem(),
            buildSessionTimeItem(),
            buildSessionIdItem(),
            buildSessionTokenItem(),
            buildSessionExpiryItem(),
            buildVersionItem());
   }

   @Override
   protected String getScreenTitle() {
      return "Basic info";
   }

}
