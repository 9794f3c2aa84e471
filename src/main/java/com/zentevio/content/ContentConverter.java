package com.zentevio.content;

import java.util.ArrayList;
import java.util.List;

/**
 * A recommended album together with the genre it is recommended for ("because you like ...").
 */
public class ContentConverter extends ContentItem {

    private final Album album;
    private final ContentGenre genre;

    public ContentConverter(Album album, ContentGenre genre) {
        super(album.getId(), album.getName());
        this.album = album;
        this.genre = genre;
        setImage(album.getImage());
    }

    public Album getAlbum() {
        return album;
    }

    /** The genre behind the recommendation, or null when there is none. */
    public ContentGenre getGenre() {
        return genre;
    }

    public static final class Albums {

        private Albums() {
        }

        /** The albums of the recommendations, in their order. */
        public static List<Album> from(List<ContentConverter> recommendations) {
            List<Album> albums = new ArrayList<>();
            if (recommendations != null) {
                for (ContentConverter recommendation : recommendations) {
                    albums.add(recommendation.getAlbum());
                }
            }
            return albums;
        }
    }
}
