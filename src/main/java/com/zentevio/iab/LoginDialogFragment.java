/*
 * Builds an indeterminate progress dialog titled with the signing-in string resource as this
 * dialog fragment's content.
 */
package com.zentevio.iab;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.prirara.torraria.R;
import com.zentevio.fragment.dialog.BaseDialogFragment;

public class LoginDialogFragment extends BaseDialogFragment {
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(R.string.signin_dialog_signing_in);
        dialog.setIndeterminate(true);
        return dialog;
    }
}
