/*
 * Static helpers over the platform permission APIs. The three request methods hand an activity to
 * StoragePermissions. The two status methods turn checkSelfPermission's result into "Granted" or
 * "Denied".
 */
package com.zentevio.device;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.zentevio.activity.BaseActivity;

import common.StoragePermissions;

/**
 * The storage permissions that downloads need, asked for on the screen in front, and the state of
 * the permissions the debug screen reports.
 */
public final class DevicePermissions {

    private DevicePermissions() {
    }

    /**
     * The request goes to whatever BaseActivity.getActiveActivity returns at call time, so callers
     * need not hold an activity themselves.
     */
    public static void requestDownloadPermission() {
        StoragePermissions.requestDownloadTrackPermission(BaseActivity.getActiveActivity());
    }

    public static void requestPlaybackDownloadPermission() {
        StoragePermissions.requestPlaybackPermission(BaseActivity.getActiveActivity());
    }

    /**
     * Unlike the other two request methods, this one takes its activity from the caller.
     */
    public static void requestStorageLocationPermission(Activity activity) {
        StoragePermissions.requestSetDownloadLocationPermission(activity);
    }

    public static String getDownloadPermissionStatus(Context context) {
        return status(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static String getCameraPermissionStatus(Context context) {
        return status(context, Manifest.permission.CAMERA);
    }

    /**
     * Any result other than PERMISSION_GRANTED maps to "Denied". For example, a CAMERA permission
     * never requested reads "Denied".
     */
    private static String status(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
                ? "Granted" : "Denied";
    }
}
