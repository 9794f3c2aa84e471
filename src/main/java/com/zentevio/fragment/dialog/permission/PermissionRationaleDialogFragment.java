/*
 * Base for permission rationale dialogs: each subclass supplies the message, and the subclasses
 * here override requestPermission to ask for the permission. This class builds a dialog with a
 * positive and a negative button whose listener classes receive this fragment and the hosting
 * dialog fragment.
 */
package com.zentevio.fragment.dialog.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.zentevio.fragment.dialog.AlertDialogFragment;

import common.RationaleNegativeListener;
import common.RationalePositiveListener;

public abstract class PermissionRationaleDialogFragment extends AlertDialogFragment {
    public interface RationaleListener {
        void onAccept();
        void onDecline();
    }
    private RationaleListener listener;
    @Override protected AlertDialog onCreateAlertDialog(DialogFragment fragment, Bundle savedInstanceState) {
        return buildDialog(fragment);
    }
    /**
     * By default reports a decline to the listener if one is set; subclasses that override this
     * skip that call.
     */
    public void requestPermission() {
        if (listener != null) {
            listener.onDecline();
        }
    }
    /**
     * Reports acceptance to the listener, if one is set.
     */
    public void dismissRationale() {
        if (listener != null) {
            listener.onAccept();
        }
    }
    public abstract String getRationaleMessage();

    private AlertDialog buildDialog(DialogFragment dialogFragment) {
        Activity activity = dialogFragment.getActivity();
        // The message is taken from the subclass each time the dialog is built.
        String message = getRationaleMessage();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(2131231636).setMessage(message).setCancelable(true)
                .setPositiveButton(2131231637, new RationalePositiveListener(this, dialogFragment));
        builder.setNegativeButton(2131230988, new RationaleNegativeListener(this, dialogFragment));
        return builder.create();
    }
}
