package downloads;

import appcontext.ContextHolder;

import content.DownloadRequest;

import java.io.File;

/** Where files kept on the device lie: images under the app's files, in "images". */
public final class DownloadPaths {

    private DownloadPaths() {
    }

    public static String getImageDirectory() {
        return new File(ContextHolder.get().getFilesDir(), "images").getPath();
    }

    /** The path of the kept copy of the request's file; the file may not exist. */
    public static String cachePath(DownloadRequest request) {
        if (request == null || request.getUrl() == null) {
            return null;
        }
        return new File(getImageDirectory(), request.getFileName()).getPath();
    }
}
