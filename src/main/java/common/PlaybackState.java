package common;

import com.zentevio.content.ContentItem;
import com.zentevio.content.Track;
import com.zentevio.player.playcontext.PlayContext;

/**
 * What the player screens read of the playback: the tracks around the current one, whether a
 * station plays, and where the playback comes from.
 */
public interface PlaybackState {

    /** Null when nothing plays. */
    Track getCurrentTrack();

    /** The item that plays now. */
    ContentItem getCurrentItem();

    /** Null when there is no next track. */
    Track getNextTrack();

    /** Null when there is no previous track. */
    Track getPreviousTrack();

    /** True while a station plays. */
    boolean isRadio();

    /** True when the playing track may be shared. */
    boolean isShareAllowed();

    /** The id of the content that plays (album, playlist, station ...); null when none. */
    String getSourceId();

    /** A RadioSource while a station plays, else the play context. */
    Object getSource();

    /** The play context (the empty one, which names its own container, once the queue is edited or nothing plays). */
    PlayContext getFilterSpec();
}
