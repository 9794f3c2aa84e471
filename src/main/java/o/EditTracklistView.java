package o;

import com.zentevio.content.Track;
import com.zentevio.edittracklist.EditTracklistListener;

import java.util.List;

/**
 * The screen that hosts an editable track list: a change to the tracks marks it dirty, so leaving
 * asks whether to save.
 */
public interface EditTracklistView extends EditTracklistListener {

    void markDirty();

    void onPlaylistNameChanged(String newName);

    void finishWithResult(boolean saved);

    boolean hasPendingSave();

    @Override
    default void onTracksLoaded(List<Track> tracks) {
    }

    @Override
    default void onTracksChanged(List<Track> tracks) {
        markDirty();
    }

    @Override
    default void finishEditing(boolean saved) {
        finishWithResult(saved);
    }
}
