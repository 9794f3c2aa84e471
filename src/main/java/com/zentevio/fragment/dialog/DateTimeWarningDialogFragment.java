/*
 * Shows a warning about the device date and time, made by formatting the ms_date_time string into
 * the date_time_warning template. It has a Close button and a button leading to date and time
 * settings, and both listeners receive this fragment. Returning a built dialog keeps
 * AlertDialogFragment from using its default.
 */
package com.zentevio.fragment.dialog;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.zentevio.R;

import core.CloseDialogListener;
import core.OpenSettingsListener;

public class DateTimeWarningDialogFragment extends AlertDialogFragment {

    @Override
    protected AlertDialog onCreateAlertDialog(DialogFragment dialogFragment, Bundle savedInstanceState) {
        String warning = String.format(getString(R.string.date_time_warning), getString(R.string.ms_date_time));

        return new AlertDialog.Builder(getActivity())
                .setMessage(warning)
                .setNegativeButton(R.string.close, new CloseDialogListener(this))
                .setPositiveButton(R.string.date_and_time_settings, new OpenSettingsListener(this))
                .create();
    }
}
