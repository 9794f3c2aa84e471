package com.zentevio.util;

import com.zentevio.activity.BaseActivity;

/**
 * Whether a dialog of the app shows on the screen in front (the player's error handling leaves
 * the playback alone while one does).
 */
public class DialogState {

    public boolean isDialogOpen() {
        BaseActivity activity = BaseActivity.getCurrent();
        if (activity == null) {
            return false;
        }
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof androidx.fragment.app.DialogFragment
                    && showing(((androidx.fragment.app.DialogFragment) fragment).getDialog())) {
                return true;
            }
        }
        for (android.app.Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof android.app.DialogFragment
                    && showing(((android.app.DialogFragment) fragment).getDialog())) {
                return true;
            }
        }
        return false;
    }

    private static boolean showing(android.app.Dialog dialog) {
        return dialog != null && dialog.isShowing();
    }
}
