package content;

/** A file to be kept on the device, named by the address it comes from. */
public class DownloadRequest {

    private final String url;

    private DownloadRequest(String url) {
        this.url = url;
    }

    public static DownloadRequest forUrl(String url) {
        return new DownloadRequest(url);
    }

    public String getUrl() {
        return url;
    }

    /** A file name that stands for the address: the same address gives the same name. */
    public String getFileName() {
        return Integer.toHexString(url.hashCode()) + "_" + url.length();
    }
}
