/*
 * Shows the car mode legal disclaimer as a titleless dialog that slides up, with this fragment
 * handling its agree and cancel buttons. Agreeing records acceptance through CarModeDisclaimer,
 * dismisses the dialog and logs an event. Cancelling records the decline, switches ModesManager to
 * NORMAL and logs. onDismiss also switches to NORMAL whenever the disclaimer is not accepted, so
 * closing the dialog any other way resets the mode as well.
 */
package com.zentevio.modes.car;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zentevio.R;

import common.Analytics;
import common.AnalyticsEvents;
import common.AppMode;
import common.CarModeDisclaimer;
import com.zentevio.modes.ModesManager;

public class CarModeLegalDisclaimerDialog extends DialogFragment implements View.OnClickListener {
    public static CarModeLegalDisclaimerDialog newInstance(){
        return new CarModeLegalDisclaimerDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Base_AppTheme_NoActionBar);
    }

    @Override
    public void onStart() {
        //extra lines in onStart() will animate dialog opening
        super.onStart();
        // The animation is applied in onStart because the dialog and its window exist by this
        // point, unlike in onCreate.
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.bottomSlidingDialogAnimation);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.car_disclaimer, container);
        View agreeButton = view.findViewById(R.id.btnAgree);
        View disagreeButton = view.findViewById(R.id.btnCancel);

        agreeButton.setOnClickListener(this);
        disagreeButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAgree:
                // Acceptance is recorded before dismiss, so the isAccepted check in onDismiss can
                // see it and leave the mode alone.
                CarModeDisclaimer.accept(getActivity());
                dismiss();
                Analytics.logEvent(AnalyticsEvents.carDisclaimerAccepted());
                break;

            case R.id.btnCancel:
                // Decline does not dismiss the dialog; the mode change happens directly here.
                CarModeDisclaimer.decline(getActivity());
                ModesManager.setMode(AppMode.NORMAL);
                Analytics.logEvent(AnalyticsEvents.carDisclaimerDeclined());
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Activity activity = getActivity();
        if (activity != null && !CarModeDisclaimer.isAccepted(activity)) {
            ModesManager.setMode(AppMode.NORMAL);
        }
    }
}
