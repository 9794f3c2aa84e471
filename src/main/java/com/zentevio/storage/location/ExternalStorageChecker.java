package com.zentevio.storage.location;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** Whether the device offers removable external storage that downloads could be moved to. */
public class ExternalStorageChecker {

    /** A second app folder (besides the primary one) lies on mounted storage. */
    public boolean isAvailable(Context context) {
        File[] dirs = context.getExternalFilesDirs(null);
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dirs[i]))) {
                return true;
            }
        }
        return false;
    }
}
