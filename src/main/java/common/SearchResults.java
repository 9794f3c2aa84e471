/*
 * Holds the four category lists of one search, each copied and read-only. Equality and hashing
 * look only at item ids, position by position, so two results match when each category holds the
 * same ids in the same order.
 */
package common;

import com.zentevio.content.ContentItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What one search query found, by category. Two results with the same items in each category are
 * equal, so any result with nothing in it equals EMPTY.
 */
public class SearchResults {

    /**
     * The copy method turns null lists into empty ones, so EMPTY has four empty lists and
     * isEmpty() is true for it.
     */
    public static final SearchResults EMPTY = new SearchResults(null, null, null, null);

    private final List<ContentItem> artists;
    private final List<ContentItem> albums;
    private final List<ContentItem> tracks;
    private final List<ContentItem> playlists;

    /**
     * Any argument may be null. Each list is copied when the object is built, so later changes to
     * the caller's lists do not show here.
     */
    public SearchResults(List<? extends ContentItem> artists, List<? extends ContentItem> albums,
                         List<? extends ContentItem> tracks, List<? extends ContentItem> playlists) {
        this.artists = copy(artists);
        this.albums = copy(albums);
        this.tracks = copy(tracks);
        this.playlists = copy(playlists);
    }

    private static List<ContentItem> copy(List<? extends ContentItem> items) {
        if (items == null) {
            return Collections.emptyList();
        }
        // The copy is wrapped read-only. The getters hand these lists out directly, and a caller
        // that tries to change one gets UnsupportedOperationException.
        return Collections.unmodifiableList(new ArrayList<ContentItem>(items));
    }

    public List<ContentItem> getArtists() {
        return artists;
    }

    public List<ContentItem> getAlbums() {
        return albums;
    }

    public List<ContentItem> getTracks() {
        return tracks;
    }

    public List<ContentItem> getPlaylists() {
        return playlists;
    }

    public boolean isEmpty() {
        return artists.isEmpty() && albums.isEmpty() && tracks.isEmpty() && playlists.isEmpty();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SearchResults)) {
            return false;
        }
        SearchResults that = (SearchResults) other;
        return sameItems(artists, that.artists) && sameItems(albums, that.albums)
                && sameItems(tracks, that.tracks) && sameItems(playlists, that.playlists);
    }

    /**
     * Compares ids pairwise in order, and two null ids count as equal. Names and other fields are
     * ignored, so [a, b] and [b, a] differ, while two items with id "a" and different names match.
     */
    private static boolean sameItems(List<ContentItem> a, List<ContentItem> b) {
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            String idA = a.get(i).getId();
            String idB = b.get(i).getId();
            if (idA == null ? idB != null : !idA.equals(idB)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 1;
        // Each list's size is folded in after its ids, which keeps the category boundaries in the
        // hash. An id under artists and the same id under albums therefore usually hash
        // differently.
        for (List<ContentItem> list : new List[]{artists, albums, tracks, playlists}) {
            for (ContentItem item : list) {
                hash = 31 * hash + (item.getId() == null ? 0 : item.getId().hashCode());
            }
            hash = 31 * hash + list.size();
        }
        return hash;
    }
}
