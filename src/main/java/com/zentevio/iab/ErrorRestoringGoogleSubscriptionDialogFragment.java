/*
 * Builds a plain alert telling the user that restoring a Google Play subscription failed; it
 * carries no arguments and its single button only dismisses it.
 */
package com.zentevio.iab;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.prirara.torraria.R;
import com.zentevio.fragment.dialog.BaseDialogFragment;

/**
 * This dialog is shown when restoring a subscription purchased on Google Play store fails.
 */
public class ErrorRestoringGoogleSubscriptionDialogFragment extends BaseDialogFragment {

    @Override
    protected AlertDialog onCreateAlertDialog(androidx.fragment.app.DialogFragment fragment, Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Cancelable, so the back button closes it as well as the OK button.
        builder.setMessage(R.string.google_iab_error_restoring_subscription_dialog)
                .setCancelable(true)
                .setPositiveButton(R.string.google_iab_error_restoring_subscription_dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // no action; the dialog just closes
                    }
                });
        return builder.create();
    }

}
