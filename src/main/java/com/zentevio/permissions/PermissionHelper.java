package com.zentevio.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.zentevio.util.CompatUtil;
import com.zentevio.util.dependencies.DependenciesManager;

/**
 * The storage permission that a music (download) location on external storage needs, and the
 * system screen where the member grants it.
 */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    /** The music location may be chosen: the storage permission is granted, or not needed here. */
    public static boolean hasLocationPermission(Context context) {
        return !CompatUtil.requiresStoragePermission()
                || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /** The app's own settings page, where its permissions are granted. */
    public static void openLocationSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    /** The downloads on external storage may be written and deleted. */
    public static boolean hasStoragePermission() {
        return hasLocationPermission(DependenciesManager.get().getApplicationContext());
    }
}
