/*
 * Handles a playback session that is no longer valid. doSessionInvalidEvent stops playback, puts
 * the widget into its error state and raises the playback-session alert. showPlaybackSessionAlert
 * shows either the dual-stream upsell or an OK dialog. Both methods are static and need only a
 * Context.
 */
package com.zentevio.player.validation;

import android.content.Context;
import android.content.DialogInterface;

import com.prirara.torraria.R;
import com.zentevio.RhapsodyApplication;
import com.zentevio.activity.alerts.ActivityDialogs;
import com.zentevio.player.MediaPlaybackTimer;
import com.zentevio.upsell.UpsellReason;
import com.zentevio.upsell.ui.LegacyUpsellActivity;
import com.zentevio.util.UiUtils;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.widget.OneByFourWidgetProvider;

public class SessionValidationHelper {

    public static void doSessionInvalidEvent(Context context) {
        DependenciesManager.get().getPlaybackService().stop(context);
        OneByFourWidgetProvider.sendWidgetAction(context,
            "com.prirara.widget.AbstractWidgetProvider.SHOW_WIDGET_ERROR");
        RhapsodyApplication.showAlert(ActivityDialogs.AlertType.ShowPlaybackSessionAlert);
    }

    public static void showPlaybackSessionAlert(final Context context) {
        // Accounts eligible for the dual-stream upsell get the upsell screen instead of the
        // dialog, and this branch sends no widget action.
        if (DependenciesManager.get().getEntitlementManager().shouldShowDualStreamUpsell(context)) {
            LegacyUpsellActivity.showUpsell(context, UpsellReason.DUAL_STREAM);
        } else {
            //default playbackMsg to single session validation message
            int playbackMsg = R.string.playback_session_validate_msg;

            // stream type 2 is the dual stream account
            if(DependenciesManager.get().getEntitlementManager().getStreamType() == 2) {
                playbackMsg = R.string.playback_session_validate_msg_dual;
            }

            UiUtils.showAlertDialog(
                context,
                context.getResources().getString(R.string.playback_session_validate_title),
                context.getResources().getString(playbackMsg),
                context.getResources().getString(R.string.ok_accept),
                new DialogInterface.OnDismissListener() {

                    public void onDismiss(DialogInterface dialog) {
                        // Dismissing the dialog, by OK or any other way, stops the playback timer
                        // and clears the widget error state that SHOW_WIDGET_ERROR set.
                        MediaPlaybackTimer.stopTimer("app is forcing stop, stopping timer");
                        OneByFourWidgetProvider.sendWidgetAction(context,
                            "com.prirara.widget.AbstractWidgetProvider.CLEAR_WIDGET_ERROR");
                    }
                });
        }
    }
}
