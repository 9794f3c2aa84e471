package common;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The app's folders on the mounted storage besides the primary one: the places downloads may be moved to. */
public class StorageDirectories {

    public static String[] getDirectories(Context context) {
        List<String> dirs = new ArrayList<>();
        File[] all = context.getExternalFilesDirs(null);
        for (int i = 1; i < all.length; i++) {
            if (all[i] != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(all[i]))) {
                dirs.add(all[i].getPath());
            }
        }
        return dirs.toArray(new String[0]);
    }
}
