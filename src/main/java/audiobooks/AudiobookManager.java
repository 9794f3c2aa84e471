package audiobooks;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.torraria.player.player_v2.model.PlayerTrack;

import java.util.NoSuchElementException;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import player.PlayerEventListener;
import player.TrackProgressListener;

/**
 * Remembers where each audiobook was left: the chapter (track) and the position in it. As a
 * listener of the player it saves the position of an audiobook chapter while it plays; the
 * player asks for the saved position when the audiobook is played again.
 */
public class AudiobookManager implements PlayerEventListener, TrackProgressListener {

    private static final String PREFERENCES = "audiobook_positions";
    private static final long SAVE_INTERVAL_MS = 5000;

    private final SharedPreferences preferences;
    private PlayerTrack currentTrack;
    private long lastSavedPosition = -1;

    public AudiobookManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Where the audiobook was left. Fails with NoSuchElementException when nothing is saved.
     */
    public Single<PlaybackPosition> getPlaybackPosition(String audiobookId) {
        return Single.fromCallable(() -> {
            String trackId = preferences.getString(audiobookId + "/trackId", null);
            if (trackId == null) {
                throw new NoSuchElementException("No saved position for " + audiobookId);
            }
            return new PlaybackPosition(trackId, preferences.getLong(audiobookId + "/seekTime", 0));
        }).subscribeOn(Schedulers.io());
    }

    public void savePlaybackPosition(String audiobookId, String trackId, long seekTime) {
        preferences.edit()
                .putString(audiobookId + "/trackId", trackId)
                .putLong(audiobookId + "/seekTime", seekTime)
                .apply();
    }

    @Override
    public void onPlayerTrackChanged(@NonNull PlayerTrack playerTrack, boolean isNewTrack) {
        currentTrack = playerTrack;
        lastSavedPosition = -1;
    }

    @Override
    public void onTrackProgressChanged(long position, long duration) {
        PlayerTrack track = currentTrack;
        if (track == null || !track.isAudiobookChapter() || track.source.id == null) {
            return;
        }
        if (lastSavedPosition < 0 || Math.abs(position - lastSavedPosition) >= SAVE_INTERVAL_MS) {
            lastSavedPosition = position;
            savePlaybackPosition(track.source.id, track.trackId, position);
        }
    }

    public static final class PlaybackPosition {
        public final String trackId;
        public final long seekTime;

        public PlaybackPosition(String trackId, long seekTime) {
            this.trackId = trackId;
            this.seekTime = seekTime;
        }
    }

    /** A position of this audiobook was saved: one of its chapters has played. */
    public boolean hasPlaybackPosition(String audiobookId) {
        return audiobookId != null && preferences.contains(audiobookId + "/trackId");
    }
}
