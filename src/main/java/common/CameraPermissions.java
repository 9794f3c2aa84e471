package common;

import android.Manifest;
import android.app.Activity;

import com.zentevio.device.PermissionRequest;

/**
 * Asks for the camera permission, for taking a profile picture or scanning a card.
 */
public final class CameraPermissions {

    private CameraPermissions() {
    }

    public static void requestCameraPermission(Activity activity) {
        StoragePermissions.request(activity, Manifest.permission.CAMERA, PermissionRequest.CAMERA_FOR_TAKE_PICTURE);
    }

    public static void requestTakePicturePermission(Activity activity) {
        requestCameraPermission(activity);
    }

    public static void requestScanCardPermission(Activity activity) {
        requestCameraPermission(activity);
    }
}
