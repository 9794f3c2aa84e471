/*
 * Screen where the user switches the ear-print feature on or off at the end of the creation flow.
 * Toggling the bound switch calls the manager's enable or disable method right away. The audio
 * effect is turned off in onStart and back on in onStop. Pressing done logs the switch state, then
 * either posts a finish event on the shared bus or, when the switch is off, shows a dialog whose
 * two buttons also post that event. pendingEnableChoice carries the pressed button's choice into
 * the dismiss listener, which logs it and resets it to null.
 */
package com.zentevio.earprint.screens.enable;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.prirara.torraria.R;
import com.zentevio.earprint.screens.BaseEarPrintFragment;
import com.zentevio.earprint.screens.CreateEarPrintActivity;
import com.zentevio.earprint.screens.enable.tracking.EarPrintTracker;
import com.zentevio.reporting.amplitude.AmplitudeTracker;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.amplitude.model.events.ScreenDismissEvent;
import com.zentevio.reporting.amplitude.model.events.ScreenToggleEvent;

public class EarPrintEnableFragment extends BaseEarPrintFragment {

    @BindView(R.id.enable_earprint_switch)
    SwitchCompat enableEarPrintSwitch;

    private EarPrintTracker earPrintTracker = new EarPrintTracker();

    /**
     * Stays null unless a dialog button was pressed, so a back-key or outside-tap dismissal logs
     * null rather than true or false.
     */
    private Boolean pendingEnableChoice = null;

    @Override
    public EventName getAnalyticsScreen() {
        return EventName.EARPRINT_FINISH_SCREEN;
    }

    @Override
    public void onStart() {
        super.onStart();
        earPrintManager.setEffectEnabled(false);
        earPrintTracker.start(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        earPrintManager.onScreenResumed(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        earPrintManager.setEffectEnabled(true);
        earPrintTracker.stop(getActivity());
    }

    @Override
    public void onScreenExit() {
        // The switch field is null once the view bindings are cleared, and that case counts as not
        // turned off, so nothing is confirmed.
        final boolean turnedOff = enableEarPrintSwitch != null && !enableEarPrintSwitch.isChecked();
        if (turnedOff) {
            earPrintManager.confirmEarPrintDisabled(getActivity());
        }
    }

    /**
     * Fires on every checked change, including changes set from code. Both branches leave the
     * effect disabled, which matches the state onStart set.
     */
    @OnCheckedChanged(R.id.enable_earprint_switch)
    public void onEnableEarprint(boolean isChecked) {
        if (isChecked) {
            earPrintManager.enableEarPrint(getActivity());
            earPrintManager.setEffectEnabled(false);
        } else {
            earPrintManager.disableEarPrint(getActivity());
            earPrintManager.setEffectEnabled(false);
        }
    }

    @OnClick(R.id.btn_done)
    public void onDoneClick() {
        final Activity activity = getActivity();
        // getActivity() is null while the fragment is detached, and the dialog below needs an
        // Activity to build.
        if (activity == null) {
            return;
        }

        // Logged before branching, so both the finish path and the dialog path record the switch
        // state.
        AmplitudeTracker.logEvent(new ScreenToggleEvent(getAnalyticsScreen().eventName, enableEarPrintSwitch.isChecked()));

        if (enableEarPrintSwitch.isChecked()) {
            openCreateEarPrint();
        } else {
            buildTurnOffDialog(activity).show();
        }
    }

    private AlertDialog buildTurnOffDialog(Activity activity) {
        return new AlertDialog.Builder(activity)
                .setMessage(R.string.earprint_turn_earprint_dialog_message)
                .setPositiveButton(R.string.earprint_turn_earprint_dialog_positive_btn,
                        (dialog, which) -> onTurnOffConfirmed(activity, dialog, which))
                .setNegativeButton(R.string.earprint_turn_earprint_dialog_negative_btn,
                        (dialog, which) -> onTurnOffCancelled(activity, dialog, which))
                .setOnDismissListener(this::onTurnOffDismissed)
                .create();
    }

    private void onTurnOffConfirmed(Activity activity, DialogInterface dialog, int which) {
        earPrintManager.enableEarPrint(activity);
        openCreateEarPrint();
        pendingEnableChoice = true;
    }

    private void onTurnOffCancelled(Activity activity, DialogInterface dialog, int which) {
        earPrintManager.confirmEarPrintDisabled(activity);
        openCreateEarPrint();
        pendingEnableChoice = false;
    }

    /**
     * AlertDialog runs a button's callback before dismissing, so pendingEnableChoice is already
     * set here. Clearing it afterwards keeps a later dialog from reusing a stale value.
     */
    private void onTurnOffDismissed(DialogInterface dialog) {
        AmplitudeTracker.logEvent(new ScreenDismissEvent(pendingEnableChoice));
        pendingEnableChoice = null;
    }

    /**
     * Posts FinishEvent on the shared event bus for whatever subscribes to it; this method starts
     * nothing by itself.
     */
    private void openCreateEarPrint() {
        getDependencies().getEventBus().post(new CreateEarPrintActivity.FinishEvent());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_earprint_enable;
    }

    @Override
    public int getTitleResId() {
        return R.string.earprint_create_title;
    }

    public static final class Placeholder {}
}
