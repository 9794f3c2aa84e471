/*
 * Builds the environment debug screen from section headers and two kinds of rows. One kind picks a
 * server environment from a fixed array of choices. The other pairs an on/off preference binding
 * with an edit dialog for an override value. Summaries are computed from AppSettings when the list
 * is built; click handlers re-read settings at click time and give the inherited refreshAction to
 * DebugActions dialogs as their callback. onCreate loads two lookup maps from string arrays. The
 * MDN row's refresh runnable uses them to derive an extra header and a provisioned MCC-MNC from
 * the chosen MDN, so both maps must be loaded before that runnable runs.
 */
package com.zentevio.debug.settings;

import com.zentevio.settings.activity.BaseSettingsActivity;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.torraria.service.network.NapiV3Environment;
import com.torraria.service.network.ShareHostEnvironment;
import com.zentevio.net.ServerEnvironment;
import com.zentevio.settings.SettingItem;
import com.zentevio.util.DebugActions;
import com.zentevio.util.DeviceInfo;
import com.zentevio.util.AppSettings;
import com.zentevio.util.UiUtils;
import preference.PreferenceBinding;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnvironmentDebugSettingsActivity extends BaseSettingsActivity {

   /**
    * Lookup from MDN to the value stored under the "x-vf-acr" extra header. It is filled in
    * onCreate and read only by the MDN refresh runnable.
    */
   private Map acrHeaderValues;
   /**
    * Lookup from MDN to a provisioned MCC-MNC code. It is loaded in onCreate from a second string
    * array and read by the MDN refresh runnable.
    */
   private Map provisionedMccMncValues;

   private SettingItem buildProvisionedMccMncItem() {
      // The flag is read once at build time to choose the summary label. The listener reads it
      // again on click, so it acts on the value current at that moment.
      boolean isDebugProvisionedMccMnc =
            AppSettings.getBoolean("/proxy/UseDebugProvisionedMCCMNC");

      int provisionedMccMncLabelRes;
      // The flag chooses between two label strings, and the stored code is appended after a space.
      if (isDebugProvisionedMccMnc) {
         provisionedMccMncLabelRes = 2132017534;
      } else {
         provisionedMccMncLabelRes = 2132017532;
      }

      String savedProvisionedMccMnc = AppSettings.getProvisionedMccMnc();
      // A null code becomes an empty string, so the summary ends with the label and a space
      // instead of the word null.
      if (savedProvisionedMccMnc == null) {
         savedProvisionedMccMnc = "";
      }

      // The row is bound to the flag key through PreferenceBinding. The click listener opens the
      // editor only while that flag is on, so with it off a click does nothing in this code.
      return new SettingItem.SettingItemBuilder(this).setChecked(true)
            .setTitleRes(2132017533)
            .setSummary(getString(provisionedMccMncLabelRes)+ " " + savedProvisionedMccMnc)
            .setClickListener(
                  new OnClickListener() {

                     public void onClick(View v) {
                        if (AppSettings.getBoolean("/proxy/UseDebugProvisionedMCCMNC")) {
                           String debugProvisionedMccMnc = AppSettings.getProvisionedMccMnc();

                           // Passes the current code as the starting text, then the flag key and
                           // the value key being edited, and refreshAction as the callback. It
                           // uses the same array resource id as the current MCC-MNC editor.
                           DebugActions.showEditDialog("ProvMCCMNC",
                                 2130903046,
                                 debugProvisionedMccMnc,
                                 "/proxy/UseDebugProvisionedMCCMNC",
                                 "/proxy/DebugProvisionedMCCMNC",
                                 false,
                                 refreshAction,
                                 EnvironmentDebugSettingsActivity.this);
                        }
                     }
                  })
            .setExtra(new PreferenceBinding("/proxy/UseDebugProvisionedMCCMNC"))
            .build();
   }

   private SettingItem buildEremedyEnvItem() {
      // The summary pairs a fixed label with whatever getCurrentEremedyEnvironment returns when
      // the list is built.
      return new SettingItem.SettingItemBuilder(this).setTitleRes(2132017522)
            .setSummary(getString(2132017523)+ " " + ServerEnvironment.getCurrentEremedyEnvironment())
            .setClickListener(
                  new OnClickListener() {
                     @Override
                     public void onClick(View v) {
                        // This choice list includes Custom, which is why a custom URL settings key
                        // is passed along with it. The server environment row leaves Custom out
                        // and passes null there.
                        ServerEnvironment[] eremedyEnvironments = new ServerEnvironment[] {
                              ServerEnvironment.Error,
                              ServerEnvironment.Int,
                              ServerEnvironment.Beta1,
                              ServerEnvironment.Beta2,
                              ServerEnvironment.Beta3,
                              ServerEnvironment.Beta4,
                              ServerEnvironment.Production,
                              ServerEnvironment.Custom
                        };
                        DebugActions.showEnvironmentDialog(EnvironmentDebugSettingsActivity.this, 2132017522,
                              eremedyEnvironments, "/debug/eremedyEnv",
                              "/Settings/Debug/CustomERemedyUrl",
                              false,
                              refreshAction);
                        // refreshAction runs right after the dialog is shown, and is also handed
                        // to the dialog. The list is therefore rebuilt at once, and again whenever
                        // the dialog calls it.
                        refreshAction.run();
                     }
                  })
            .build();
   }

   private SettingItem buildServerEnvHeaderItem() {
      // Header rows carry only a title and the SECTION_HEADER type, with no listener or binding.
      return new SettingItem.SettingItemBuilder(this).setTitle("Server environment").setType(SettingItem.Type.SECTION_HEADER).build();
   }

   private SettingItem buildExtraHeaderItem() {
      boolean useExtraHeader =
            AppSettings.getBoolean("/Settings/Debug/UseCustomERemedyExtraHeader");
      // The title always uses the enabled-label string; only the summary label switches with the
      // flag.
      int extraHeaderLabelRes = useExtraHeader
            ? 2132017494
            : 2132017493;
      String extraHeaderValue = AppSettings.getExtraHeader();
      return new SettingItem.SettingItemBuilder(this).setChecked(true)
            .setTitleRes(2132017494)
            .setSummary(getString(extraHeaderLabelRes)+ " " + extraHeaderValue)
            .setClickListener(
                  new OnClickListener() {

                     public void onClick(View v) {
                        if (AppSettings.getBoolean("/Settings/Debug/UseCustomERemedyExtraHeader")) {
                           String savedExtraHeaders = AppSettings.getExtraHeader();

                           // The prompt tells the user that several headers are typed as one
                           // string, with ';' between values.
                           DebugActions.showEditDialog(
                                 "eRemedy extra headers. Use ';' to separate values.",
                                 2130903051,
                                 savedExtraHeaders,
                                 "/Settings/Debug/UseCustomERemedyExtraHeader",
                                 "/Settings/Debug/CustomERemedyExtraHeader",
                                 false,
                                 refreshAction,
                                 EnvironmentDebugSettingsActivity.this);
                        }
                     }
                  })
            .setExtra(new PreferenceBinding("/Settings/Debug/UseCustomERemedyExtraHeader"))
            .build();
   }

   private SettingItem buildForceRoamingItem() {
      // A pure toggle row: it has no click listener, only the PreferenceBinding on the
      // force-roaming key.
      return new SettingItem.SettingItemBuilder(this).setTitleRes(
            2132017503).setSummaryRes(2132017504)
            .setExtra(new PreferenceBinding("/proxy/ForceRoaming"))
            .build();
   }

   private String buildDeviceInfoText() {
      StringBuilder infoTextBuilder = new StringBuilder();
      // Builds five lines, each a label, its value and a newline. Operators reported by the device
      // are set beside the stored provisioned and current MCC-MNC so they can be compared.
      infoTextBuilder.append("Res-Configuration: " + DeviceInfo.getResConfiguration(this) + "\n")
            .append("SimOperator:" + DeviceInfo.getSimOperator(this) + "\n")
            .append("NetworkOperator:" + DeviceInfo.getNetworkOperator(this) + "\n")
            .append("appSettings-ProvisionedMccMnc:" + AppSettings.getProvisionedMccMnc() + "\n")
            .append("appSettings-CurrentMccMnc:" + AppSettings.getCurrentMccMnc() + "\n");
      return infoTextBuilder.toString();
   }

   /**
    * Converts a String-Array with "key|value" entries into a Map with the part before '|' as key
    * and the part after it as value.
    *
    * @param resourceId Resource-ID to a StringArray
    * @return unmodifiable Map of the entries
    */
   private Map loadMccMncMap(Activity activity, int resourceId) {
      // Later entries with the same key overwrite earlier ones.
      HashMap mccMncMap = new HashMap();

      String[] payload = activity.getResources()
            .getStringArray(resourceId);
      for (String entryItem : payload) {
         // split takes a regular expression, so the pipe is escaped. For example, "A|B" gives key
         // A and value B, and "A|B|C" keeps only B. An entry without '|' has no index 1 and throws
         // ArrayIndexOutOfBoundsException.
         String[] splitPayload = entryItem.split("\\|");
         mccMncMap.put(splitPayload[0], splitPayload[1]);
      }

      // The map is wrapped read-only, so callers can look up entries but not add any.
      return Collections.unmodifiableMap(mccMncMap);

   }

   private SettingItem buildMccMncCodesItem() {
      // setChecked(true) is set here as on the bound rows, but this row only opens an information
      // dialog.
      return new SettingItem.SettingItemBuilder(this).setChecked(true)
            .setTitle("MCC-MNC codes")
            .setSummary("MCC-MNC code values from different sources")
            .setClickListener(
                  new OnClickListener() {
                     @Override
                     public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                              EnvironmentDebugSettingsActivity.this);
                        // The text is built on each click, so the dialog shows current values
                        // rather than the ones present when the list was built.
                        String message = buildDeviceInfoText();
                        builder.setTitle("MCC-MNC codes from different sources")
                              .setMessage(message)
                              .setCancelable(true)
                              .setPositiveButton("Dismiss",
                                    new DialogInterface.OnClickListener() {
                                       @Override
                                       public void onClick(DialogInterface dialog, int which) {
                                          // Dismiss only closes the dialog; nothing is written to
                                          // settings.
                                          dialog.dismiss();
                                       }
                                    });
                        AlertDialog mccMncDialog = builder.create();
                        mccMncDialog.show();

                     }
                  })
            .build();
   }

   private SettingItem buildNapiV3EnvItem() {
      return new SettingItem.SettingItemBuilder(this).setTitleRes(2132017518)
            .setSummary(getString(2132017517)+ " " + ServerEnvironment.getCurrentNapiV3Environment())
            .setClickListener(
                  new OnClickListener() {

                     public void onClick(View v) {
                        // There are only three choices, and this dialog takes no settings keys,
                        // unlike showEnvironmentDialog.
                        NapiV3Environment[] napiV3Environments = {
                              NapiV3Environment.Development,
                              NapiV3Environment.Staging,
                              NapiV3Environment.Production
                        };
                        DebugActions.showNapiV3EnvDialog(EnvironmentDebugSettingsActivity.this, 2132017518,
                              napiV3Environments,
                              refreshAction);
                        // As with the other environment rows, refreshAction runs now and is also
                        // handed to the dialog.
                        refreshAction.run();
                     }
                  })
            .build();
   }

   private SettingItem buildNewUserOrderPathItem() {
      // This key serves as the on/off flag that switches the label and gates the editor. The
      // edited URL is passed separately under NewUserOrderPathUrl.
      boolean useCustomNewUserOrderPath =
            AppSettings.getBoolean("/Settings/Debug/CustomNewUserOrderPathUrl");
      int customNewUserOrderPathLabelRes = useCustomNewUserOrderPath
            ? 2132017520
            : 2132017519;
      String newUserOrderUrl = AppSettings.getNewUserOrderPathUrl();
      // A null URL becomes empty so the summary shows only the label.
      if (newUserOrderUrl == null) {
         newUserOrderUrl = "";
      }

      return new SettingItem.SettingItemBuilder(this).setChecked(true)
            .setTitleRes(2132017520)
            .setSummary(getString(customNewUserOrderPathLabelRes)+ " " + newUserOrderUrl)
            .setClickListener(
                  new OnClickListener() {

                     public void onClick(View v) {
                        if (AppSettings.getBoolean("/Settings/Debug/CustomNewUserOrderPathUrl")) {
                           String savedNewUserUrl = AppSettings.getNewUserOrderPathUrl();

                           DebugActions.showEditDialog("New User Order Path",
                                 2130903049,
                                 savedNewUserUrl,
                                 "/Settings/Debug/CustomNewUserOrderPathUrl",
                                 "/Settings/Debug/NewUserOrderPathUrl",
                                 false,
                                 refreshAction,
                                 EnvironmentDebugSettingsActivity.this);
                        }
                     }
                  })
            .setExtra(new PreferenceBinding("/Settings/Debug/CustomNewUserOrderPathUrl"))
            .build();
   }

   private SettingItem buildSubBrandingItem() {
      return new SettingItem.SettingItemBuilder(this).setTitle("Override SubBranding")
            .setSummary("Set custom sub branding")
            .setClickListener(
                  new OnClickListener() {
                     public void onClick(View v) {
                        // All choice handling is left to DebugActions, with refreshAction as its
                        // callback. The summary is fixed text.
                        DebugActions.showSubBrandingDialog(EnvironmentDebugSettingsActivity.this, refreshAction);
                     }
                  })
            .build();
   }

   private SettingItem buildRegionHeaderItem() {
      return new SettingItem.SettingItemBuilder(this).setChecked(true)
            .setTitle("Region")
            .setType(SettingItem.Type.SECTION_HEADER)
            .build();
   }

   private SettingItem buildServerEnvItem() {
      // The summary shows the server environment current when the list is built; it changes only
      // after a refresh rebuilds the list.
      return new SettingItem.SettingItemBuilder(this).setTitleRes(2132017524)
            .setSummary(getString(2132017525)+ " " + ServerEnvironment.getCurrentServerEnvironment())
            .setClickListener(
                  new OnClickListener() {
                     @Override
                     public void onClick(View v) {
                        // Seven choices, none of them Custom. The dialog gets null for the custom
                        // URL key and true for its boolean argument, where the eremedy row passes
                        // false.
                        ServerEnvironment[] serverEnvironments = new ServerEnvironment[] {
                              ServerEnvironment.Error,
                              ServerEnvironment.Test,
                              ServerEnvironment.Int,
                              ServerEnvironment.ProdInt,
                              ServerEnvironment.Beta,
                              ServerEnvironment.Stage,
                              ServerEnvironment.Production
                        };
                        DebugActions.showEnvironmentDialog(EnvironmentDebugSettingsActivity.this, 2132017524,
                              serverEnvironments,
                              "/debug/serverEnv",
                              null,
                              true,
                              refreshAction);
                        refreshAction.run();
                     }
                  })
            .build();
   }

   private SettingItem buildShareHostEnvItem() {
      return new SettingItem.SettingItemBuilder(this).setTitleRes(2132017539)
            .setSummary(getString(2132017538)+ " " + ServerEnvironment.getCurrentShareHostEnvironment())
            .setClickListener(
                  new OnClickListener() {
                     @Override
                     public void onClick(View v) {
                        // Development, Staging and Production are the only share-host choices
                        // offered.
                        ShareHostEnvironment[] shareHostEnvironments = {
                              ShareHostEnvironment.Development,
                              ShareHostEnvironment.Staging,
                              ShareHostEnvironment.Production
                        };
                        DebugActions.showShareHostEnvDialog(EnvironmentDebugSettingsActivity.this, 2132017539,
                              shareHostEnvironments, refreshAction);
                        refreshAction.run();
                     }
                  })
            .build();
   }

   private SettingItem buildTmoHeaderItem() {
      return new SettingItem.SettingItemBuilder(this).setTitle("TMO Enriched Header value")
            .setClickListener(
                  new OnClickListener() {
                     @Override
                     public void onClick(View v) {
                        // Unlike the other editors, this one is built inline with its own input
                        // view instead of going through DebugActions.showEditDialog.
                        showEnrichmentHeaderDialog();
                     }
                  })
            .build();
   }

   private void showEnrichmentHeaderDialog() {
      String userModalTitle = "Add T-Mobile Enrichment Header";
      // The key is captured by the button listeners below, so it must stay effectively final.
      String enrichmentHeaderKey = "/Settings/Debug/EnrichmentHeaderString";

      // Read once when the dialog opens; both the label and the input field start from this value.
      String headerValueString = AppSettings.getString(enrichmentHeaderKey);
      View view = UiUtils.createInputView(EnvironmentDebugSettingsActivity.this);
      // These view ids must exist in the layout returned by createInputView. Otherwise
      // findViewById returns null and the following setText call throws.
      TextView header = (TextView) view.findViewById(2131363318);
      header.setText("Header value:" + headerValueString);

      // Declared final so the OK listener can read the edited text when the button is pressed.
      final EditText input = (EditText) view.findViewById(2131362608);
      input.setText(headerValueString);

      AlertDialog.Builder builder = new AlertDialog.Builder(EnvironmentDebugSettingsActivity.this).setTitle(
            userModalTitle)
            .setView(view)
            .setPositiveButton("Ok",
                  new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface dialog, int whichButton) {
                        // OK stores the text exactly as typed, without trimming, then refreshes.
                        AppSettings.setString(enrichmentHeaderKey, input.getText()
                              .toString());
                        refreshAction.run();
                     }
                  })
            .setNeutralButton("Clear",
                  new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface dialog, int whichButton) {
                        // Clear stores an empty string rather than removing the key, then
                        // refreshes.
                        AppSettings.setString(enrichmentHeaderKey, "");
                        refreshAction.run();
                     }
                  })
            .setNegativeButton("Cancel",
                  new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface dialog, int whichButton) {
                        // Cancel closes the dialog without writing anything or refreshing.
                        dialog.dismiss();
                     }
                  })
            .setCancelable(true);

      // show() creates and displays the dialog in one call.
      builder.show();
   }

   private SettingItem buildUpgradeOrderPathItem() {
      // Both keys are locals captured by the listener. The click check repeats the flag key as a
      // literal, which matches customUpgradeOrderPathUrl.
      String upgradeOrderPathUrl = "/Settings/Debug/UpgradeOrderPathUrl";
      String customUpgradeOrderPathUrl = "/Settings/Debug/CustomUpgradeOrderPathUrl";

      boolean useCustomUpgradeOrderPath =
            AppSettings.getBoolean(customUpgradeOrderPathUrl);
      int customUpgradeOrderPathLabelRes = useCustomUpgradeOrderPath
            ? 2132017543
            : 2132017542;
      String upgradeOrderPath = AppSettings.getUpgradeOrderPathUrl();
      if (upgradeOrderPath == null) {
         upgradeOrderPath = "";
      }

      return new SettingItem.SettingItemBuilder(this).setChecked(true)
            .setTitleRes(2132017543)
            .setSummary(getString(customUpgradeOrderPathLabelRes)+ " " + upgradeOrderPath)
            .setClickListener(
                  new OnClickListener() {

                     public void onClick(View v) {
                        if (AppSettings.getBoolean("/Settings/Debug/CustomUpgradeOrderPathUrl")) {
                           String savedUpgradeOrderUrl = AppSettings.getUpgradeOrderPathUrl();

                           // The flag key comes before the value key, the same order as every
                           // other showEditDialog call in this class.
                           DebugActions.showEditDialog("Upgrade Order Path",
                                 2130903050,
                                 savedUpgradeOrderUrl,
                                 customUpgradeOrderPathUrl,
                                 upgradeOrderPathUrl,
                                 false,
                                 refreshAction,
                                 EnvironmentDebugSettingsActivity.this);
                        }
                     }
                  })
            .setExtra(new PreferenceBinding(customUpgradeOrderPathUrl))
            .build();
   }

   private SettingItem buildAkamaiCountryItem() {
      // The binding and the click check use this flag key; the next key is passed to the editor as
      // the value key.
      String useAkamaiCountryCodePath = "/Settings/Debug/UseAkamaiCountryCode";
      String akamaiCountryCodePath = "/Settings/Debug/AkamaiCountryCode";

      boolean useCustomUpgradeOrderPath =
            AppSettings.getBoolean("/Settings/Debug/CustomUpgradeOrderPathUrl");
      int customAkamaiCountryCodeLabelRes = useCustomUpgradeOrderPath
            ? 2132017543
            : 2132017542;
      // The stored code is appended to the summary as returned, with no null substitution.
      String akamaiCountryCode = AppSettings.getAkamaiCountryCode();

      return new SettingItem.SettingItemBuilder(this).setChecked(true)
            .setTitleRes(2132017475)
            .setSummary(getString(customAkamaiCountryCodeLabelRes)+ " " + akamaiCountryCode)
            .setClickListener(
                  new OnClickListener() {

                     public void onClick(View v) {
                        // The flag is re-read on click, so the editor opens only while the
                        // override is on.
                        if (AppSettings.getBoolean(useAkamaiCountryCodePath)) {
                           String savedAkamaiCountryCode = AppSettings.getAkamaiCountryCode();

                           DebugActions.showEditDialog("Akamai Country Code",
                                 2130903044,
                                 savedAkamaiCountryCode,
                                 useAkamaiCountryCodePath,
                                 akamaiCountryCodePath,
                                 false,
                                 refreshAction,
                                 EnvironmentDebugSettingsActivity.this);
                        }
                     }
                  })
            .setExtra(new PreferenceBinding(useAkamaiCountryCodePath))
            .build();
   }

   private SettingItem buildBrandingHeaderItem() {
      return new SettingItem.SettingItemBuilder(this).setTitle("Branding")
            .setType(SettingItem.Type.SECTION_HEADER)
            .build();
   }

   private SettingItem buildBtmSmsNumberItem() {
      // The flag picks the summary label and, on click, decides whether the number editor opens.
      boolean useCustomBtmSmsNumber =
            AppSettings.getBoolean("/Settings/Debug/UseCustomBTMSmsNumber");
      int btmSmsNumberLabelRes = useCustomBtmSmsNumber
            ? 2132017477
            : 2132017476;
      // The number is shown as returned; this row does no null-to-empty step.
      String btmSmsNumber = AppSettings.getBtmSmsNumber();

      return new SettingItem.SettingItemBuilder(this).setChecked(true)
            .setTitleRes(2132017477)
            .setSummary(getString(btmSmsNumberLabelRes)+ " " + btmSmsNumber)
            .setClickListener(
                  new OnClickListener() {

                     public void onClick(View v) {
                        if (AppSettings.getBoolean("/Settings/Debug/UseCustomBTMSmsNumber")) {
                           String savedBtmSmsSetting = AppSettings.getBtmSmsNumber();

                           DebugActions.showEditDialog("BTM SMS Number",
                                 2130903043,
                                 savedBtmSmsSetting,
                                 "/Settings/Debug/UseCustomBTMSmsNumber",
                                 "/Settings/Debug/BTMSmsNumber",
                                 false,
                                 refreshAction,
                                 EnvironmentDebugSettingsActivity.this);
                        }
                     }
                  })
            .setExtra(new PreferenceBinding("/Settings/Debug/UseCustomBTMSmsNumber"))
            .build();
   }

   private SettingItem buildCurrentMccMncItem() {
      // Same pattern as the provisioned MCC-MNC row, but with the current MCC-MNC flag and value
      // keys.
      boolean isDebugCurrentMccMnc =
            AppSettings.getBoolean("/proxy/UseDebugCurrentMCCMNC");

      int currentMccMncLabelRes;
      if (isDebugCurrentMccMnc) {
         currentMccMncLabelRes = 2132017528;
      } else {
         currentMccMncLabelRes = 2132017526;
      }

      String savedCurrentMccMnc = AppSettings.getCurrentMccMnc();
      // A null code becomes empty, so the summary never shows the word null.
      if (savedCurrentMccMnc == null) {
         savedCurrentMccMnc = "";
      }

      return new SettingItem.SettingItemBuilder(this).setChecked(true)
            .setTitleRes(2132017527)
            .setSummary(getString(currentMccMncLabelRes)+ " " + savedCurrentMccMnc)
            .setClickListener(
                  new OnClickListener() {

                     public void onClick(View v) {
                        if (AppSettings.getBoolean("/proxy/UseDebugCurrentMCCMNC")) {
                           String debugCurrentMccMnc = AppSettings.getCurrentMccMnc();

                           // Uses the same array resource id as the provisioned MCC-MNC editor.
                           DebugActions.showEditDialog("CurrMCCMNC",
                                 2130903046,
                                 debugCurrentMccMnc,
                                 "/proxy/UseDebugCurrentMCCMNC",
                                 "/proxy/DebugCurrentMCCMNC",
                                 false,
                                 refreshAction,
                                 EnvironmentDebugSettingsActivity.this);
                        }
                     }
                  })
            .setExtra(new PreferenceBinding("/proxy/UseDebugCurrentMCCMNC"))
            .build();
   }

   private SettingItem buildDebugIpItem() {
      // The debug IP flag chooses the label and gates the IP editor in the same way as the MCC-MNC
      // rows.
      boolean isDebugIp =
            AppSettings.getBoolean("/proxy/UseDebugIP");

      int debugIpLabelRes;
      if (isDebugIp) {
         debugIpLabelRes = 2132017488;
      } else {
         debugIpLabelRes = 2132017486;
      }

      String savedIp = AppSettings.getDebugIp();
      // A null IP becomes empty before it is appended to the label.
      if (savedIp == null) {
         savedIp = "";
      }
      return new SettingItem.SettingItemBuilder(this).setChecked(true)
            .setTitleRes(2132017487)
            .setSummary(getString(debugIpLabelRes)+ " " + savedIp)
            .setClickListener(
                  new OnClickListener() {

                     public void onClick(View v) {
                        if (AppSettings.getBoolean("/proxy/UseDebugIP")) {
                           String debugIP = AppSettings.getDebugIp();

                           DebugActions.showEditDialog("DebugIP",
                                 2130903045,
                                 debugIP,
                                 "/proxy/UseDebugIP",
                                 "/proxy/DebugIP",
                                 false,
                                 refreshAction,
                                 EnvironmentDebugSettingsActivity.this);
                        }
                     }
                  })
            .setExtra(new PreferenceBinding("/proxy/UseDebugIP"))
            .build();
   }

   private SettingItem buildMdnItem() {
      // Same flag-and-editor pattern as the other rows, except that saving an MDN also triggers
      // derived settings through a dedicated runnable.
      boolean isDebugMdn =
            AppSettings.getBoolean("/proxy/UseDebugMdn");

      int mdnLabelRes;
      if (isDebugMdn) {
         mdnLabelRes = 2132017531;
      } else {
         mdnLabelRes = 2132017529;
      }

      String savedDebugMdn = AppSettings.getDebugMdn();
      if (savedDebugMdn == null) {
         savedDebugMdn = "";
      }

      return new SettingItem.SettingItemBuilder(this).setChecked(true)
            .setTitleRes(2132017530)
            .setSummary(getString(mdnLabelRes)+ " " + savedDebugMdn)
            .setClickListener(
                  new OnClickListener() {

                     public void onClick(View v) {
                        if (AppSettings.getBoolean("/proxy/UseDebugMdn")) {
                           // This shadows the outer savedDebugMdn and re-reads the value at click
                           // time.
                           String savedDebugMdn = AppSettings.getDebugMdn();

                           // Instead of refreshAction, this passes a fresh runnable from
                           // buildMdnRefreshRunnable, which derives other settings from the MDN
                           // before it refreshes.
                           DebugActions.showEditDialog("MDN",
                                 2130903048,
                                 savedDebugMdn,
                                 "/proxy/UseDebugMdn",
                                 "/proxy/DebugMdn",
                                 false,
                                 buildMdnRefreshRunnable(),
                                 EnvironmentDebugSettingsActivity.this);
                        }
                     }
                  })
            .setExtra(new PreferenceBinding("/proxy/UseDebugMdn"))
            .build();
   }

   private Runnable buildMdnRefreshRunnable() {
      return new Runnable() {
         public void run() {
            // Reads the MDN from settings when the runnable runs, not when it is built.
            String savedMdn = AppSettings.getDebugMdn();

            // Both lookups use the MDN as key. An MDN missing from a map leaves the related
            // settings untouched, and since the maps are backed by a HashMap a null MDN simply
            // misses.
            if (acrHeaderValues.containsKey(savedMdn)) {
               Map altEremedyHeaders = AppSettings.getExtraHeaders();

               String acrHeader =
                     (String) acrHeaderValues
                           .get(savedMdn);
               // The looked-up value goes into the current extra headers under x-vf-acr, replacing
               // any value already held under that name.
               altEremedyHeaders.put("x-vf-acr", acrHeader);

               // Set this so it will also show up in the debug settings UI.
               AppSettings.setBoolean("/Settings/Debug/UseCustomERemedyExtraHeader",
                     true);
               // The same header map is saved twice, once with each boolean flag value.
               AppSettings.setExtraHeaders(altEremedyHeaders, true);
               AppSettings.setExtraHeaders(altEremedyHeaders, false);
            }

            if (provisionedMccMncValues.containsKey(savedMdn)) {
               String mccMnc =
                     (String) provisionedMccMncValues
                           .get(savedMdn);

               // Turns on the provisioned MCC-MNC override, stores the mapped code and also copies
               // the MDN to /Settings/MDN.
               AppSettings.setBoolean("/proxy/UseDebugProvisionedMCCMNC", true);
               AppSettings.setString("/proxy/DebugProvisionedMCCMNC", mccMnc);
               AppSettings.setString("/Settings/MDN", savedMdn);
            }

            // Refresh runs whether or not either map matched, so the list is rebuilt after every
            // MDN edit.
            refreshAction.run();
         }
      };
   }

   @Override
   protected List buildSettingItems() {
      // The order of this list is the screen order: server environments first, then branding, then
      // the region rows.
      return Arrays.asList(
            buildServerEnvHeaderItem(),
            buildServerEnvItem(),
            buildEremedyEnvItem(),
            buildNapiV3EnvItem(),
            buildShareHostEnvItem(),
            buildForceRoamingItem(),
            buildBrandingHeaderItem(),
            buildSubBrandingItem(),
            buildTmoHeaderItem(),
            buildRegionHeaderItem(),
            buildMccMncCodesItem(),
            buildMdnItem(),
            buildProvisionedMccMncItem(),
            buildCurrentMccMncItem(),
            buildDebugIpItem(),
            buildNewUserOrderPathItem(),
            buildUpgradeOrderPathItem(),
            buildAkamaiCountryItem(),
            buildBtmSmsNumberItem(),
            buildExtraHeaderItem()
      );
   }

   @Override
   protected String getScreenTitle() {
      return "Environment";
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      // The maps are filled after super.onCreate. The MDN refresh runnable dereferences both, so
      // it must not run before this point.
      super.onCreate(savedInstanceState);

      // Both arrays are parsed with the same "key|value" rule. The first supplies MDN-to-header
      // values, the second MDN-to-MCC-MNC codes.
      acrHeaderValues = loadMccMncMap(this, 2130903042);
      provisionedMccMncValues = loadMccMncMap(this, 2130903047);
   }

}
