package o;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import appcontext.ContextHolder;

import common.DeviceChecks;

/**
 * Track match (music recognition) from the drawer: offered where the device supports it, and it
 * listens through the microphone, so it needs the audio permission.
 */
public final class ShazamHelper {

    static final int REQUEST_RECORD_AUDIO = 4201;

    private ShazamHelper() {
    }

    public static boolean isAvailable() {
        return DeviceChecks.isShazamSupported(ContextHolder.get());
    }

    public static boolean hasPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Context context) {
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
        }
    }
}
