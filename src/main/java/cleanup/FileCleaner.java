package cleanup;

import java.io.File;

import appcontext.ContextHolder;

/**
 * Removes the temporary files that earlier runs left behind: the files of the app's cache folder
 * named *.tmp (File.createTempFile's default suffix).
 */
public final class FileCleaner {

    private FileCleaner() {
    }

    public static void clean() {
        File[] files = ContextHolder.get().getCacheDir().listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && file.getName().endsWith(".tmp")) {
                file.delete();
            }
        }
    }
}
