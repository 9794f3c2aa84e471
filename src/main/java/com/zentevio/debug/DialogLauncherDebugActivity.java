/*
 * Reuses the screen launcher's list. names supplies the fully qualified class names of a fixed set
 * of dialog fragments, and the inherited onCreate sorts and shows them. A tap reaches open, which
 * builds the class by name and shows it as a dialog. Each listed class must be a platform
 * DialogFragment with a public no-argument constructor, because Fragment.instantiate creates it by
 * reflection with no arguments.
 */
package com.zentevio.debug;

import android.app.DialogFragment;
import android.app.Fragment;

import com.zentevio.fragment.dialog.ChangeDownloadLocationDialogFragment;
import com.zentevio.fragment.dialog.DateTimeWarningDialogFragment;
import com.zentevio.fragment.dialog.KidsNameChooserDialogFragment;
import com.zentevio.fragment.dialog.NewDownloadLocationAlertDialogFragment;
import com.zentevio.fragment.dialog.permission.CameraPermissionRationaleDialogFragment;
import com.zentevio.fragment.dialog.permission.DeleteExternalPermissionRationaleDialogFragment;
import com.zentevio.fragment.dialog.permission.DownloadTrackPermissionRationaleDialogFragment;
import com.zentevio.fragment.dialog.permission.PlaybackPermissionRationaleDialogFragment;
import com.zentevio.fragment.dialog.permission.ScanCardPermissionRationaleDialogFragment;
import com.zentevio.fragment.dialog.permission.SetDownloadLocationPermissionRationaleDialogFragment;
import com.zentevio.fragment.dialog.permission.TakePicturePermissionRationaleDialogFragment;

import java.util.ArrayList;
import java.util.List;

/** Debug screen: lists the app's dialogs that need no arguments and shows the one tapped. */
public class DialogLauncherDebugActivity extends ScreenLauncherDebugActivity {

    /**
     * The order here does not matter, because onCreate sorts the names before listing them. Adding
     * a class to this array is enough to list it.
     */
    private static final Class<?>[] DIALOGS = {
            ChangeDownloadLocationDialogFragment.class, DateTimeWarningDialogFragment.class,
            KidsNameChooserDialogFragment.class, NewDownloadLocationAlertDialogFragment.class,
            CameraPermissionRationaleDialogFragment.class, DeleteExternalPermissionRationaleDialogFragment.class,
            DownloadTrackPermissionRationaleDialogFragment.class, PlaybackPermissionRationaleDialogFragment.class,
            ScanCardPermissionRationaleDialogFragment.class, SetDownloadLocationPermissionRationaleDialogFragment.class,
            TakePicturePermissionRationaleDialogFragment.class};

    @Override
    protected List<String> names() {
        // A fresh mutable list is returned because onCreate sorts it in place.
        List<String> names = new ArrayList<>();
        for (Class<?> dialog : DIALOGS) {
            // getName gives the binary class name, the form Fragment.instantiate loads by. A
            // nested class would show with a '$'.
            names.add(dialog.getName());
        }
        return names;
    }

    /**
     * The class name also serves as the fragment tag. A listed class that is not a DialogFragment
     * fails the cast with a ClassCastException.
     */
    @Override
    protected void open(String name) {
        ((DialogFragment) Fragment.instantiate(this, name)).show(getFragmentManager(), name);
    }
}
