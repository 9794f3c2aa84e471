/*
 * Shows an indeterminate progress dialog whose message comes from the fragment's arguments, so the
 * message survives the fragment being recreated.
 */
package com.zentevio.fragment.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * A spinner with a message, shown while the screen waits for an answer.
 */
public class ProgressDialogFragment extends RhapsodyDialogFragment {

    private static final String MESSAGE = "message";

    /**
     * Create the fragment only through this method, because onCreateDialog reads the message from
     * arguments that only this factory sets.
     */
    public static ProgressDialogFragment newInstance(String message) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString(MESSAGE, message);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        // Indeterminate, so the dialog spins without showing any amount of progress.
        dialog.setIndeterminate(true);
        dialog.setMessage(getArguments().getString(MESSAGE));
        return dialog;
    }
}
