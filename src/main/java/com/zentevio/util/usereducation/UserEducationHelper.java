package com.zentevio.util.usereducation;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.zentevio.util.AppSettings;

/** Shows the member how a screen works: an instructions dialog, or a hint on one control once per topic. */
public final class UserEducationHelper {

    private UserEducationHelper() {
    }

    /** A dialog with the instructions' text and an OK button. */
    public static void showInstructions(Activity activity, FragmentManager fragmentManager, int messageResId) {
        new AlertDialog.Builder(activity).setMessage(messageResId).setPositiveButton(android.R.string.ok, null).show();
    }

    /** The topic's hint, once, while the control it is about (anchorViewId) shows. */
    public static void showHint(Activity activity, EducationTopic topic, int anchorViewId) {
        View anchor = activity.findViewById(anchorViewId);
        String key = "/UserEd/" + topic.id;
        if (anchor == null || !anchor.isShown() || AppSettings.getBoolean(key)) {
            return;
        }
        Toast.makeText(activity, topic.messageStringResId, Toast.LENGTH_LONG).show();
        AppSettings.putBoolean(key, true);
    }
}
