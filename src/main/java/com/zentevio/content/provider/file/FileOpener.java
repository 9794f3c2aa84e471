package com.zentevio.content.provider.file;

import android.os.ParcelFileDescriptor;

import com.zentevio.content.provider.request.ProviderRequest;

import java.io.File;
import java.io.FileNotFoundException;

import downloads.DownloadPaths;

/**
 * Opens the file that a request names, read only: an image kept on the device, by its id (the
 * request's group). Any other request, and an image that isn't kept, is not found.
 */
public class FileOpener {

    public static FileOpener forRequest(ProviderRequest request) {
        return new FileOpener();
    }

    public ParcelFileDescriptor open(ProviderRequest request) throws FileNotFoundException {
        String path = ProviderRequest.TYPE_IMAGE.equals(request.getType())
                ? DownloadPaths.getImagePath(request.getGroup()) : null;
        if (path == null) {
            throw new FileNotFoundException("no file for " + request);
        }
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
    }
}
