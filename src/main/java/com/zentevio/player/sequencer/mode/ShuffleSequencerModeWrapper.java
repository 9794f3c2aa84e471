/*
 * Adds shuffle and repeat handling on top of another tracklist sequencer mode, which still holds
 * the track list and the real current index. With shuffle off, repeat modes only wrap around the
 * ends of the list or hand over to endless playback. With shuffle on, picks are drawn from a pool
 * of indices not chosen yet, played indices are kept as a history for stepping back, and one
 * upcoming pick is held so getNextTrack and next agree. Shuffle state is rebuilt whenever the
 * wrapped mode's timestamp differs from the one saved at the last rebuild, which is why most
 * shuffle paths call checkForPossibleNewData first.
 */
package com.zentevio.player.sequencer.mode;

import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.content.Track;
import com.zentevio.player.PlayerRepeatModeStorage;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.sequencer.RefreshReason;
import com.zentevio.player.sequencer.Repeat;
import com.zentevio.player.sequencer.TrackIsGoneRunnable;
import com.zentevio.player.validation.PlaybackValidationContext;
import com.zentevio.util.ListUtils;

import java.util.LinkedList;
import java.util.List;

public class ShuffleSequencerModeWrapper implements TracklistSequencerMode {

    /**
     * Sentinel for "no index chosen"; the -2 below is a separate sentinel meaning the pool ran dry
     * under ENDLESS repeat.
     */
    private static final int NOTRACK = -1;
    private static final int START_ENDLESS_PLAYBACK = -2;
    /**
     * One shared placeholder returned as the next track before endless playback starts; next()
     * detects it with ==, so it must stay this single instance.
     */
    private static final Track endlessDummyTrack = new Track("", "", "", "", "", "", "",
            0, 0, 0, null, null, 0, 0, "", null);
    private final TracklistSequencerMode cWrapped;
    private boolean cShuffleEnabled;
    private Repeat cRepeatMode;
    /**
     * Index shown as the previous track in shuffle mode; under REPEAT_ALL it may be a random
     * index, so there is always somewhere to go back to.
     */
    private int cShufflePreviousTrack = NOTRACK;
    /**
     * Pick already drawn for the next track, held so repeated getNextTrack calls and the following
     * next() agree; NOTRACK means none drawn yet.
     */
    private int cShuffleNextTrack = NOTRACK;
    /**
     * Played indices in order, with the current track last; addToHistory moves an index from the
     * pool below into this list.
     */
    private LinkedList<Integer> cShuffleHistory = new LinkedList<Integer>();
    private LinkedList<Integer> cTracksNotChosenYet = new LinkedList<Integer>();
    /**
     * Wrapped mode's timestamp at the last clearHistory; a mismatch means the list was replaced
     * and all stored indices are stale.
     */
    private long cShuffleTimestamp;

    /**
     * Once true it stays true, since only the else branch in next() assigns it.
     */
    private boolean hasChosenAllTracks = false;

    public ShuffleSequencerModeWrapper(TracklistSequencerMode tracks) {
        cWrapped = tracks;
        cShuffleEnabled = false;
        cRepeatMode = Repeat.OFF;
    }

    public String getCurrentStationName() {
        return cWrapped instanceof CachedStationMode
               ? ((CachedStationMode)cWrapped).getCurrentStationName()
               : null;
    }

    public String getStationId() {
        return cWrapped instanceof CachedStationMode ?
               ((CachedStationMode)cWrapped).getStationId()
                : null;
    }

    @Override
    public boolean setRepeat(Repeat repeat) {

        cRepeatMode = repeat;
        // When current and next share an id (for example under REPEAT_ONE, where getNextTrack
        // returns the current track) and the pool is empty, the held pick goes back to the pool
        // and is cleared, so it is drawn again under the new mode.
        if (getCurrentTrack() != null && getNextTrack() != null &&
                getCurrentTrack().getId().equals(getNextTrack().getId())) {
            if (cTracksNotChosenYet.isEmpty()) {
                if (cShuffleNextTrack >= 0) {
                    cTracksNotChosenYet.add(cShuffleNextTrack);
                }
                cShuffleNextTrack = NOTRACK;
            }
        }

        if (cRepeatMode == Repeat.OFF && cShuffleEnabled && cShuffleHistory.isEmpty()) {
            cShufflePreviousTrack = NOTRACK;
        }

        // Gives REPEAT_ALL a random previous index, so stepping back works even from the first
        // shuffled track.
        if (cRepeatMode == Repeat.REPEAT_ALL && cShuffleEnabled && cShufflePreviousTrack == NOTRACK) {
            cShufflePreviousTrack = getRandomTrackForPrevious();
        }
        return true;
    }

    @Override
    public boolean setShuffleEnabled(boolean enable) {

        // Only the off-to-on switch resets state; the current index goes into history so it cannot
        // be drawn as the next pick.
        if (enable && !cShuffleEnabled) {
            clearHistory();
            if (cRepeatMode == Repeat.REPEAT_ALL) {
                cShufflePreviousTrack = getRandomTrackForPrevious();
            } else {
                cShufflePreviousTrack = NOTRACK;
            }
            addToHistory(getCurrentTrackIndex());
        }
        cShuffleEnabled = enable;

        return true;
    }

    private void addToHistory(int track) {
        // Duplicates are ignored, so each index appears in the history at most once.
        if (cShuffleHistory.contains(track)) {
            return;
        }
        cShuffleHistory.add(track);
        cTracksNotChosenYet.remove(Integer.valueOf(track));
    }

    private void clearHistory() {
        cShuffleTimestamp = cWrapped.getTimestamp();
        cShuffleHistory = new LinkedList<Integer>();
        cTracksNotChosenYet = new LinkedList<Integer>();
        // Refills the pool with every index; for four tracks it becomes [0, 1, 2, 3].
        for (int i = 0; i < cWrapped.getTrackList().size(); i++) {
            cTracksNotChosenYet.add(i);
        }

        if (cRepeatMode == Repeat.REPEAT_ALL) {
            if (cShufflePreviousTrack == NOTRACK) {
                cShufflePreviousTrack = getRandomTrackForPrevious();
            }
        } else {
            cShufflePreviousTrack = NOTRACK;
        }
        cShuffleNextTrack = NOTRACK;
    }

    private void checkForPossibleNewData() {
        if (!cShuffleEnabled) {
            return;
        }

        // Rebuilds history and pool around the current track whenever the wrapped list has a new
        // timestamp.
        if (cShuffleTimestamp != cWrapped.getTimestamp()) {
            clearHistory();
            addToHistory(getCurrentTrackIndex());
        }
    }

    @Override
    public List<Track> getTrackList() {
        return cWrapped.getTrackList();
    }

    @Override
    public int getCurrentTrackIndex() {
        return cWrapped.getCurrentTrackIndex();
    }

    @Override
    public Track getPreviousTrack() {
        if (cRepeatMode == Repeat.REPEAT_ONE) {
            return getCurrentTrack();
        }

        if (!cShuffleEnabled) {
            // Shuffle off with REPEAT_ALL wraps backwards from the first track; with five tracks,
            // index 0 yields the track at index 4.
            if (cRepeatMode == Repeat.REPEAT_ALL && cWrapped.getCurrentTrackIndex() == 0) {
                List<Track> trackList = cWrapped.getTrackList();
                return trackList.isEmpty() ? null : trackList.get(trackList.size() - 1);
            } else {
                return cWrapped.getPreviousTrack();
            }
        }

        checkForPossibleNewData();

        // in cached station playback mode there is no previous track
        if (cWrapped instanceof CachedStationMode) {
            return null;
        } else if (cShufflePreviousTrack == NOTRACK) {
            return null;
        } else if (cShufflePreviousTrack < 0) {
            return null;
        } else if (cShufflePreviousTrack >= cWrapped.getTrackList().size()) {
            return null;
        } else {
            List<Track> trackList = cWrapped.getTrackList();
            return trackList.get(cShufflePreviousTrack);
        }
    }

    @Override
    public Track getCurrentTrack() {
        if (cShuffleEnabled) {
            checkForPossibleNewData();
        }

        Track currentTrack = cWrapped.getCurrentTrack();
        return currentTrack;
    }

    @Override
    public Track getNextTrack() {
        if (cRepeatMode == Repeat.REPEAT_ONE) {
            return getCurrentTrack();
        }

        if (!cShuffleEnabled) {
            List<Track> trackList = cWrapped.getTrackList();
            // Wraps forward to index 0 from the last track when repeating all.
            if (cRepeatMode == Repeat.REPEAT_ALL && cWrapped.getCurrentTrackIndex() == trackList.size() - 1) {
                return trackList.get(0);
            } else {
                Track nextTrack = cWrapped.getNextTrack();
                // Under ENDLESS, a missing next track is replaced by the placeholder so next() can
                // start endless playback.
                if (canSwitchToEndless() && nextTrack == null) {
                    return endlessDummyTrack;
                }
                return cWrapped.getNextTrack();
            }
        }

        checkForPossibleNewData();

        // Draws at most once; later calls reuse the held pick until next() or previous() changes
        // it.
        if (cShuffleNextTrack == NOTRACK) {
            cShuffleNextTrack = getRandomTrackNotInHistory();
        }

        if (cShuffleNextTrack == NOTRACK) {
            return null;
        } else if (cShuffleNextTrack >= cWrapped.getTrackList().size()) {
            return null;
        } else if (cShuffleNextTrack == START_ENDLESS_PLAYBACK) {
            return endlessDummyTrack;
        } else {
            return cWrapped.getTrackList().get(cShuffleNextTrack);
        }
    }

    @Override
    public void setTrackIndex(int index) {
        if (!cShuffleEnabled) {
            cWrapped.setTrackIndex(index);
        } else {
            checkForPossibleNewData();
            // An explicit jump starts a new shuffle cycle whose pool holds every index except the
            // one jumped to.
            clearHistory();
            cShufflePreviousTrack = NOTRACK;
            cShuffleNextTrack = NOTRACK;
            cWrapped.setTrackIndex(index);
            addToHistory(index);
        }
    }

    @Override
    public void next(boolean gesture) {
        // REPEAT_ONE never moves; it only marks the first repeat round as over.
        if (cRepeatMode == Repeat.REPEAT_ONE) {
            PlayerRepeatModeStorage.setInitialRepeatRound(false);
            return;
        }

        if (!cShuffleEnabled) {
            if (cRepeatMode == Repeat.REPEAT_ALL && cWrapped.getCurrentTrackIndex() == cWrapped.getTrackList().size() - 1) {
                PlayerRepeatModeStorage.setInitialRepeatRound(false);
                cWrapped.setTrackIndex(0);
            } else {
                // Identity check against the placeholder from getNextTrack, which only appears
                // under ENDLESS.
                if (getNextTrack() == endlessDummyTrack) {
                    switchToEndlessPlayback();
                    return;
                }
                cWrapped.next(gesture);
            }
        } else {
            // if we let ourself roll through all elements we force the
            // behavior of repeat_initial
            if (hasChosenAllTracks) {
                PlayerRepeatModeStorage.setInitialRepeatRound(false);
            } else {
                hasChosenAllTracks = ListUtils.isEmpty(cTracksNotChosenYet);
            }

            checkForPossibleNewData();

            // The track being left becomes the previous track before the index moves.
            cShufflePreviousTrack = cWrapped.getCurrentTrackIndex();
            int newTrack;
            // Plays the pick already shown as next, if one was drawn, so the announced track is
            // the one played.
            if (cShuffleNextTrack != NOTRACK) {
                newTrack = cShuffleNextTrack;
            } else {
                newTrack = getRandomTrackNotInHistory();
            }

            if (newTrack == START_ENDLESS_PLAYBACK) {
                switchToEndlessPlayback();
                return;
            }

            // NOTRACK arrives when REPEAT_OFF has exhausted the pool; the wrapped index is then
            // left unchanged.
            if (newTrack != NOTRACK) {
                cWrapped.setTrackIndex(newTrack);
                addToHistory(newTrack);
            }
            cShuffleNextTrack = NOTRACK;
        }
    }

    @Override
    public void previous() {
        if (cRepeatMode == Repeat.REPEAT_ONE) {
            return;
        }

        if (!cShuffleEnabled) {
            if (cRepeatMode == Repeat.REPEAT_ALL && cWrapped.getCurrentTrackIndex() == 0) {
                cWrapped.setTrackIndex(cWrapped.getTrackList().size() - 1);
            } else {
                cWrapped.previous();
            }
        } else {
            checkForPossibleNewData();

            // An unplayed held pick returns to the pool because stepping back discards it.
            if (cShuffleNextTrack >= 0) {
                cTracksNotChosenYet.add(cShuffleNextTrack);
            }

            if (!cShuffleHistory.isEmpty()) {
                // The last history entry is the current track; it becomes the held next pick, so
                // going forward returns to it.
                cShuffleNextTrack = cShuffleHistory.removeLast();
                if (!cShuffleHistory.isEmpty()) {
                    // The new last entry is the track to step back to; if only one entry existed,
                    // the wrapped index stays where it is.
                    int previous = cShuffleHistory.get(cShuffleHistory.size() - 1);
                    cWrapped.setTrackIndex(previous);
                    if (cShuffleHistory.size() > 1) {
                        cShufflePreviousTrack = cShuffleHistory.get(cShuffleHistory.size() - 2);
                    } else {
                        cShufflePreviousTrack = cRepeatMode == Repeat.REPEAT_ALL ? getRandomTrackForPrevious() : NOTRACK;
                    }
                    cTracksNotChosenYet.add(cShuffleNextTrack);
                }
            } else if (cRepeatMode == Repeat.REPEAT_ALL) {
                int random = getRandomTrackNotInHistory();
                cWrapped.setTrackIndex(random);
                cShufflePreviousTrack = getRandomTrackForPrevious();
            }

        }
    }

    private int getRandomTrackNotInHistory() {
        synchronized (this) {
            // An empty pool ends playback under OFF, signals endless under ENDLESS, and otherwise
            // starts a new cycle without the current track when there are at least two tracks, so
            // it is not repeated at once.
            if (cTracksNotChosenYet.isEmpty()) {
                if (cRepeatMode == Repeat.OFF) {
                    return NOTRACK;
                } else  if (canSwitchToEndless()) {
                    return START_ENDLESS_PLAYBACK;
                } else {
                    clearHistory();
                    if (cWrapped.getTrackList().size() > 1) {
                        int currentTrack = getCurrentTrackIndex();
                        cTracksNotChosenYet.remove(Integer.valueOf(currentTrack));
                    }
                }
            }

            try {
                // Uniform pick from the pool; with three entries and a random value of 0.7,
                // position 2 is chosen. Removal goes by Integer value, not by position.
                int index = (int) (Math.random() * cTracksNotChosenYet.size());
                int track = cTracksNotChosenYet.get(index);
                cTracksNotChosenYet.remove(Integer.valueOf(track));
                return track;
            } catch (Exception e) {
                return NOTRACK;
            }
        }
    }

    private int getRandomTrackForPrevious() {
        synchronized (this) {
            // Yields 0 to size-1; with an empty list it yields 0, which getPreviousTrack rejects
            // because 0 is not below the size.
            return (int) (Math.random() * getTrackList().size());
        }
    }

    @Override
    public void refresh(RefreshReason reason, Runnable done) {
        cWrapped.refresh(reason, done);
        // Refreshing may give the wrapped mode a new timestamp, so shuffle state is checked
        // afterwards.
        checkForPossibleNewData();
    }

    @Override
    public void refresh(List<Track> tracks, RefreshReason reason, Runnable done) {
        cWrapped.refresh(tracks, reason, done);
        checkForPossibleNewData();
    }

    @Override
    public PlayContext getPlayContext() {
        return cWrapped.getPlayContext();
    }

    @Override
    public void onPlaystateChanged(int event) {
        cWrapped.onPlaystateChanged(event);
    }

    @Override
    public long getTimestamp() {
        return cWrapped.getTimestamp();
    }

    @Override
    public void onTrackDownloadedOrUndownloaded() {
        cWrapped.onTrackDownloadedOrUndownloaded();
    }

    @Override
    public void onTrackListDone() {
        // In shuffle mode, reaching the end restarts from a random track with a fresh pool instead
        // of delegating.
        if (cShuffleEnabled) {
            clearHistory();
            cShufflePreviousTrack = NOTRACK;
            cShuffleNextTrack = NOTRACK;
            int track = getRandomTrackNotInHistory();
            addToHistory(track);
            cWrapped.setTrackIndex(track);
        } else {
            cWrapped.onTrackListDone();
        }
    }

    public List<String> DEBUG_getHistoryTrackIds() {

        List<String> result = new LinkedList<String>();
        // Maps history indices to track ids in play order, oldest first.
        for (Integer historyTrack : cShuffleHistory) {
            Track track = getTrackList().get(historyTrack);
            result.add(track.getId());
        }

        return result;
    }

    public List<String> DEBUG_getNotChosenTrackIds() {
        List<String> result = new LinkedList<String>();
        // Maps the remaining pool to track ids in pool order.
        for (Integer freeTrack : cTracksNotChosenYet) {
            Track track = getTrackList().get(freeTrack);
            result.add(track.getId());
        }
        return result;
    }

    @Override
    public boolean isCurrentTrack(Track track, int pos) {
        return cWrapped.isCurrentTrack(track, pos);
    }

    @Override
    public void loadInitialTracks(List<Track> initialSubset, Runnable done) {
        cWrapped.loadInitialTracks(initialSubset, done);
    }

    @Override
    public SequencerModeType getSequencerMode() {
        return cWrapped.getSequencerMode();
    }

    @Override
    public void setTrackIsGoneRunnable(final TrackIsGoneRunnable runnable) {
        // Wraps the caller's runnable so a vanished track reshuffles first; a null runnable is
        // allowed and skipped.
        cWrapped.setTrackIsGoneRunnable(new TrackIsGoneRunnable() {
            @Override
            public void run(boolean deviceOffline) {
                if (cShuffleEnabled) {
                    onTrackListDone();
                }
                if (runnable != null) {
                    runnable.run(deviceOffline);
                }
            }
        });
    }

    @Override
    public PlaybackValidationContext getPlaybackValidationContext() {
        // Fixed answers that do not depend on the wrapped mode, unlike the delegating methods
        // above.
        return PlaybackValidationContext.ON_DEMAND;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public boolean isOkToFavoriteCurrentTrack() {
        return true;
    }

    @Override
    public boolean canThumbUpTrack(Track track) {
        return false;
    }

    @Override
    public boolean canThumbDownTrack(Track track) {
        return false;
    }

    @Override
    public void thumbUpTrack(Track track) {
        // NOOP
    }

    @Override
    public void thumbDownTrack(Track track) {
        // NOOP
    }

    @Override
    public boolean wasTrackThumbedUp(Track track) {
        return false;
    }

    private boolean canSwitchToEndless() {
        return cRepeatMode == Repeat.ENDLESS;
    }

    private void switchToEndlessPlayback() {
        // Passes this wrapper to the content sequencer, which takes over with endless playback.
        DependenciesManager.get().getPlayerContentSequencer().playEndless(this);
    }

}
