package com.zentevio.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog fragment whose dialog its subclass builds as an AlertDialog; a subclass that gives none
 * (its activity is gone) gets a plain dialog.
 */
public class BaseDialogFragment extends DialogFragment {

    protected AlertDialog onCreateAlertDialog(DialogFragment dialogFragment, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dialog = onCreateAlertDialog(this, savedInstanceState);
        return dialog != null ? dialog : super.onCreateDialog(savedInstanceState);
    }
}
