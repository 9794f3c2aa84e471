package com.zentevio.offline.security;

import android.app.Activity;

import com.zentevio.R;
import com.zentevio.ui.dialog.TorrariaDialogBuilder;

/**
 * The dialogs that tell the member about the offline access of their downloads: offline too long
 * (get online now), soon offline too long (get online soon, with the time left in the message),
 * and a problem with the account (the service's message).
 */
public final class OfflineAccessDialogs {

    private OfflineAccessDialogs() {
    }

    public static void showGetOnlineNowDialog(Activity activity) {
        show(activity, activity.getString(R.string.offline_get_online_now_title),
                activity.getString(R.string.offline_get_online_now_message));
    }

    public static void showGetOnlineSoonDialog(Activity activity, String message) {
        show(activity, activity.getString(R.string.offline_get_online_soon_title), message);
    }

    public static void showAccountProblemDialog(Activity activity, String message) {
        show(activity, activity.getString(R.string.offline_account_problem_title), message);
    }

    private static void show(Activity activity, String title, String body) {
        new TorrariaDialogBuilder(activity)
                .setTitle(title)
                .setBody(body)
                .setGotItRes(R.string.got_it, TorrariaDialogBuilder.ButtonStyle.BLUE, null)
                .create()
                .show();
    }
}
