package com.zentevio.player.sequencer;

import com.zentevio.content.ContentItem;
import com.zentevio.content.ContentIdType;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;

/**
 * Maps one content item to the matching sequencer call. Its shared `downloadsMode` flag is
 * forwarded to PlayContextFactory for tracks, albums and playlists.
 */
public class PlayerContentSequencerHelper {

    public static void play(PlayerContentSequencer sequencer, ContentItem contentItem, boolean inLibrary, boolean downloadsMode, boolean isCurrentTheSameTrackAndContext, String startPlayingOriginSourceType) {
        PlayContext.Type type;
        // The content type is derived from the item's id, not from its class. Any type not listed
        // falls to default and does nothing: no playback and no error.
        switch (ContentIdType.fromId(contentItem.getId())) {
            case TRACK:
                // Every tracklist branch starts at index -1 with no preloaded list and no
                // callback, so the sequencer must load the tracks itself.
                sequencer.playInPlace(PlayContextFactory.create(PlayContext.Type.TRACK, contentItem.getId(), downloadsMode), -1, isCurrentTheSameTrackAndContext, null, false, startPlayingOriginSourceType, null);
                return;
            case ALBUM:
                // inLibrary only matters for albums. It chooses the library album context over the
                // catalog one.
                if (inLibrary) {
                    type = PlayContext.Type.ALBUM_IN_LIBRARY;
                } else {
                    type = PlayContext.Type.ALBUM;
                }
                sequencer.playInPlace(PlayContextFactory.create(type, contentItem.getId(), downloadsMode), -1, isCurrentTheSameTrackAndContext, null, false, startPlayingOriginSourceType, null);
                return;
            case MEMBER_PLAYLIST:
            case EDITORIAL_PLAYLIST:
                sequencer.playInPlace(PlayContextFactory.createFromContent(PlayContext.Type.PLAYLIST, contentItem, downloadsMode), -1, isCurrentTheSameTrackAndContext, null, false, startPlayingOriginSourceType, null);
                return;
            case PROGRAMMED_STATION:
            case ARTIST_STATION:
            case TRACK_STATION:
            case CUSTOM_STATION:
                // Stations use only the id. The inLibrary, downloadsMode, isCurrentTheSameTrackAndContext
                // and startPlayingOriginSourceType arguments are ignored here.
                sequencer.playRadio(contentItem.getId());
                return;
            default:
                return;
        }
    }
}
