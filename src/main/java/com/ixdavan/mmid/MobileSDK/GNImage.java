package com.ixdavan.mmid.MobileSDK;

/** An image that an answer links to, fetched on first use. */
public class GNImage {

    private final String url;
    private byte[] data;

    public GNImage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** The image's bytes (needs the network), or null when they can't be had. */
    public byte[] getData() {
        if (data == null && url != null) {
            data = new SyncWebService().getBytesFromHttpGetURL(url);
        }
        return data;
    }

    public int getSize() {
        byte[] bytes = getData();
        return bytes == null ? 0 : bytes.length;
    }

    /** The type that the image's first bytes show. */
    public String getMimeType() {
        byte[] bytes = getData();
        if (bytes == null || bytes.length < 4) {
            return null;
        }
        if ((bytes[0] & 0xff) == 0x89 && bytes[1] == 'P') {
            return "image/png";
        }
        if ((bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }
}
