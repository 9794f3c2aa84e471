package com.ixdavan.mmid.MobileSDK;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Reads the files of an album id request: each file's ID3 (v1) tag, its title, artist, album and
 * track number, where the request uses tag data. A file that can't be read is a file error.
 */
final class GNID3TagReader {

    private GNID3TagReader() {
    }

    /** The files' attributes, or null when the request was cancelled meanwhile. */
    static ArrayList<GNAlbumIdAttributes> getId3AttributesFromFilesArray(List<String> filenames, GNAlbumIDSearchResult result,
            boolean useGNID, boolean useMetadata, Hashtable<?, ?> cancelTable, Object resultReady) {
        ArrayList<GNAlbumIdAttributes> attributes = new ArrayList<GNAlbumIdAttributes>();
        ArrayList<GNAlbumIDFileError> errors = result.getErrorResponses();
        for (String filename : filenames) {
            if (cancelTable.containsKey(resultReady)) {
                return null;
            }
            File file = new File(filename);
            if (!file.isFile()) {
                errors.add(new GNAlbumIDFileError("File not found", "", filename));
                continue;
            }
            GNAlbumIdAttributes fileAttributes = new GNAlbumIdAttributes(filename);
            if (useMetadata) {
                readId3v1(file, fileAttributes);
            }
            attributes.add(fileAttributes);
        }
        result.setErrorResponses(errors);
        return attributes;
    }

    /** ID3v1: the last 128 bytes, "TAG", title, artist and album of 30 bytes each; v1.1 keeps the track in byte 126. */
    private static void readId3v1(File file, GNAlbumIdAttributes attributes) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            if (in.length() < 128) {
                return;
            }
            byte[] tag = new byte[128];
            in.seek(in.length() - 128);
            in.readFully(tag);
            if (tag[0] != 'T' || tag[1] != 'A' || tag[2] != 'G') {
                return;
            }
            attributes.setTrackTitle(field(tag, 3));
            attributes.setArtist(field(tag, 33));
            attributes.setAlbumTitle(field(tag, 63));
            if (tag[125] == 0 && tag[126] != 0) {
                attributes.setTrackNumber(String.valueOf(tag[126] & 0xff));
            }
        } catch (java.io.IOException e) {
            attributes.setErrorMsg("Can't read the file's tag: " + e.getMessage());
        }
    }

    private static String field(byte[] tag, int offset) {
        int end = offset;
        while (end < offset + 30 && tag[end] != 0) {
            end++;
        }
        return new String(tag, offset, end - offset, StandardCharsets.ISO_8859_1).trim();
    }
}
