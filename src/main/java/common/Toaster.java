package common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.zentevio.R;
import com.zentevio.util.UiUtils;

/**
 * The short messages that screens show: toasts, and the alert of a device that can't play.
 */
public final class Toaster {

    private Toaster() {
    }

    public static void show(Context context, int messageRes) {
        UiUtils.showToast(context, messageRes);
    }

    public static void showToast(Context context, int messageRes) {
        UiUtils.showToast(context, messageRes);
    }

    public static void showToast(int messageRes) {
        UiUtils.showToast(messageRes);
    }

    /** A toast of the given text and length (Toast.LENGTH_SHORT or LENGTH_LONG), to show. */
    public static android.widget.Toast make(Context context, CharSequence text, int duration) {
        return android.widget.Toast.makeText(context, text, duration);
    }

    /** This device can't run the player. */
    public static void showAlert(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.install_player_error)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /** Kids mode was left. */
    public static void showModeExit(Activity activity) {
        UiUtils.showToast(activity, R.string.kids_mode_exited);
    }

    /** The radio is switched off in this build. */
    public static void showRadioUnavailable(Activity activity) {
        UiUtils.showToast(activity, R.string.radio_unavailable);
    }

    /** Opens the screen of the activity class. */
    public static void launch(Context context, Class<? extends Activity> activityClass) {
        context.startActivity(new android.content.Intent(context, activityClass));
    }

    /** The sign-in's dialogs (its progress and failure dialogs) close, as the sign-in screen ends. */
    public static void dismissAll(Activity activity) {
        for (java.lang.ref.Reference<android.app.Dialog> ref : com.zentevio.login.LoginManager.managedDialogs.values()) {
            UiUtils.dismissDialog(ref.get());
        }
    }

    /**
     * A page in a dialog with the given title; the page may lead only to addresses that match one of
     * the patterns (others are not followed).
     */
    public static void openWebView(Activity activity, String url, String title, boolean javaScript,
                                   final String[] allowedUrlPatterns) {
        android.webkit.WebView webView = new android.webkit.WebView(activity);
        webView.getSettings().setJavaScriptEnabled(javaScript);
        webView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String next) {
                for (String pattern : allowedUrlPatterns) {
                    if (java.util.regex.Pattern.matches(pattern, next)) {
                        return false;
                    }
                }
                return true;
            }
        });
        webView.loadUrl(url);
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(webView)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /** The screen needs the network, and there is none. */
    public static void showConnectionError(Activity activity) {
        UiUtils.showToast(activity, R.string.connection_error);
    }

    /**
     * A provisioning page ended with an action: the home screen opens (closing the pages above it)
     * with the page's extras and the action as its provisioningFlowExitAction.
     */
    public static void showPage(Context context, android.content.Intent pageIntent, String action) {
        android.content.Intent intent = homeIntent(context);
        if (pageIntent.getExtras() != null) {
            intent.putExtras(pageIntent.getExtras());
        }
        intent.putExtra("provisioningFlowExitAction", action);
        context.startActivity(intent);
    }

    /** A provisioning page was left (exit or error): the home screen comes back over it. */
    public static void closePage(Context context) {
        context.startActivity(homeIntent(context));
    }

    private static android.content.Intent homeIntent(Context context) {
        return new android.content.Intent(context, com.zentevio.activity.HomeScreenActivity.class)
                .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /** A page opened over the current one, titled with the message. */
    public static void showPopup(Context context, String url, String message, boolean javaScript,
                                 String[] allowedUrlPatterns) {
        android.content.Intent intent = new android.content.Intent(context, com.zentevio.activity.WebActivity.class)
                .putExtra("INTENT_REQUEST_DATA", new com.zentevio.activity.WebActivity.WebRequest(url, message, null))
                .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
