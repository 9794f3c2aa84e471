package com.zentevio.util.usereducation;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

/** Shows the member how a screen works: an instructions dialog. */
public final class UserEducationHelper {

    private UserEducationHelper() {
    }

    /** A dialog with the instructions' text and an OK button. */
    public static void showInstructions(Activity activity, FragmentManager fragmentManager, int messageResId) {
        new AlertDialog.Builder(activity).setMessage(messageResId).setPositiveButton(android.R.string.ok, null).show();
    }
}
