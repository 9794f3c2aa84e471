/*
 * Shows a dialog with up to three sign-up choices and reports the user's pick to a
 * ChooserListener. onCreateDialog wraps an inflated layout in an AlertDialog and returns null when
 * ConnectivityChecker reports the fragment as not attached. The third choice and its separator
 * appear only when stored account info has connect enabled. The listener is cleared in onPause, so
 * a caller must set it again after the fragment resumes, and clicks or cancels with no listener
 * just close the dialog.
 */
package com.zentevio.activity.signin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.zentevio.R;

import common.AccountHelper;
import common.AccountInfo;
import com.zentevio.util.dependencies.DependenciesManager;
import common.ConnectivityChecker;

public class SignUpChooserDialogFragment extends DialogFragment
        implements View.OnClickListener {

    interface ChooserListener {
        void onDismissed();
        void onFirstOptionSelected();
        void onSecondOptionSelected();
        void onThirdOptionSelected();
    }

    private ChooserListener chooserListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With retain off, the getRetainInstance check in onDestroyView is false, so the dismiss
        // message is left in place.
        setRetainInstance(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
            if(!ConnectivityChecker.isAttached(this)) {
                return null;
            }
            
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            View view = createDialogView();
            builder.setView(view);
        
            return builder.create();
    }

    private boolean isAccountConnected() {
        AccountInfo accountInfo = AccountHelper.getAccountInfo(DependenciesManager.get());
        // Missing account info counts as not connected, which hides the third choice.
        return accountInfo != null && accountInfo.isConnectEnabled();
    }

    private View createDialogView() {
            if(!ConnectivityChecker.isAttached(this)) {
                    return null;
            }
            
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View dialogView = inflater.inflate(R.layout.signup_chooser_dialog_view, null);

            dialogView.findViewById(R.id.action_facebook).setOnClickListener(this);
            dialogView.findViewById(R.id.action_create_up).setOnClickListener(this);
            // The third button only gets this fragment as click listener when connected; otherwise
            // it and its separator are removed from the layout with GONE.
            if(isAccountConnected()) {
                dialogView.findViewById(R.id.action_create_connect).setOnClickListener(this);
            } else {
                dialogView.findViewById(R.id.action_create_connect).setVisibility(View.GONE);
                dialogView.findViewById(R.id.separator_connect).setVisibility(View.GONE);
            }

            return dialogView;
    }

    @Override
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        
        super.onDestroyView();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Back or an outside touch arrives here as a cancel and is reported as onDismissed; a
        // button click closes the dialog through dismiss, which does not go through onCancel.
        if (chooserListener != null) {
            chooserListener.onDismissed();
        }
    }

    @Override
    public void onPause() {
            super.onPause();
            
        // Dropping the listener on pause means events from a paused fragment are not passed on.
        chooserListener = null;
    }

    public void setChooserListener(ChooserListener chooserListener) {
        this.chooserListener = chooserListener;
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the listener check closes the dialog even when nobody is listening.
        dismiss();
        if (chooserListener == null) {
            return;
        }
            
        // Ids other than the three actions fall through the switch and report nothing.
        switch (v.getId()) {
            case R.id.action_facebook: 
                chooserListener.onFirstOptionSelected();
                break;
            case R.id.action_create_up: 
                chooserListener.onSecondOptionSelected();
                break; 
            case R.id.action_create_connect: 
                chooserListener.onThirdOptionSelected();
                break; 
        }
    }
}
