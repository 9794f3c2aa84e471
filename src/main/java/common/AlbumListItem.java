package common;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentevio.content.Album;
import com.zentevio.content.ContentItem;

/**
 * The row of an album in a content list: its name, and its artist with the release year. The
 * list screens hand it the album's context (editable in the member's library, offline and
 * downloads mode, whether it is downloaded), the screen's name and display switches; the row
 * keeps them for the album's actions and marks a downloaded album.
 */
public class AlbumListItem extends ContentView {

    public final Context context;
    public final Album album;
    public final int position;
    public final boolean editable;
    public final boolean option1;
    public final boolean offlineMode;
    public final boolean downloadsMode;
    public final boolean downloaded;
    public final boolean option2;
    public final String screenName;

    public AlbumListItem(Context context, Album album, int position, boolean editable, boolean option1,
            boolean offlineMode, boolean downloadsMode, boolean downloaded, boolean option2, String screenName) {
        this.context = context;
        this.album = album;
        this.position = position;
        this.editable = editable;
        this.option1 = option1;
        this.offlineMode = offlineMode;
        this.downloadsMode = downloadsMode;
        this.downloaded = downloaded;
        this.option2 = option2;
        this.screenName = screenName;
    }

    @Override
    public View getView(Context context, ContentItem item, View convertView) {
        LinearLayout row = twoLineRow(context, convertView, AlbumListItem.class);
        String name = album.getName();
        ((TextView) row.getChildAt(0)).setText(downloaded ? "\u2713 " + name : name);
        String artist = album.getArtistName();
        int year = album.getReleaseYear();
        ((TextView) row.getChildAt(1)).setText(year > 0 ? artist + " · " + year : artist);
        return row;
    }
}
