/*
 * Turns slideshow events into navigation chosen by the tapped item's id type, or into fresh reads
 * of the Replay. The only state it holds is the context and the replay. Refresh and retry both
 * throw away the list that getContentList returns. What matters is the load that the read starts:
 * when that load brings a different list, the slideshow learns of it through the runnable set with
 * Replay.setOnLoaded.
 */
package common;

import android.content.Context;
import android.content.Intent;

import com.zentevio.R;
import com.zentevio.activity.AlbumActivity;
import com.zentevio.activity.radio.RadioHomeActivity;
import com.zentevio.content.ContentItem;
import com.zentevio.content.ContentIdType;
import com.zentevio.playlist.details.PlaylistActivity;
import com.zentevio.view.ContentSlideshow;

/**
 * The home's replay slideshow: titles its pages with the recently played items and opens the one
 * tapped (an album or playlist on its screen; a station plays on the radio screen).
 */
public class ReplayAdapter implements ContentSlideshow.SlideshowListener {

    private final Context context;
    private final Replay replay;

    public ReplayAdapter(Context context, Replay replay) {
        this.context = context;
        this.replay = replay;
    }

    @Override
    public String getContentTitle(ContentItem item) {
        // A null item gives a null title.
        return item != null ? item.getName() : null;
    }

    @Override
    public String getContentSubtitle(ContentItem item) {
        return ContentSlideshow.getContentLabel(context, item);
    }

    @Override
    public void onContentClicked(ContentItem item, int position) {
        // The item must not be null here, since its id is read straight away.
        String id = item.getId();
        Intent intent;
        // The checks run in order: album first, then playlist. Any other id, whether a station or
        // a type neither check knows, goes to the radio home as a station to play.
        if (ContentIdType.fromId(id) == ContentIdType.ALBUM) {
            intent = new Intent(context, AlbumActivity.class);
            // The two false flags are passed on unchanged to AlbumActivity's extras.
            AlbumActivity.putAlbumExtras(intent, id, item.getName(), false, false);
        } else if (ContentIdType.isPlaylistId(id)) {
            intent = PlaylistActivity.createIntentFromIds(context, id, item.getName(), false);
        } else {
            intent = new Intent(context, RadioHomeActivity.class);
            RadioHomeActivity.putStationToPlay(intent, id);
        }
        context.startActivity(intent);
    }

    /** Reads the replay again: the list loaded since the last read. */
    @Override
    public void onRefresh() {
        // The returned list is not used. The slideshow only changes if the load started here
        // differs from the list as last loaded.
        replay.getContentList();
    }

    @Override
    public String getErrorTitle() {
        return context.getString(R.string.home_section_replay);
    }

    @Override
    public String getErrorMessage() {
        return context.getString(R.string.home_section_replay);
    }

    @Override
    public String getEmptyText() {
        return context.getString(R.string.replay_empty);
    }

    @Override
    public String getHeaderText() {
        return context.getString(R.string.replay_empty);
    }

    @Override
    public void onRetry() {
        // A retry does the same as a refresh: one more read, and one more load asked of the
        // source.
        replay.getContentList();
    }
}
