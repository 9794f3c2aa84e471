package com.zentevio.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

import com.zentevio.reporting.amplitude.events.EventName;

import appcontext.ContextHolder;

/**
 * Screen helpers: starting screens with the name of the screen they were opened from, toasts and
 * plain dialogs.
 */
public final class UiUtils {

    /** Intent extra: the screen (or event) that opened this one, for the screen-view reports. */
    public static final String EXTRA_SCREEN_VIEW_SOURCE = "com.prirara.extra.SCREEN_VIEW_SOURCE";

    /** Request codes of screens started for a result. */
    public static final class ActivityRequest {
        public static final int SIGN_IN = 3579;

        private ActivityRequest() {
        }
    }

    private UiUtils() {
    }

    // the screen a screen was opened from

    public static Intent addScreenViewSource(Intent intent, String source) {
        if (intent != null && source != null) {
            intent.putExtra(EXTRA_SCREEN_VIEW_SOURCE, source);
        }
        return intent;
    }

    public static Intent putSourceScreen(Intent intent, String source) { return addScreenViewSource(intent, source); }
    public static Intent putScreenName(Intent intent, String source) { return addScreenViewSource(intent, source); }
    public static Intent putSource(Intent intent, String source) { return addScreenViewSource(intent, source); }
    public static Intent addScreen(Intent intent, String source) { return addScreenViewSource(intent, source); }
    public static Intent putScreenExtra(Intent intent, String source) { return addScreenViewSource(intent, source); }
    public static Intent putFromScreen(Intent intent, String source) { return addScreenViewSource(intent, source); }
    public static Intent addSource(Intent intent, String source) { return addScreenViewSource(intent, source); }
    public static Intent putEventSource(Intent intent, String source) { return addScreenViewSource(intent, source); }
    public static Intent setSourceScreen(Intent intent, String source) { return addScreenViewSource(intent, source); }
    public static Intent putLaunchSource(Intent intent, String source) { return addScreenViewSource(intent, source); }

    /** The source the intent carries, or EventName.UNKNOWN's name when it carries none. */
    public static String getScreenViewSource(Intent intent) {
        String source = intent == null ? null : intent.getStringExtra(EXTRA_SCREEN_VIEW_SOURCE);
        return source != null ? source : EventName.UNKNOWN.eventName;
    }

    public static String getScreenViewSourceFromIntent(Intent intent) { return getScreenViewSource(intent); }
    public static String getSourceScreen(Intent intent) { return getScreenViewSource(intent); }
    public static String getSourceName(Intent intent) { return getScreenViewSource(intent); }
    public static String getLaunchSource(Intent intent) { return getScreenViewSource(intent); }
    public static String parseIntentExtras(Intent intent) { return getScreenViewSource(intent); }

    // starting screens

    public static void launchActivity(Context context, Class<?> activityClass) {
        if (context != null) {
            context.startActivity(newIntent(context, activityClass));
        }
    }

    /** Opens the debug settings' hub (the About screen's ten taps on the version). */
    public static void openDebugSettings(Context context) {
        launchActivity(context, com.zentevio.debug.settings.MainDebugSettingsActivity.class);
    }

    /** The content of an edit dialog: a header text (id header) over an edit field (id edit_text). */
    public static android.view.View inflateEditTextDialogView(Context context) {
        return android.view.LayoutInflater.from(context).inflate(com.zentevio.R.layout.dialog_edit_text, null);
    }

    public static void openActivity(Context context, Class<?> activityClass) { launchActivity(context, activityClass); }
    public static void launch(Context context, Class<?> activityClass) { launchActivity(context, activityClass); }
    public static void start(Context context, Class<?> activityClass) { launchActivity(context, activityClass); }

    /** Starts the screen with the name of the screen that opened it. */
    public static void startActivity(Context context, Class<?> activityClass, String source) {
        if (context != null) {
            context.startActivity(addScreenViewSource(newIntent(context, activityClass), source));
        }
    }

    public static void open(Context context, Class<?> activityClass, String source) { startActivity(context, activityClass, source); }
    public static void startActivityForScreen(Context context, Class<?> activityClass, String source) { startActivity(context, activityClass, source); }

    /** Starts the screen with the extras of the given intent. */
    public static void startActivity(Context context, Class<?> activityClass, Intent extrasFrom) {
        Intent intent = newIntent(context, activityClass);
        if (extrasFrom != null && extrasFrom.getExtras() != null) {
            intent.putExtras(extrasFrom.getExtras());
        }
        context.startActivity(intent);
    }

    public static void start(Context context, Class<?> activityClass, Bundle extras) {
        Intent intent = newIntent(context, activityClass);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    private static Intent newIntent(Context context, Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /** Whether the app opens the web and content links that VIEW intents carry. */
    public static boolean isViewIntentSupported() {
        return true;
    }

    /** Reports a view of the screen that the event name names (e.g. a sign-in's main screen). */
    public static void sendScreen(Context context, String eventName) {
        com.zentevio.reporting.amplitude.AmplitudeTracker.track(new com.zentevio.reporting.amplitude.events.AmplitudeEvent(eventName));
    }

    public static boolean hasConnectivity(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // toasts and dialogs

    public static void showToast(int messageRes) {
        Context context = ContextHolder.get();
        if (context != null) {
            showToast(context, messageRes);
        }
    }

    public static void showToast(String message) {
        Context context = ContextHolder.get();
        if (context != null) {
            showToast(context, message);
        }
    }

    public static void showToast(Context context, int messageRes) {
        Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(int messageRes) { showToast(messageRes); }
    public static void showMessage(String message) { showToast(message); }
    public static void showMessage(Context context, int messageRes) { showToast(context, messageRes); }
    public static void showMessage(Context context, String message) { showToast(context, message); }
    public static void showErrorToast(Context context, String message) { showToast(context, message); }
    public static void showErrorMessage(Context context, String message) { showToast(context, message); }

    /** Something failed that the user can't act on: "Something went wrong. Please try again." */
    public static void showGenericError(Context context) {
        showToast(context, com.zentevio.R.string.generic_error_msg);
    }

    /** A dialog with the title, the message and an OK button that runs the listener (if any). */
    public static AlertDialog showAlertDialog(Context context, String title, String message,
                                              DialogInterface.OnClickListener onOk) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, onOk)
                .create();
        dialog.show();
        return dialog;
    }

    /** A dialog with the title, the message and an OK button; the listener runs when it closes. */
    public static AlertDialog showDialog(Context context, String title, String message,
                                         DialogInterface.OnDismissListener onDismiss) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(onDismiss)
                .create();
        dialog.show();
        return dialog;
    }

    /** Posts a notification under the id (a later one of the same id replaces it); flags are added to its own. */
    public static void showNotification(Context context, int icon, String title, String text,
                                        android.app.PendingIntent contentIntent, int flags, int id) {
        android.app.NotificationManager nm = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new android.app.NotificationChannel("general",
                    context.getString(com.zentevio.R.string.app_name), android.app.NotificationManager.IMPORTANCE_DEFAULT));
        }
        android.app.Notification notification = new androidx.core.app.NotificationCompat.Builder(context, "general")
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(contentIntent)
                .build();
        notification.flags |= flags;
        nm.notify(id, notification);
    }

    /** Dismisses the dialog if it is showing; null is ignored. */
    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** The home screen, named by class name: it lives in a package that is built after this one. */
    static final String HOME_ACTIVITY = "com.zentevio.home.HomeActivity";

    /** Opens the home screen on top of a cleared task, reporting the given screen as its source. */
    public static void openHome(Context context, String source) {
        Intent intent = new Intent().setClassName(context, HOME_ACTIVITY)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(addScreenViewSource(intent, source));
    }

    /** The member's home; once signed out (a sign-out's last step), the app's start, which opens the sign-in. */
    public static void goToHome(Context context) {
        if (com.zentevio.util.dependencies.DependenciesManager.get().getLoginManager().isLoggedIn()) {
            openHome(context, null);
        } else {
            o.NetworkState.restartApp(context);
        }
    }

    /** The extras that a screen hands on to the sign-in screen it opens; null when it has none. */
    public static Bundle getLoginExtras(Intent intent) {
        return intent == null ? null : intent.getExtras();
    }

    /** Shows a dialog with a title, a message and one button. */
    public static AlertDialog showDialogWithButton(Context context, String title, String message, int buttonRes,
                                                   DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonRes, listener)
                .create();
        dialog.show();
        return dialog;
    }

    /** Tells that signing in needs a connection; cancelable says whether back dismisses it. */
    public static AlertDialog showSignInPrompt(Context context, boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(com.zentevio.R.string.no_internet_connectivity_title)
                .setMessage(com.zentevio.R.string.no_internet_connectivity_message)
                .setPositiveButton(com.zentevio.R.string.ok, null)
                .setCancelable(cancelable)
                .create();
        dialog.show();
        return dialog;
    }

    /** A dialog whose action button runs the listener, beside a cancel button. */
    public static AlertDialog showThreeButtonDialog(Context context, String title, String message, String actionText,
                                                    DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(actionText, listener)
                .setNegativeButton(com.zentevio.R.string.cancel, null)
                .create();
        dialog.show();
        return dialog;
    }

    /** Opens the home screen; false when no home screen could be started. */
    public static boolean goToHomeScreen(Context context) {
        try {
            openHome(context, null);
            return true;
        } catch (android.content.ActivityNotFoundException e) {
            return false;
        }
    }

    /** A dialog body with a label (R.id.header) over a text field (R.id.edit_text). */
    public static android.view.View createInputView(Context context) {
        return android.view.LayoutInflater.from(context)
                .inflate(com.prirara.torraria.R.layout.activity_environment_debug_settings, null);
    }

    /** An automatic sign-in failed: the session's tokens are forgotten, so the app goes on signed out. */
    public static void resetSession(Context context) {
        AppSettings.clearSessionPrefs();
    }
    /** The account's device slots are full: OK frees one (the next device that the registry holds); the callback hears how it went. */
    public static AlertDialog showDeviceLimitDialog(Context context, String username, String password,
                                                    com.zentevio.net.NetworkCallback<String> callback) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(com.zentevio.R.string.device_limit_title)
                .setMessage(com.zentevio.R.string.device_limit_message)
                .setPositiveButton(android.R.string.ok, (d, which) -> com.zentevio.util.dependencies.DependenciesManager
                        .get().getDeviceRegistry().deauthorizeNext(username, password, callback))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
        return dialog;
    }
}
