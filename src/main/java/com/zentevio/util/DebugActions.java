package com.zentevio.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.torraria.service.network.NapiV3Environment;
import com.torraria.service.network.ShareHostEnvironment;
import com.zentevio.net.ServerEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The dialogs of the debug settings screens. Each writes the chosen value to AppSettings under the
 * key it is given and then runs the screen's refresh action, so the screen shows the new value.
 * The boolean argument that every dialog takes is passed on as the callers give it; none of them
 * shows what it changes.
 */
public final class DebugActions {

    /** The option that opens a text field instead of taking a listed value. */
    public static final String MANUAL_ENTRY = "[Manual Entry]";

    private DebugActions() {
    }

    /** Lists the environments; the chosen one's name is stored under prefKey, Custom asks for its URL. */
    public static void showEnvironmentDialog(final Activity activity, int titleRes, final ServerEnvironment[] environments,
            final String prefKey, final String customUrlKey, boolean flag, final Runnable refreshAction) {
        String[] names = new String[environments.length];
        for (int i = 0; i < environments.length; i++) {
            names[i] = environments[i].name();
        }
        new AlertDialog.Builder(activity).setTitle(titleRes)
                .setItems(names, (dialog, which) -> {
                    ServerEnvironment chosen = environments[which];
                    AppSettings.putString(prefKey, chosen.name());
                    if (chosen == ServerEnvironment.Custom && customUrlKey != null) {
                        showTextInputDialog(activity.getString(titleRes), AppSettings.getString(customUrlKey), customUrlKey,
                                false, refreshAction, activity);
                    } else if (refreshAction != null) {
                        refreshAction.run();
                    }
                })
                .show();
    }

    public static void showShareHostEnvDialog(Activity activity, int titleRes, final ShareHostEnvironment[] environments,
            final Runnable refreshAction) {
        String[] names = new String[environments.length];
        for (int i = 0; i < environments.length; i++) {
            names[i] = environments[i].name();
        }
        new AlertDialog.Builder(activity).setTitle(titleRes)
                .setItems(names, (dialog, which) -> {
                    AppSettings.putInt(ShareHostEnvironment.PREFS_PATH, environments[which].getCode());
                    if (refreshAction != null) refreshAction.run();
                })
                .show();
    }

    /** Lists the NAPI v3 environments; the chosen one's code is stored, which ServerEnvironment reads. */
    public static void showNapiV3EnvDialog(Activity activity, int titleRes, final NapiV3Environment[] environments,
            final Runnable refreshAction) {
        String[] names = new String[environments.length];
        for (int i = 0; i < environments.length; i++) {
            names[i] = environments[i].name();
        }
        new AlertDialog.Builder(activity).setTitle(titleRes)
                .setItems(names, (dialog, which) -> {
                    AppSettings.putInt(NapiV3Environment.PREFS_PATH, environments[which].getCode());
                    if (refreshAction != null) refreshAction.run();
                })
                .show();
    }

    /** Edits a value of the preset list arrayRes (or typed in) under valueKey; flagKey turns it on. */
    public static void showEditDialog(String title, int arrayRes, String currentValue, String flagKey, String valueKey,
            boolean flag, Runnable refreshAction, Activity activity) {
        String[] presets = activity.getResources().getStringArray(arrayRes);
        List<String> options = new ArrayList<>(Arrays.asList(presets));
        options.add(MANUAL_ENTRY);
        showOptionsDialog(title, options.toArray(new String[0]), currentValue, flagKey, valueKey, flag, refreshAction,
                activity);
    }

    /**
     * Picks one of the options for valueKey; "[Manual Entry]" asks for the value instead. With a
     * flagKey, a stored value also turns its flag on.
     */
    public static void showOptionsDialog(final String title, final String[] options, final String currentValue,
            final String flagKey, final String valueKey, final boolean flag, final Runnable refreshAction,
            final Activity activity) {
        int checked = Arrays.asList(options).indexOf(currentValue);
        new AlertDialog.Builder(activity).setTitle(title)
                .setSingleChoiceItems(options, checked, (dialog, which) -> {
                    dialog.dismiss();
                    if (MANUAL_ENTRY.equals(options[which])) {
                        showTextInputDialog(title, currentValue, valueKey, flag, () -> {
                            if (flagKey != null) AppSettings.putBoolean(flagKey, true);
                            if (refreshAction != null) refreshAction.run();
                        }, activity);
                        return;
                    }
                    AppSettings.putString(valueKey, options[which]);
                    if (flagKey != null) AppSettings.putBoolean(flagKey, true);
                    if (refreshAction != null) refreshAction.run();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Asks for a text; an empty one removes the value under key. */
    public static void showTextInputDialog(String title, String currentValue, final String key, boolean flag,
            final Runnable refreshAction, Activity activity) {
        final EditText input = new EditText(activity);
        input.setSingleLine(true);
        input.setText(currentValue);
        new AlertDialog.Builder(activity).setTitle(title)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String value = input.getText().toString().trim();
                    if (TextUtils.isEmpty(value)) {
                        AppSettings.remove(key);
                    } else {
                        AppSettings.putString(key, value);
                    }
                    if (refreshAction != null) refreshAction.run();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** The cobrand suffix that sub-branded builds add to the app's name and server calls. */
    public static void showSubBrandingDialog(Activity activity, Runnable refreshAction) {
        showTextInputDialog("Sub branding", AppSettings.getCobrandSuffix(), "/LoginManager/CobrandSuffix", false,
                refreshAction, activity);
    }

    public static void showAppVersionOverrideDialog(Activity activity, Runnable refreshAction) {
        showTextInputDialog("App version override", AppSettings.getAppVersionOverride(), "/Settings/AppVersionOverride",
                false, refreshAction, activity);
    }

    /** Clears every stored setting of the app. */
    public static void clearAll(Activity activity) {
        activity.getSharedPreferences(AppSettings.PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
        UiUtils.showToast(activity, "All settings cleared");
    }
}
