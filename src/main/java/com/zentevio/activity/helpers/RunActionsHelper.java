/*
 * Lets code with no activity at hand ask for a UI action that then runs on whatever BaseActivity
 * is active. runOrDeferAction performs the action at once when BaseActivity.getActiveActivity()
 * returns one; otherwise it stores a true flag in AppSettings under that action's key.
 * runPendingActions, given an activity, walks every RunAction and performs each one whose flag is
 * set. performAction removes the flag before acting, so repeated deferrals of the same action
 * collapse into a single run.
 */
package com.zentevio.activity.helpers;

import android.content.Intent;

import com.zentevio.R;
import com.zentevio.RhapsodyApplication;
import com.zentevio.activity.BaseActivity;
import com.zentevio.offline.security.OfflineAccessDialogs;
import com.zentevio.ui.dialog.TorrariaDialogBuilder;
import com.zentevio.util.AppSettings;

import java.util.EnumSet;

/**
 * A helper for providing functions that can be called from any
 * context, and ensuring they end up running on an active activity.
 */
public abstract class RunActionsHelper {

    /**
     * Actions that can be requested; their declaration order is the order in which
     * runPendingActions performs pending ones.
     */
    public enum RunAction {
        ShowPlaybackSessionAlert,
        ShowGetOnlineNowDialog,
        ShowGetOnlineSoonDialog,
        ShowAccountProblemDialog,
        CheckOnOfflineStatus,
        ShowNetworkStreamingWarning,
        ShowSlowBufferDialog,
        ShowSlowBufferHQDialog;

        /**
         * Optional text read by the get-online-soon and account-problem dialogs. It lives on the
         * shared enum constant, so setting it affects every later use of that constant, and a
         * deferral stores only the flag, not this text.
         */
        String message;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    public static void runPendingActions(BaseActivity activity) {
        // EnumSet iterates in ordinal order, so pending actions run in the order the constants are
        // declared.
        for (RunAction action : EnumSet.allOf(RunAction.class)) {
            if (AppSettings.getBoolean(AppSettings.getRunActionKey(action))) {
                performAction(activity, action);
            }
        }
    }

    private static void performAction(BaseActivity activity, RunAction action) {
        // Removing the key first means a direct call also cancels any earlier deferred request for
        // the same action, and a pending action is not repeated by the next runPendingActions.
        AppSettings.remove(AppSettings.getRunActionKey(action));

        switch (action) {
            case ShowPlaybackSessionAlert:

                new TorrariaDialogBuilder(activity)
                        .setTitleRes(R.string.offline_error_session_dialog_title)
                        .setBodyRes(R.string.offline_error_session_dialog_message)
                        .setGotItRes(R.string.got_it, TorrariaDialogBuilder.ButtonStyle.BLUE, null)
                        .create()
                        .show();
                break;

            case ShowGetOnlineNowDialog:
                OfflineAccessDialogs.showGetOnlineNowDialog(activity);
                break;


            case ShowGetOnlineSoonDialog:
                OfflineAccessDialogs.showGetOnlineSoonDialog(activity, action.getMessage());
                break;

            case ShowAccountProblemDialog:
                OfflineAccessDialogs.showAccountProblemDialog(activity, action.getMessage());
                break;

            case CheckOnOfflineStatus:
                Intent intent = new Intent("com.prirara.offline.offlinestatuschanged");
                RhapsodyApplication.getInstance().dispatchIntent(intent);
                break;

            case ShowNetworkStreamingWarning:
                // The count is incremented and saved before the choice: a stored 3 becomes 4,
                // which is over 3, so 603 is shown; a stored 2 becomes 3, so 601 is shown.
                int count = AppSettings.getNetworkStreamingWarningCount();
                AppSettings.setNetworkStreamingWarningCount(++count);

                if (count > 3) {
                    activity.showDialogFragment(603);
                } else {
                    activity.showDialogFragment(601);
                }
                break;

            case ShowSlowBufferDialog:
                // Both slow-buffer actions show nothing when this setting is off, but their flag
                // has already been cleared above.
                if (AppSettings.isSlowBufferDialogEnabled()) {
                    activity.showDialogFragment(803);
                }
                break;

            case ShowSlowBufferHQDialog:
                if (AppSettings.isSlowBufferDialogEnabled()) {
                    activity.showDialogFragment(804);
                }
                break;
        }
    }

    public static void runOrDeferAction(RunAction action) {
        // With no active activity, only the boolean flag is saved, and the action waits until some
        // code calls runPendingActions with an activity.
        if (BaseActivity.getActiveActivity() != null) {
            performAction(BaseActivity.getActiveActivity(), action);
        } else {
            AppSettings.putBoolean(AppSettings.getRunActionKey(action), true);
        }
    }

}
