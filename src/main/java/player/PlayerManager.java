/*
 * Keeps a play queue in two orders and plays its current entry through one lazily built ExoPlayer.
 * Queue methods change `tracks`, `shuffledTracks` and `index`, tell listeners the new queue, and
 * call `prepareCurrent` when the current entry changes. `prepareCurrent` either hands a stream
 * address to ExoPlayer or, for a track without one, goes through `resolveStream` and comes back to
 * `prepareCurrent` once an address is known. ExoPlayer's callbacks then drive `publishState` and
 * `onTrackEnded`. `setPlayerState` is the one place the state changes; entering PLAYING starts the
 * position ticks. ExoPlayer is built on the main looper, results are observed on the main thread
 * and the handler posts there, so the manager is meant to be used from the main thread.
 */
package player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.torraria.player.player_v2.model.PlayerState;
import com.torraria.player.player_v2.model.PlayerTrack;
import com.torraria.player.player_v2.model.RepeatMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

import errors.PlayerError;
import media.MediaInfo;
import playback.CastingListener;
import streams.ValueStream;

/**
 * The queue and the audio/video player of the player_v2 system. It keeps the queue in its
 * original order and, with shuffle on, a shuffled order that playback follows; it plays the
 * current track's stream with ExoPlayer (on the main thread), moves on at the end of a track by
 * the repeat mode, and tells its listeners about state, track, queue, repeat and shuffle changes
 * and about the position while a track plays.
 */
public class PlayerManager {

    /**
     * The index of a request that names no track: the first one, or a random one with shuffle on.
     */
    public static final int START_INDEX = -1;

    /**
     * Past this position, "previous" restarts the current track instead of going back.
     */
    static final long PREVIOUS_THRESHOLD_MS = 3000;
    /**
     * While PLAYING, `progressUpdater` reposts itself at this interval, so progress listeners hear
     * the position twice a second.
     */
    private static final long PROGRESS_INTERVAL_MS = 500;

    private final Context context;
    /**
     * Runs on the main looper, the same thread ExoPlayer is built on, so the ticks read the player
     * from its own thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random;
    /**
     * Copy-on-write lists let a listener add or remove itself inside a callback without a
     * ConcurrentModificationException; each loop walks a snapshot.
     */
    private final List<PlayerEventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<TrackProgressListener> progressListeners = new CopyOnWriteArrayList<>();
    private final List<CastingListener> castingListeners = new CopyOnWriteArrayList<>();
    /**
     * Set only in `prepareCurrent`, once a track has a playable format.
     */
    private final ValueStream<AudioFormat> currentFormat = new ValueStream<>();
    // The stream of the current track when the track came without one (fetched from the service).
    @Nullable
    private PlayerTrack resolvedTrack;
    /**
     * `resolvedFormat` is read only while the track in question is the same object as
     * `resolvedTrack` (compared with ==), so a fetched address is not applied to another track.
     */
    @Nullable
    private PlayerTrack.Format resolvedFormat;
    /**
     * The pending address fetch; `resolveStream` disposes it before starting another.
     */
    @Nullable
    private Disposable streamRequest;

    /**
     * The original order. A non-null `shuffledTracks` means shuffle is on and holds the same track
     * objects in playing order.
     */
    private final List<PlayerTrack> tracks = new ArrayList<>();
    @Nullable
    private List<PlayerTrack> shuffledTracks;
    /**
     * Position in `activeTracks()`, so in the shuffled order while shuffle is on; -1 means there
     * is no current track.
     */
    private int index = -1;
    private RepeatMode repeatMode = RepeatMode.REPEAT_OFF;
    private PlayerState playerState = PlayerState.IDLE;
    /**
     * Kept here so a player built later by `getOrCreatePlayer` starts at the last volume set.
     */
    private float volume = 1f;
    /**
     * Null until first needed. `stop` releases it and sets it back to null when no view is
     * attached.
     */
    private ExoPlayer player;
    private StyledPlayerView playerView;
    /**
     * The last cast state reported, so `isCasting` tells listeners only about changes.
     */
    private boolean wasCasting;

    /**
     * Stops rescheduling itself once the player is gone or the state leaves PLAYING;
     * `setPlayerState` posts it again on the next PLAYING.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (player != null && playerState == PlayerState.PLAYING) {
                long position = getTrackProgressMillis();
                long duration = getDurationMillis();
                for (TrackProgressListener listener : progressListeners) {
                    listener.onTrackProgressChanged(position, duration);
                }
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public PlayerManager(Context context) {
        this(context, new Random());
    }

    public PlayerManager(Context context, Random random) {
        // Keeps the application context, so an Activity passed in is not held for the manager's
        // lifetime.
        this.context = context.getApplicationContext();
        // A seeded Random makes the shuffle orders and random start tracks repeatable.
        this.random = random;
    }

    // ---- listeners

    public void addListener(PlayerEventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PlayerEventListener listener) {
        listeners.remove(listener);
    }

    public void addTrackProgressListener(TrackProgressListener listener) {
        progressListeners.add(listener);
    }

    public void removeTrackProgressListener(TrackProgressListener listener) {
        progressListeners.remove(listener);
    }

    public void addCastingListener(CastingListener listener) {
        castingListeners.add(listener);
    }

    public void removeCastingListener(CastingListener listener) {
        castingListeners.remove(listener);
    }

    // ---- the queue

    /**
     * Replaces the queue. shuffledTracks is a saved shuffled order (index then points into it);
     * without one and with shuffle on, the start track goes first and the rest follow in random
     * order.
     */
    public void setTracks(@NonNull List<PlayerTrack> originalTracks, @Nullable List<PlayerTrack> shuffled,
            int startIndex, boolean playWhenReady, long seekTime, boolean shuffle) {
        tracks.clear();
        tracks.addAll(originalTracks);
        // An empty list goes through `stop`, which clears everything and reports IDLE; no shuffle
        // event is sent.
        if (tracks.isEmpty()) {
            stop();
            return;
        }
        if (shuffle && shuffled != null) {
            shuffledTracks = new ArrayList<>(shuffled);
            // A saved order is taken as given and the start index counts in it; an out-of-range
            // index falls back to 0.
            index = inRange(startIndex, shuffledTracks.size()) ? startIndex : 0;
        } else if (shuffle) {
            // With no valid start index, for example START_INDEX with 5 tracks, `nextInt(5)` picks
            // the first track; it is put at position 0 and `index` becomes 0.
            int first = inRange(startIndex, tracks.size()) ? startIndex : random.nextInt(tracks.size());
            shuffledTracks = shuffledWithFirst(tracks.get(first));
            index = 0;
        } else {
            shuffledTracks = null;
            index = inRange(startIndex, tracks.size()) ? startIndex : 0;
        }
        // Listeners get the new queue and shuffle mode before `prepareCurrent` reports the track,
        // so a track change always arrives with its queue already known.
        notifyTracksChanged();
        for (PlayerEventListener listener : listeners) {
            listener.onShuffleModeChanged(shuffledTracks != null);
        }
        prepareCurrent(playWhenReady, seekTime, true);
    }

    /**
     * Appends tracks. With shuffle on, tracks that the user adds go to the end of the shuffled
     * order as given; tracks loaded for the context are mixed into the part not yet played.
     */
    public void addTracks(@NonNull List<PlayerTrack> newTracks, boolean byUser) {
        if (newTracks.isEmpty()) {
            return;
        }
        tracks.addAll(newTracks);
        if (shuffledTracks != null) {
            if (byUser) {
                shuffledTracks.addAll(newTracks);
            } else {
                for (PlayerTrack track : newTracks) {
                    int from = index + 1;
                    // Each track goes to a random slot from `index + 1` to the end inclusive. For
                    // example, index 2 and 6 entries give `from` 3 and `nextInt(4)`, so slots 3 to
                    // 6, where 6 appends. Entries up to the current one never move. Each track is
                    // placed on its own, so a later one can land before an earlier one.
                    int position = from + random.nextInt(shuffledTracks.size() - from + 1);
                    shuffledTracks.add(position, track);
                }
            }
        }
        // An index below 0 means nothing was current, so the first entry becomes current and is
        // prepared paused.
        boolean wasEmpty = index < 0;
        if (wasEmpty) {
            index = 0;
        }
        notifyTracksChanged();
        if (wasEmpty) {
            prepareCurrent(false, 0, true);
        }
    }

    /**
     * Puts tracks right after the current one, in both orders.
     */
    public void addNext(@NonNull List<PlayerTrack> newTracks) {
        PlayerTrack current = getCurrentTrack();
        // With no current track this is a plain user append.
        if (current == null) {
            addTracks(newTracks, true);
            return;
        }
        // The original order inserts after the first element equal to the current track. The
        // shuffled order inserts after `index`. Both insertions come after the current entry, so
        // `index` stays valid and playback is not touched.
        tracks.addAll(tracks.indexOf(current) + 1, newTracks);
        if (shuffledTracks != null) {
            shuffledTracks.addAll(index + 1, newTracks);
        }
        notifyTracksChanged();
    }

    /**
     * Keeps only the current track and appends the new ones after it.
     */
    public void clearAndAddTracks(@NonNull List<PlayerTrack> newTracks) {
        PlayerTrack current = getCurrentTrack();
        tracks.clear();
        if (current != null) {
            tracks.add(current);
        }
        tracks.addAll(newTracks);
        if (shuffledTracks != null) {
            // Shuffle stays on, but the new shuffled order is the plain order: the current track
            // first, then the new tracks as given.
            shuffledTracks = new ArrayList<>(tracks);
        }
        // A kept current track sits at 0 and keeps playing. Otherwise 0 if anything was added, or
        // -1 for an empty queue, which is then not prepared.
        index = current != null ? 0 : (tracks.isEmpty() ? -1 : 0);
        notifyTracksChanged();
        if (current == null && index == 0) {
            prepareCurrent(false, 0, true);
        }
    }

    /**
     * Removes the track at the position of the playing order. Removing the current track plays
     * the one that takes its place.
     */
    public void removeTrack(int position) {
        List<PlayerTrack> active = activeTracks();
        if (!inRange(position, active.size())) {
            return;
        }
        PlayerTrack removed = active.get(position);
        if (shuffledTracks != null) {
            // The position names a slot in the shuffled order. The track is then removed from the
            // original order by equality, which takes the first equal element.
            shuffledTracks.remove(position);
            tracks.remove(removed);
        } else {
            tracks.remove(position);
        }
        if (tracks.isEmpty()) {
            stop();
            return;
        }
        // Removing before the current entry shifts it down. For example, index 4 with position 1
        // removed gives index 3 on the same track, with no restart.
        if (position < index) {
            index--;
            notifyTracksChanged();
        } else if (position == index) {
            // The entry that slid into the current slot plays if the removed one was playing or
            // loading. If the last entry was removed, `index` wraps to 0 under REPEAT_ALL and
            // otherwise stays on the new last entry. For example, 3 entries at index 2 become 2
            // entries at index 0 or 1.
            boolean playWhenReady = playerState == PlayerState.PLAYING || playerState == PlayerState.LOADING;
            if (index >= activeTracks().size()) {
                index = repeatMode == RepeatMode.REPEAT_ALL ? 0 : activeTracks().size() - 1;
            }
            notifyTracksChanged();
            prepareCurrent(playWhenReady, 0, true);
        } else {
            notifyTracksChanged();
        }
    }

    /**
     * Moves a track within the playing order; the current track keeps playing.
     */
    public void move(int oldPosition, int newPosition) {
        List<PlayerTrack> active = activeTracks();
        if (!inRange(oldPosition, active.size()) || !inRange(newPosition, active.size())) {
            return;
        }
        PlayerTrack current = getCurrentTrack();
        // Reorders the active list in place, then finds the current track again by `indexOf`. For
        // example, [A,B,C] with B current and move(0, 2) gives [B,C,A] and index 0.
        active.add(newPosition, active.remove(oldPosition));
        index = active.indexOf(current);
        notifyTracksChanged();
    }

    // ---- moving through the queue

    public void next(boolean playWhenReady) {
        // At the last entry without REPEAT_ALL nothing happens. REPEAT_ONE does not hold a manual
        // skip.
        if (index + 1 < activeTracks().size()) {
            index++;
        } else if (repeatMode == RepeatMode.REPEAT_ALL && !activeTracks().isEmpty()) {
            index = 0;
        } else {
            return;
        }
        prepareCurrent(playWhenReady, 0, true);
    }

    /**
     * Goes back one track. Unless forced, a track played past the threshold restarts instead.
     */
    public void previous(boolean force) {
        // For example, at 5 s the track restarts; at 2 s it goes back a track.
        if (!force && seekBackToStartIfThresholdExceeded()) {
            return;
        }
        if (index > 0) {
            index--;
        } else if (repeatMode == RepeatMode.REPEAT_ALL && activeTracks().size() > 1) {
            index = activeTracks().size() - 1;
        } else {
            seekTo(0);
            return;
        }
        prepareCurrent(true, 0, true);
    }

    public void skipToIndex(int position) {
        if (inRange(position, activeTracks().size())) {
            index = position;
            prepareCurrent(true, 0, true);
        }
    }

    public void changeTrackIfNotCurrentlyPlaying(int position) {
        // Compares positions only, so the current entry is not restarted even when it is paused or
        // ended.
        if (position != index) {
            skipToIndex(position);
        }
    }

    /**
     * Past the threshold the current track restarts and true is returned.
     */
    public boolean seekBackToStartIfThresholdExceeded() {
        if (getCurrentTrack() != null && getTrackProgressMillis() > PREVIOUS_THRESHOLD_MS) {
            seekTo(0);
            return true;
        }
        return false;
    }

    /**
     * Prepares the current track's stream again from where it is (after a stream setting changed).
     */
    public void restartPlaybackFromCurrentTrack() {
        if (getCurrentTrack() != null) {
            boolean playWhenReady = playerState == PlayerState.PLAYING || playerState == PlayerState.LOADING;
            // Dropping `resolvedTrack` makes `prepareCurrent` fetch a fresh address for a track
            // that carries none. The false flag tells listeners it is the same track.
            resolvedTrack = null;
            prepareCurrent(playWhenReady, getTrackProgressMillis(), false);
        }
    }

    /**
     * Ends the current track and goes on with the next one.
     */
    public void restartPlaybackFromNextTrack() {
        next(playerState == PlayerState.PLAYING || playerState == PlayerState.LOADING);
    }

    // ---- transport

    public void seekTo(long position) {
        if (player != null) {
            // No player means there is nothing to seek; negative positions become 0.
            player.seekTo(Math.max(0, position));
        }
    }

    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    public void resume() {
        // A missing, idle or ended player has no media ready and must be prepared again. Ended
        // starts from 0. Idle, as after an error, starts from the last position.
        if (player == null || player.getPlaybackState() == Player.STATE_IDLE
                || player.getPlaybackState() == Player.STATE_ENDED) {
            if (getCurrentTrack() != null) {
                prepareCurrent(true, player == null || player.getPlaybackState() == Player.STATE_ENDED
                        ? 0 : getTrackProgressMillis(), false);
            }
        } else {
            player.setPlayWhenReady(true);
        }
    }

    /**
     * `&&` binds tighter than `||`, so this pauses when PLAYING, or when LOADING with the player
     * set to play.
     */
    public void togglePlayPause() {
        if (playerState == PlayerState.PLAYING || playerState == PlayerState.LOADING && player != null
                && player.getPlayWhenReady()) {
            pause();
        } else {
            resume();
        }
    }

    /**
     * Stops playback and empties the queue. With no video view on it, the ExoPlayer is released; the
     * next track builds a new one.
     */
    public void stop() {
        handler.removeCallbacks(progressUpdater);
        if (player != null) {
            player.stop();
            player.clearMediaItems();
            // A player that an attached view shows is kept, so the view still has it;
            // `setupPlayerView` or the next track builds a new one otherwise.
            if (playerView == null) {
                player.release();
                player = null;
            }
        }
        boolean hadTracks = !tracks.isEmpty();
        tracks.clear();
        shuffledTracks = null;
        index = -1;
        // The queue event is sent only if tracks were dropped. IDLE is reported only if the state
        // differs, through `setPlayerState`.
        if (hadTracks) {
            notifyTracksChanged();
        }
        setPlayerState(PlayerState.IDLE);
    }

    public void setVolumeNormaliseFactor(float volume) {
        this.volume = volume;
        if (player != null) {
            player.setVolume(volume);
        }
    }

    public void setRepeatMode(@NonNull RepeatMode repeatMode) {
        // Listeners hear only real changes. The current track is not prepared again; the mode
        // matters at the next end or skip.
        if (this.repeatMode != repeatMode) {
            this.repeatMode = repeatMode;
            for (PlayerEventListener listener : listeners) {
                listener.onRepeatModeChanged(repeatMode);
            }
        }
    }

    /**
     * Turning shuffle on keeps the current track first and shuffles the rest; turning it off
     * goes back to the original order at the current track.
     */
    public void toggleShuffleMode() {
        PlayerTrack current = getCurrentTrack();
        if (shuffledTracks == null) {
            if (tracks.isEmpty()) {
                // Turning shuffle on with an empty queue still makes `isShuffleEnabled` true, with
                // an empty order.
                shuffledTracks = new ArrayList<>();
                index = -1;
            } else {
                // With no current track, the first original track goes first.
                shuffledTracks = shuffledWithFirst(current != null ? current : tracks.get(0));
                index = 0;
            }
        } else {
            shuffledTracks = null;
            // `indexOf` finds the current track in the original order, so it keeps playing without
            // being prepared again.
            index = current == null ? -1 : tracks.indexOf(current);
        }
        for (PlayerEventListener listener : listeners) {
            listener.onShuffleModeChanged(shuffledTracks != null);
        }
        notifyTracksChanged();
    }

    // ---- video and casting

    public void setupPlayerView(@NonNull StyledPlayerView view) {
        playerView = view;
        // Builds the player if needed, so the view has one before any track. Holding the view
        // keeps `stop` from releasing the player.
        view.setPlayer(getOrCreatePlayer());
    }

    public void detachPlayerView(@NonNull StyledPlayerView view) {
        view.setPlayer(null);
        // Only the view that is held is forgotten, so detaching an old view leaves a newer one in
        // place.
        if (playerView == view) {
            playerView = null;
        }
    }

    @Nullable
    private CastSession getCastSession() {
        // Null when no cast session is active.
        return CastContext.getSharedInstance(context).getSessionManager().getCurrentCastSession();
    }

    public boolean isCasting() {
        boolean casting = getCastSession() != null;
        // The check also notifies listeners, but only when the answer differs from the last call,
        // so a change is heard at the next call.
        if (casting != wasCasting) {
            wasCasting = casting;
            for (CastingListener listener : castingListeners) {
                listener.onCastingChanged(casting);
            }
        }
        return casting;
    }

    @Nullable
    public String getCastSessionName() {
        CastSession session = getCastSession();
        // Null when there is no session or the session has no device.
        return session == null || session.getCastDevice() == null ? null
                : session.getCastDevice().getFriendlyName();
    }

    public void stopCasting() {
        CastContext.getSharedInstance(context).getSessionManager().endCurrentSession(true);
        // Runs the check again, so listeners hear the change if the session is already reported
        // gone.
        isCasting();
    }

    // ---- state

    @NonNull
    public PlayerState getPlayerState() {
        return playerState;
    }

    @NonNull
    public RepeatMode getRepeatMode() {
        return repeatMode;
    }

    public boolean isShuffleEnabled() {
        return shuffledTracks != null;
    }

    public ValueStream<AudioFormat> getCurrentFormat() {
        return currentFormat;
    }

    @Nullable
    public PlayerTrack getCurrentTrack() {
        List<PlayerTrack> active = activeTracks();
        // -1 or a stale index gives null.
        return inRange(index, active.size()) ? active.get(index) : null;
    }

    public int getCurrentTrackIndex() {
        return index;
    }

    @Nullable
    public PlayerTrack getNextTrack() {
        List<PlayerTrack> active = activeTracks();
        if (index + 1 < active.size()) {
            return active.get(index + 1);
        }
        // Wraps to the first entry under REPEAT_ALL. REPEAT_ONE is not considered.
        return repeatMode == RepeatMode.REPEAT_ALL && !active.isEmpty() ? active.get(0) : null;
    }

    @Nullable
    public PlayerTrack getPreviousTrack() {
        List<PlayerTrack> active = activeTracks();
        return inRange(index - 1, active.size()) ? active.get(index - 1) : null;
    }

    public boolean hasPrevious() {
        // Looks only at the position, not at the REPEAT_ALL wrap or the restart that `previous`
        // also does.
        return index > 0;
    }

    public boolean isLastTrack() {
        return !activeTracks().isEmpty() && index == activeTracks().size() - 1;
    }

    public int getNumOfTracks() {
        return tracks.size();
    }

    /**
     * The queue in playing order (shuffled when shuffle is on).
     */
    @NonNull
    public List<PlayerTrack> getTracks() {
        // A copy, so later queue changes do not show in it, wrapped so the caller cannot change
        // it.
        return Collections.unmodifiableList(new ArrayList<>(activeTracks()));
    }

    @NonNull
    public List<PlayerTrack> getUnshuffledTracks() {
        return Collections.unmodifiableList(new ArrayList<>(tracks));
    }

    public long getTrackProgressMillis() {
        // Clamped so a negative player position reads as 0.
        return player == null ? 0 : Math.max(0, player.getCurrentPosition());
    }

    public long getDurationMillis() {
        // Before media is prepared ExoPlayer reports C.TIME_UNSET; the duration stored on the
        // track is used then, and 0 with no track.
        if (player != null && player.getDuration() != C.TIME_UNSET) {
            return player.getDuration();
        }
        PlayerTrack current = getCurrentTrack();
        return current == null ? 0 : current.duration;
    }

    @Nullable
    public MediaInfo getCurrentTrackMediaInfo() {
        return mediaInfoOf(getCurrentTrack());
    }

    @Nullable
    public MediaInfo getNextTrackMediaInfo() {
        return mediaInfoOf(getNextTrack());
    }

    // ---- internals

    private List<PlayerTrack> activeTracks() {
        return shuffledTracks != null ? shuffledTracks : tracks;
    }

    private static boolean inRange(int position, int size) {
        return position >= 0 && position < size;
    }

    private List<PlayerTrack> shuffledWithFirst(PlayerTrack first) {
        List<PlayerTrack> rest = new ArrayList<>(tracks);
        // `remove` drops the first equal element. For example, [A,B,C,D] with C first gives C
        // followed by A, B and D in the random's order.
        rest.remove(first);
        Collections.shuffle(rest, random);
        List<PlayerTrack> result = new ArrayList<>(rest.size() + 1);
        result.add(first);
        result.addAll(rest);
        return result;
    }

    /**
     * The format that is played: the first one with a stream address.
     */
    @Nullable
    static PlayerTrack.Format playableFormat(@Nullable PlayerTrack track) {
        if (track == null || track.formats == null) {
            return null;
        }
        for (PlayerTrack.Format format : track.formats) {
            // A track with no format carrying a non-empty url yields null, which sends
            // `prepareCurrent` to `resolveStream`.
            if (format.url != null && !format.url.isEmpty()) {
                return format;
            }
        }
        return null;
    }

    @Nullable
    private MediaInfo mediaInfoOf(@Nullable PlayerTrack track) {
        PlayerTrack.Format format = playableFormat(track);
        // The same fallback to a fetched address that `prepareCurrent` uses.
        if (format == null && track != null && track == resolvedTrack) {
            format = resolvedFormat;
        }
        if (format == null) {
            return null;
        }
        return new MediaInfo(track.trackId, format.format, format.bitrate, format.sampleBits,
                format.sampleRate, format.format, track.trackId);
    }

    private ExoPlayer getOrCreatePlayer() {
        if (player == null) {
            // Built on the main looper so its callbacks run on the thread the handler and the
            // fetch results use.
            player = new ExoPlayer.Builder(context).setLooper(Looper.getMainLooper()).build();
            player.setVolume(volume);
            player.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int playbackState) {
                    if (playbackState == Player.STATE_ENDED) {
                        // An end goes to `onTrackEnded` instead of `publishState`, so ENDED is
                        // reported only when the queue is done.
                        onTrackEnded();
                    } else {
                        publishState();
                    }
                }

                @Override
                public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                    publishState();
                }

                @Override
                public void onPlayerError(@NonNull PlaybackException error) {
                    // Error codes from 2000 to 2999 count as SOURCE_FAILED; any other code is
                    // PLAYBACK_FAILED.
                    PlayerError playerError = error.errorCode >= 2000 && error.errorCode < 3000
                            ? PlayerError.SOURCE_FAILED : PlayerError.PLAYBACK_FAILED;
                    reportError(playerError);
                }
            });
        }
        return player;
    }

    private void prepareCurrent(boolean playWhenReady, long seekTime, boolean newTrack) {
        PlayerTrack track = getCurrentTrack();
        if (track == null) {
            return;
        }
        for (PlayerEventListener listener : listeners) {
            // Listeners hear the track before its stream is known, so a track that must be fetched
            // is announced at once.
            listener.onPlayerTrackChanged(track, newTrack);
        }
        PlayerTrack.Format format = playableFormat(track);
        if (format == null && track == resolvedTrack) {
            format = resolvedFormat;
        }
        ExoPlayer exoPlayer = getOrCreatePlayer();
        if (format == null) {
            // Clears the previous media so it stops while the address is fetched. `playWhenReady`
            // is stored on the player, so a pause made meanwhile is read back when the address
            // arrives.
            exoPlayer.stop();
            exoPlayer.clearMediaItems();
            exoPlayer.setPlayWhenReady(playWhenReady);
            resolveStream(track, seekTime);
            return;
        }
        currentFormat.setValue(AudioFormat.from(format));
        // The start position goes in with the media item; negative values become 0.
        exoPlayer.setMediaItem(MediaItem.fromUri(Uri.parse(format.url)), Math.max(0, seekTime));
        exoPlayer.setPlayWhenReady(playWhenReady);
        exoPlayer.prepare();
        // LOADING until ExoPlayer's callbacks publish the next state.
        setPlayerState(PlayerState.LOADING);
    }

    /**
     * A track that carries no stream address (the catalog's tracks) gets its stream from the service
     * in its first listed format (AAC at the playback settings' streaming bitrate when it lists none); it plays once the address
     * arrives, if it is still the current track, unless paused meanwhile. No stream: a source error.
     */
    private void resolveStream(PlayerTrack track, long seekTime) {
        if (streamRequest != null) {
            // Only the latest fetch can deliver an address.
            streamRequest.dispose();
        }
        PlayerTrack.Format listed = track.formats == null || track.formats.isEmpty() ? null : track.formats.get(0);
        // A listed bitrate counts only when above 0. For example, 0 falls back to the settings'
        // streaming bitrate, and a missing codec becomes AAC.
        int bitrate = listed != null && listed.bitrate > 0 ? listed.bitrate : com.zentevio.util.AppSettings.getStreamingBitrate();
        String codec = listed != null && listed.format != null ? listed.format : "AAC";
        setPlayerState(PlayerState.LOADING);
        if (com.zentevio.util.dependencies.DependenciesManager.get().getDownloadManager().isDownloaded(track.trackId)) {
            // A downloaded track plays from its file through the app's local proxy (httpproxyservice.ProxyServer).
            resolvedTrack = track;
            resolvedFormat = new PlayerTrack.Format("http://127.0.0.1:" + com.zentevio.player.PlayerStorage.loadPlaybackPort()
                    + "/" + track.trackId + "?url=", bitrate, codec, listed != null ? listed.sampleBits : 0,
                    listed != null ? listed.sampleRate : 0);
            // The second `prepareCurrent` finds `resolvedFormat`, because the track is now
            // `resolvedTrack`, and plays it instead of fetching again. The player's current play
            // flag carries over any pause.
            prepareCurrent(player.getPlayWhenReady(), seekTime, false);
            return;
        }
        streamRequest = com.zentevio.napi.ServiceRegistry.getTrackService().getStreamUrl(bitrate, codec, "", track.trackId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(url -> {
                    // A skip during the fetch makes the answer stale, so it is dropped.
                    if (getCurrentTrack() != track) {
                        return;
                    }
                    resolvedTrack = track;
                    resolvedFormat = new PlayerTrack.Format(url, bitrate, codec,
                            listed != null ? listed.sampleBits : 0, listed != null ? listed.sampleRate : 0);
                    prepareCurrent(player.getPlayWhenReady(), seekTime, false);
                }, error -> {
                    // Errors for a track that is no longer current are ignored.
                    if (getCurrentTrack() == track) {
                        reportError(PlayerError.SOURCE_FAILED);
                    }
                });
    }

    private void onTrackEnded() {
        // a pause that came before the end was seen holds for what comes next
        boolean playWhenReady = player != null && player.getPlayWhenReady();
        // REPEAT_ONE prepares the same track again, reported with isNewTrack false. Otherwise the
        // queue moves on. At the end without REPEAT_ALL, for example 3 entries at index 2, the
        // ticks stop and the state becomes ENDED.
        if (repeatMode == RepeatMode.REPEAT_ONE) {
            prepareCurrent(playWhenReady, 0, false);
        } else if (index + 1 < activeTracks().size() || repeatMode == RepeatMode.REPEAT_ALL) {
            next(playWhenReady);
        } else {
            handler.removeCallbacks(progressUpdater);
            setPlayerState(PlayerState.ENDED);
        }
    }

    private void reportError(PlayerError playerError) {
        handler.removeCallbacks(progressUpdater);
        for (PlayerEventListener listener : listeners) {
            listener.onPlayerError(playerError);
        }
        // IDLE after the error, so `resume` prepares the track again from its position.
        setPlayerState(PlayerState.IDLE);
    }

    private void publishState() {
        // After an error ExoPlayer goes idle with the error set; skipping that leaves the state
        // set by `reportError` in place.
        if (player == null || player.getPlaybackState() == Player.STATE_IDLE && player.getPlayerError() != null) {
            return;
        }
        setPlayerState(PlayerState.fromExoPlaybackState(player.getPlayWhenReady(), player.getPlaybackState()));
    }

    private void setPlayerState(PlayerState state) {
        // Repeats are dropped, so listeners hear each change once.
        if (state == playerState) {
            return;
        }
        playerState = state;
        if (state == PlayerState.PLAYING) {
            // Removing before posting keeps a single tick chain running.
            handler.removeCallbacks(progressUpdater);
            handler.post(progressUpdater);
        }
        for (PlayerEventListener listener : listeners) {
            listener.onPlayerStateChanged(state);
        }
    }

    /**
     * Tells the listeners the current queue and state again, for a screen that comes to the front.
     */
    public void refresh() {
        notifyTracksChanged();
        for (PlayerEventListener listener : listeners) {
            // Sent directly, not through `setPlayerState`, so the state goes out even when it has
            // not changed.
            listener.onPlayerStateChanged(playerState);
        }
    }

    private void notifyTracksChanged() {
        // One copy is built and every listener gets the same list.
        List<PlayerTrack> snapshot = getTracks();
        for (PlayerEventListener listener : listeners) {
            listener.onPlayerTracksChanged(snapshot);
        }
    }
}
