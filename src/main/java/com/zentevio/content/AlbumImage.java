package com.zentevio.content;

/** The image of an album: its own id, the album's id and the image's address. */
public class AlbumImage {
    private final String id;
    private final String albumId;
    private final String url;

    public AlbumImage(String id, String albumId, String url) {
        this.id = id;
        this.albumId = albumId;
        this.url = url;
    }

    /** The image id of the album with the given id: "Alb.1" gives "img.Alb.1". */
    public static String buildId(String albumId) {
        return "img." + albumId;
    }

    public String getId() {
        return id;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getUrl() {
        return url;
    }
}
