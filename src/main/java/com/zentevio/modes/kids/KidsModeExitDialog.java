/*
 * Presents the kids mode exit challenge as a dialog with a scheduled auto-dismiss task.
 * onCreateView builds an ExitVerifier around the koi view, with this dialog as its listener, and
 * puts the challenge's label into the instruction text. onExitConfirmed and onExitCancelled log a
 * shared exit event with a success or fail outcome. A confirmed exit also switches AppModeFlags to
 * NORMAL and shows a toast. When the dialog closes while kids mode is still set, KidsModeGuard is
 * resumed.
 */
package com.zentevio.modes.kids;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.zentevio.R;

import java.util.Timer;

import common.Analytics;
import analytics.AnalyticsEvent;
import common.AppMode;
import common.AutoDismissTask;
import common.CloseClickListener;
import common.EventType;
import common.ExitVerifier;
import common.AppModeFlags;
import common.KidsModeGuard;
import common.ModeEvent;
import common.Toaster;

public class KidsModeExitDialog extends DialogFragment implements ExitVerifier.Listener {

    /**
     * Static, so every dialog instance shares one event object; each outcome sets exitOutCome on
     * it before logging.
     */
    private static final AnalyticsEvent exitEvent = new ModeEvent(EventType.KIDS_EXIT);

    private Timer autoDismissTimer;

    public static KidsModeExitDialog newInstance(){
        return new KidsModeExitDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_KidsMode_AppCompat_Dialog);
        // Scheduled at creation rather than when shown, so the delay also counts the time before
        // the dialog appears.
        scheduleAutoDismiss();
    }

    @Override
    public void onStart() {
        //extra lines in onStart() will animate dialog opening
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.centeredSlidingDialogAnimation);
    }

    private void scheduleAutoDismiss() {
        autoDismissTimer = new Timer();
        // A java.util.Timer runs the task once on its own background thread, 7000 ms after
        // scheduling.
        autoDismissTimer.schedule(new AutoDismissTask(this), 7000);
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops a pending task from running after the fragment is destroyed, and
        // clearing the field drops the timer.
        if (autoDismissTimer != null) {
            autoDismissTimer.cancel();
            autoDismissTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_kids_mode_exit_dialog, container);

        View spoofButton = view.findViewById(R.id.koi);
        ExitVerifier verifier = new ExitVerifier(getActivity(), spoofButton, this);

        TextView dialogLabel = (TextView) view.findViewById(R.id.kids_exit_label);
        // Html.fromHtml lets the instruction string carry markup, with the challenge's label
        // string substituted as its format argument.
        dialogLabel.setText(Html.fromHtml(getString(R.string.kids_mode_exit_dialog_instruction,
                getString(verifier.getChallenge().labelResId))));

        view.findViewById(R.id.km_dialog_close_btn).setOnClickListener(new CloseClickListener(this));
        return view;
    }

    @Override
    public void onExitConfirmed() {
        // Only a confirmed exit switches the mode; a cancelled attempt logs a fail outcome and
        // leaves the dialog open.
        dismiss();
        exitEvent.addAttribute("exitOutCome", "success");
        Analytics.logEvent(exitEvent);
        AppModeFlags.setMode(AppMode.NORMAL);
        Toaster.showModeExit(getActivity());
    }

    @Override
    public void onExitCancelled() {
        exitEvent.addAttribute("exitOutCome", "fail");
        Analytics.logEvent(exitEvent);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (AppModeFlags.isKidsMode()) {
            // Still in kids mode after the dialog closes
            KidsModeGuard.resume();
        }
    }
}
