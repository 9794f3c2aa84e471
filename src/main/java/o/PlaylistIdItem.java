package o;

import com.zentevio.content.ContentItem;

/** Stands for a playlist known by its id alone, to find its row in a list (to remove it). */
public class PlaylistIdItem extends ContentItem {

    public PlaylistIdItem(String playlistId) {
        super(playlistId, "");
    }
}
