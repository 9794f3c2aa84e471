package common;

import com.zentevio.content.ContentItem;
import com.zentevio.content.Track;
import com.zentevio.player.playcontext.PlayContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What a track list's play header (HeaderController) acts on: each list screen has its provider,
 * which hands over the screen's tracks as they are now, with the play context they are played in.
 */
public interface SelectionProvider {

    /**
     * The list's content; contentId narrows it to the content of one container of the list, or is
     * null for the whole list.
     */
    Selection getSelection(String contentId);

    /** The tracks of a list and their play context, taken when asked for. */
    final class Selection {

        private final PlayContext playContext;
        private final List<Track> tracks;
        private final int total;

        public Selection(PlayContext playContext, List<Track> tracks, int total) {
            this.playContext = playContext;
            this.tracks = tracks == null ? Collections.<Track>emptyList() : tracks;
            this.total = Math.max(total, this.tracks.size());
        }

        /** The tracks that a list screen's adapter holds, in the screen's play context. */
        public static Selection of(ContentSort<?> screen) {
            Object params = screen.getSearchParams();
            PlayContext playContext = params instanceof PlayContext ? (PlayContext) params : null;
            List<Track> tracks = new ArrayList<>();
            ContentAdapterBase<?> adapter = screen.getAdapter();
            if (adapter == null) {
                return new Selection(playContext, tracks, 0);
            }
            for (ContentItem item : adapter.getItems()) {
                if (item instanceof Track) {
                    tracks.add((Track) item);
                }
            }
            return new Selection(playContext, tracks, adapter.getTotalCount());
        }

        public PlayContext getPlayContext() {
            return playContext;
        }

        public List<Track> getTracks() {
            return tracks;
        }

        public int getTotal() {
            return total;
        }

        /** There is something to play (or to delete). */
        public boolean isActive() {
            return total > 0;
        }

        /** More than one track: an order can be chosen. */
        public boolean isSortable() {
            return total > 1;
        }
    }
}
