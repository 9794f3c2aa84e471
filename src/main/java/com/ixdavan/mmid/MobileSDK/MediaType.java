package com.ixdavan.mmid.MobileSDK;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("CheckStyle")
class MediaType {
    /**
     * Mappings for file extensions and file types.
     */
    // mp3
    private static List<String> mp3TypeExtenstions = Arrays.asList(".mp3");
    // aac
    private static List<String> aacTypeExtenstions = Arrays.asList(".mp4", ".m4a", ".3gp", ".3gpp", ".3gpp2", ".3g2");
    // wav
    private static List<String> wavTypeExtenstions = Arrays.asList(".wav");

    /**
     * Lookup the media format type based on the file extension.
     * 
     * @param filePath
     *            the file path used to check the format type
     * @return GNMediaFileType the audio format for the file path
     */
    protected static GNMediaFileType getFileType(String filePath) {
        // Null, empty, or dotless paths and unlisted extensions all give SRC_UNKNOWN.
        GNMediaFileType fileType = GNMediaFileType.SRC_UNKNOWN;
        if ((filePath != null) && (filePath.length() > 0)) {

            // Get the file extension
            int extIndex = filePath.lastIndexOf(".");
            if (extIndex != -1) {
                // Text from the last dot is used with the dot kept, so list entries must start
                // with one. Locale.US keeps the lower-casing independent of the device locale. For
                // example, "/music/Song.MP3" gives ".mp3" and SRC_MP3.
                String fileExtension = filePath.substring(extIndex, filePath.length()).toLowerCase(Locale.US);
                if ((fileExtension != null) && (fileExtension.length() > 0)) {

                    // Check if MP3 type
                    if (mp3TypeExtenstions.contains(fileExtension)) {
                        fileType = GNMediaFileType.SRC_MP3;
                    }
                    // Check if AAC type
                    else if (aacTypeExtenstions.contains(fileExtension)) {
                        fileType = GNMediaFileType.SRC_AAC;
                    }
                    // Check if WAV type
                    else if (wavTypeExtenstions.contains(fileExtension)) {
                        fileType = GNMediaFileType.SRC_WAV;
                    }
                }
            }
        }

        return fileType;
    }

    /**
     * Media file types.
     */
    public enum GNMediaFileType {
        SRC_UNKNOWN, SRC_WAV, SRC_MP3, SRC_AAC
    }
}
