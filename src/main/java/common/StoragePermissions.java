/*
 * Four entry points funnel into one request helper. Reading is asked for to play external
 * downloads, and writing is asked for to delete, to download and to choose a download location.
 * Each of the four asks under its own PermissionRequest code.
 */
package common;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;

import com.zentevio.device.PermissionRequest;

/**
 * Asks for the storage permission that each use of external storage needs, under that use's
 * request code, so the answer can be told apart.
 */
public final class StoragePermissions {

    private StoragePermissions() {
    }

    static void request(Activity activity, String permission, PermissionRequest request) {
        // A null activity makes the request a no-op, so there is neither a prompt nor a result.
        if (activity != null) {
            // Each request asks for one permission, and the request's code field comes back with
            // the answer in the activity's permission result.
            ActivityCompat.requestPermissions(activity, new String[]{permission}, request.code);
        }
    }

    public static void requestPlaybackPermission(Activity activity) {
        request(activity, Manifest.permission.READ_EXTERNAL_STORAGE, PermissionRequest.STORAGE_FOR_EXTERNAL_DOWNLOAD_PLAYBACK);
    }

    public static void requestDeleteExternalPermission(Activity activity) {
        request(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, PermissionRequest.STORAGE_FOR_EXTERNAL_DELETE);
    }

    public static void requestDownloadTrackPermission(Activity activity) {
        request(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, PermissionRequest.STORAGE_FOR_ACTUAL_DOWNLOADING);
    }

    public static void requestSetDownloadLocationPermission(Activity activity) {
        request(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, PermissionRequest.STORAGE_FOR_SETTING_DOWNLOAD_LOCATION);
    }
}
