package com.zentevio.player.sequencer.mode;

import android.content.Context;

import com.zentevio.RhapsodyApplication;
import com.zentevio.audiobooks.AudiobookDetector;
import com.zentevio.content.Track;
import com.zentevio.net.NetworkCallback;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.player.sequencer.Queue;
import com.zentevio.player.sequencer.RefreshReason;
import com.zentevio.player.sequencer.Repeat;
import com.zentevio.player.sequencer.RepeatManager;
import com.zentevio.player.sequencer.TrackIsGoneRunnable;
import com.zentevio.player.sequencer.UpdatedTrackIndex;
import com.zentevio.player.validation.PlaybackValidationContext;
import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.LinkedList;
import java.util.List;

/**
 * Plays a cached list of tracks, tracking a current index into it. The play context and the
 * current track are persisted to Settings so they can be restored later. The track is stored as an
 * id plus occurrence count, because the same id may appear more than once.
 */
public class StandardTrackListSequencerMode implements TracklistSequencerMode {

    private static final String SETTING_CURRENT_PLAY_CONTEXT_CONTENTID =
            "com.prirara.player.TrackListSequencerMode.SETTING_CURRENT_PIPID_CONTENTID";
    private static final String SETTING_CURRENT_PLAY_CONTEXT_CONTENT_NAME =
            "com.prirara.player.TrackListSequencerMode.SETTING_CURRENT_PIPID_CONTENT_NAME";
    private static final String SETTING_CURRENT_PLAY_CONTEXT_TYPE =
            "com.prirara.player.TrackListSequencerMode.SETTING_CURRENT_PIPID_TYPE";
    private static final String SETTING_CURRENT_PLAY_CONTEXT_OFFLINE =
            "com.prirara.player.TrackListSequencerMode.SETTING_CURRENT_PIPID_OFFLINE";

    private static final String SETTING_CURRENT_TRACK_ID =
            "com.prirara.player.TrackListSequencerMode.SETTING_CURRENT_TRACK_ID";

    /**
     * Stores which occurrence of the saved id is current. In A,B,A with index 2, the id is A and
     * the count is 2.
     */
    private static final String SETTING_CURRENT_TRACK_IDCOUNT =
            "com.prirara.player.TrackListSequencerMode.SETTING_CURRENT_TRACK_IDCOUNT";

    private final Context cContext;

    private final Queue cQueue;

    private PlayContext playContext;

    private List<Track> cCachedTrackList = new LinkedList<Track>();

    // indicates the current track index in the tracklist
    private int cCurrentTrackIndex;

    // indicates whether or not the data had been loaded at all
    private boolean cIsFirstLoad = true;

    private TrackIsGoneRunnable cTrackIsGoneRunnable;

    private long cTimestamp;

    public StandardTrackListSequencerMode(Context context, Queue queue, PlayContext playContext) {
        cContext = context;
        cQueue = queue;
        this.playContext = playContext;
        this.cTrackIsGoneRunnable = null;
        this.cTimestamp = System.currentTimeMillis();
        this.cCurrentTrackIndex = 0;
    }

    public static StandardTrackListSequencerMode instantiateFromSettings(Context context, Queue queue) {
        String playContextId = AppSettings.getString(SETTING_CURRENT_PLAY_CONTEXT_CONTENTID);
        String playContextName = AppSettings.getString(SETTING_CURRENT_PLAY_CONTEXT_CONTENT_NAME);
        boolean isPlayContextOffline = AppSettings.getBoolean(SETTING_CURRENT_PLAY_CONTEXT_OFFLINE);
        PlayContext playContext = PlayContextFactory.create(
                getPlayContextTypeFromSettings(),
                playContextId,
                playContextName,
                isPlayContextOffline
        );
        return new StandardTrackListSequencerMode(context, queue, playContext);
    }

    private static PlayContext.Type getPlayContextTypeFromSettings() {
        String type = AppSettings.getString(SETTING_CURRENT_PLAY_CONTEXT_TYPE);
        try {
            // A missing type falls back to QUEUE silently, while an unrecognised name is reported
            // and also falls back to QUEUE.
            if (type == null) return PlayContext.Type.QUEUE;
            return PlayContext.Type.valueOf(type);
        } catch (IllegalArgumentException e) {
            String error = "Unknown PlayContext in settings: " + type
                    + " -> defaulting to Queue PlayContext";
            RhapsodyApplication.getErrorReporter().reportError(new Throwable(error));
            return PlayContext.Type.QUEUE;
        }
    }

    /**
     * Removing the saved track id and count means the next first refresh has no stored track to
     * restore for the new play context.
     */
    public void savePlayContext() {
        AppSettings.putString(SETTING_CURRENT_PLAY_CONTEXT_TYPE, playContext.getType().toString());
        AppSettings.putString(SETTING_CURRENT_PLAY_CONTEXT_CONTENTID, playContext.getContentId());
        AppSettings.putString(SETTING_CURRENT_PLAY_CONTEXT_CONTENT_NAME, playContext.getContentName());
        AppSettings.putBoolean(SETTING_CURRENT_PLAY_CONTEXT_OFFLINE, playContext.isDownloadsMode());
        AppSettings.remove(SETTING_CURRENT_TRACK_ID);
        AppSettings.remove(SETTING_CURRENT_TRACK_IDCOUNT);
    }

    @Override
    public void setTrackIsGoneRunnable(TrackIsGoneRunnable trackIsGoneRunnable) {
        cTrackIsGoneRunnable = trackIsGoneRunnable;
    }

    TrackIsGoneRunnable getTrackIsGoneRunnable() {
        return cTrackIsGoneRunnable;
    }

    @Override
    public List<Track> getTrackList() {
        return cCachedTrackList;
    }

    /**
     * @see SequencerMode#getPreviousTrack()
     */
    @Override
    public Track getPreviousTrack() {
        if (cCurrentTrackIndex <= 0) {
            return null;
        } else if (cCurrentTrackIndex > cCachedTrackList.size()) {
            return null;
        }

        return cCachedTrackList.get(cCurrentTrackIndex - 1);
    }

    /**
     * @see SequencerMode#getCurrentTrack()
     */
    @Override
    public Track getCurrentTrack() {
        if (cCurrentTrackIndex < 0) {
            return null;
        } else if (cCurrentTrackIndex >= cCachedTrackList.size()) {
            return null;
        }

        return cCachedTrackList.get(cCurrentTrackIndex);
    }

    /**
     * @see SequencerMode#getNextTrack()
     */
    @Override
    public Track getNextTrack() {
        // With an empty list, size() - 1 is -1, so any non-negative index returns null.
        if (cCurrentTrackIndex >= cCachedTrackList.size() - 1) {
            return null;
        }

        return cCachedTrackList.get(cCurrentTrackIndex + 1);
    }

    /**
     * @see TracklistSequencerMode#getCurrentTrackIndex()
     */
    @Override
    public int getCurrentTrackIndex() {
        return cCurrentTrackIndex;
    }

    /**
     * @see SequencerMode#next(boolean)
     */
    @Override
    public void next(boolean force) {
        // increment track index
        cCurrentTrackIndex++;
        // Clamps to the last track. On an empty list this leaves the index at -1, for which
        // getCurrentTrack returns null.
        if (cCurrentTrackIndex >= cCachedTrackList.size()) {
            cCurrentTrackIndex = cCachedTrackList.size() - 1;
        }

        // save track
        saveCurrentTrack();
    }

    /**
     * @see SequencerMode#previous()
     */
    @Override
    public void previous() {
        // decrement track index
        cCurrentTrackIndex--;
        if (cCurrentTrackIndex < 0) {
            cCurrentTrackIndex = 0;
        }

        // save track
        saveCurrentTrack();
    }

    /**
     * @see TracklistSequencerMode#setTrackIndex(int)
     */
    @Override
    public void setTrackIndex(int index) {
        // The index is not range-checked. An out-of-range value makes getCurrentTrack return null,
        // so the saved track id is removed.
        cCurrentTrackIndex = index;
        saveCurrentTrack();
    }

    /**
     * Saves the current track to the settings.
     */
    private void saveCurrentTrack() {
        Track currentTrack = getCurrentTrack();
        String trackId = currentTrack == null
                ? null
                : currentTrack.getId();
        // The count is taken up to and including the current index, so repeated ids resolve to
        // this particular position.
        int trackIdCount = getCurrentTrackIdCount(
                cCachedTrackList,
                trackId,
                cCurrentTrackIndex
        );
        saveCurrentTrack(getPlayContext(), currentTrack, trackIdCount);
    }

    /**
     * A null track, or one with a null name, is treated as nothing to save: the stored id is
     * removed and the audiobook flag is cleared. The id count is written in every case.
     */
    public static void saveCurrentTrack(PlayContext playContext, Track track, int idCount) {
        AudiobookDetector audiobookDetector = DependenciesManager.get().getAudiobookDetector();
        RepeatManager repeatManager = RepeatManager.getInstance();
        boolean saved = track != null && track.getName() != null;
        if (saved) {
            AppSettings.putString(SETTING_CURRENT_TRACK_ID, track.getId());
            boolean isAudioBookPlaying = audiobookDetector.isEnabled() &&
                    audiobookDetector.isAudiobook(track, playContext);
            repeatManager.setIsAudioBookPlaying(isAudioBookPlaying);
        } else {
            AppSettings.remove(SETTING_CURRENT_TRACK_ID);
            repeatManager.setIsAudioBookPlaying(false);
        }
        AppSettings.putInt(SETTING_CURRENT_TRACK_IDCOUNT, idCount);
    }

    /**
     * @see SequencerMode#getPlayContext()
     */
    @Override
    public PlayContext getPlayContext() {
        return playContext;
    }

    /**
     * @see SequencerMode#refresh(RefreshReason, Runnable)
     */
    @Override
    public void refresh(final RefreshReason reason, final Runnable runOnDataChanged) {
        // on the first load, grab the last saved track from the app's settings so that
        // the last track played is restored
        final String trackId = cIsFirstLoad ? AppSettings.getString(SETTING_CURRENT_TRACK_ID) : null;
        // The saved position is only applied on the first load; later refreshes pass null and 0.
        final int trackIdCount = cIsFirstLoad ? AppSettings.getInt(SETTING_CURRENT_TRACK_IDCOUNT) : 0;
        // This is cleared before the track list request, so a second refresh never reapplies the
        // saved track unless this request fails.
        cIsFirstLoad = false;

        playContext.getTrackList(new NetworkCallback<List<Track>>() {
            @Override
            public void onSuccess(List<Track> trackList) {
                // CLEAR_SEQUENCER forces a reload even when the ids are unchanged. Otherwise an
                // identical id list leaves everything untouched and skips runOnDataChanged.
                if (reason == RefreshReason.CLEAR_SEQUENCER
                        || !Track.TrackIds.areEqual(cCachedTrackList, trackList)) {
                    cTimestamp = System.currentTimeMillis();
                    // if this is the first time that this tracklist has been loaded, just load it
                    // up and start playing
                    if (trackId == null
                            && reason != RefreshReason.COMPLETE_TRACKLIST_AFTER_INITIAL_LOAD) {
                        // For REMOVED_TRACK, reason.index is the position of the removed track in
                        // the old list.
                        if (reason.reasonCode == RefreshReason.ReasonCode.REMOVED_TRACK) {
                            int iCurrentTrackIndex = cCurrentTrackIndex;

                            // keep our tracklist synched with the server
                            cCachedTrackList = new LinkedList<Track>(trackList);

                            // see if the removed track is before or at the cached track list's
                            // current track;
                            // adjust the current index accordingly
                            if (reason.index < iCurrentTrackIndex) {
                                // The current track shifted down by one. With the current index at
                                // 5 and index 2 removed, it becomes 4.
                                setTrackIndex(iCurrentTrackIndex - 1);
                            } else if (reason.index == iCurrentTrackIndex) {
                                // No null check is made here, so a TrackIsGoneRunnable must
                                // already be set when the current track is removed.
                                cTrackIsGoneRunnable.run(false);
                            }
                        } else {
                            // figure out what the current track was when we started this exercise
                            String currentTrackId = getTrackIdFromList(
                                    cCachedTrackList,
                                    cCurrentTrackIndex
                            );

                            // keep a copy of the old list for comparison
                            List<Track> oldTrackList = cCachedTrackList;

                            // keep our tracklist synched with the server
                            cCachedTrackList = new LinkedList<Track>(trackList);

                            // figure out what the current track is now
                            final int oldTrackIndex = cCurrentTrackIndex;
                            UpdatedTrackIndex updatedTrackIndex = findNewTrackIndex(
                                    oldTrackList,
                                    cCachedTrackList,
                                    cCurrentTrackIndex
                            );

                            if (oldTrackIndex == cCurrentTrackIndex) {
                                setTrackIndex(updatedTrackIndex.index);
                            }

                            String newTrackId = getTrackIdFromList(
                                    cCachedTrackList,
                                    cCurrentTrackIndex
                            );

                            // if the current track changed, tell so we can take some action.
                            if (currentTrackId != null && !currentTrackId.equals(newTrackId)) {
                                // Called only when there was a current track and a different id,
                                // or none, now sits at the current index.
                                cTrackIsGoneRunnable.run(updatedTrackIndex.rolledOver);
                            }
                        }
                    } else {
                        // keep our tracklist synched with the server
                        cCachedTrackList = new LinkedList<Track>(trackList);
                        // Restores the saved position by id and occurrence. With a null trackId
                        // nothing matches, so this runs the track-is-gone callback and falls back
                        // to index 0.
                        setTrackIndex(trackId, trackIdCount);
                    }

                    if (runOnDataChanged != null) {
                        runOnDataChanged.run();
                    }
                }
            }

            // On failure the cached list and the index stay as they are; a pending saved track is
            // kept for the next refresh.
            @Override
            public void onError(Exception exception) {
                if (trackId != null) {
                    cIsFirstLoad = true;
                }
            }
        });
    }

    /**
     * Returns null instead of throwing for a null list or an out-of-range index.
     */
    public static String getTrackIdFromList(List<Track> trackList, int trackIndex) {
        if (trackList == null) {
            return null;
        } else if (trackIndex < 0) {
            return null;
        } else if (trackIndex >= trackList.size()) {
            return null;
        }
        return trackList.get(trackIndex).getId();
    }

    /**
     * @see TracklistSequencerMode#refresh(List, RefreshReason, Runnable)
     */
    @Override
    public void refresh(List<Track> trackList, RefreshReason reason, Runnable runOnDataChanged) {
        // A direct refresh also ends the first load, so a later network refresh will not restore
        // the saved track.
        cIsFirstLoad = false;

        // nothing to do if the track ids did not change
        if (Track.TrackIds.areEqual(cCachedTrackList, trackList)) {
            return;
        }

        // figure out what the current track was when we started this exercise
        String currentTrackId = getTrackIdFromList(cCachedTrackList, cCurrentTrackIndex);

        // keep a copy of the old list for comparison
        List<Track> oldTrackList = cCachedTrackList;

        cTimestamp = System.currentTimeMillis();

        // keep our tracklist synched with the server
        cCachedTrackList = new LinkedList<Track>(trackList);

        // figure out what the current track is now
        // the list could be empty
        final int oldTrackIndex = cCurrentTrackIndex;
        UpdatedTrackIndex updatedTrackIndex = findNewTrackIndex(
                oldTrackList,
                cCachedTrackList,
                cCurrentTrackIndex
        );

        if (oldTrackIndex == cCurrentTrackIndex) {
            setTrackIndex(updatedTrackIndex.index);
        }

        // report that we did indeed change the tracks in the list so the caller can re-populate
        // the UI
        if (runOnDataChanged != null) {
            // The data-changed callback runs before the track-gone callback here, whereas the
            // network refresh runs it after.
            runOnDataChanged.run();
        }

        String newTrackId = getTrackIdFromList(cCachedTrackList, cCurrentTrackIndex);

        // if the current track changed, tell so we can take some action.
        if (currentTrackId != null && !currentTrackId.equals(newTrackId)) {
            // A TrackIsGoneRunnable must be set whenever the current track's id changes, because
            // it is called without a null check.
            cTrackIsGoneRunnable.run(updatedTrackIndex.rolledOver);
        }
    }

    /**
     * Returns the new current position of the track at oldIndex in the new list.
     *
     * @param oldTracklist The old tracklist.
     * @param newTracklist The new tracklist whose index we intend to find.
     * @param oldIndex     The original index, whose new position we intend to find.
     * @return a class that returns the new index for this track along with a flag that says if the
     * new track had to be rolled over.
     */
    public static UpdatedTrackIndex findNewTrackIndex(
            List<Track> oldTracklist,
            List<Track> newTracklist,
            int oldIndex) {
        // return initial start
        if (oldTracklist.isEmpty() || oldIndex < 0) return new UpdatedTrackIndex(0, false);

        // occurrence of the current track's id up to its position in the old list
        String trackId = oldIndex < oldTracklist.size()
                ? oldTracklist.get(oldIndex).getId()
                : null;
        // With old A,B,A and oldIndex 2, trackId is A and the count is 2. If the new list is
        // B,A,C,A, the loop below returns index 3.
        int trackIdCount = getCurrentTrackIdCount(oldTracklist, trackId, oldIndex);

        // look for the same occurrence of the current track in the new list
        int newIndex = 0;
        // Null tracks and null ids are skipped. If oldIndex was past the end, trackId is null and
        // nothing matches here.
        for (Track track : newTracklist) {
            if (track != null
                    && track.getId() != null
                    && track.getId().equals(trackId) && --trackIdCount == 0) {
                return new UpdatedTrackIndex(newIndex, false);
            }
            newIndex++;
        }

        // if not found, look for other tracks in the next tracks
        for (int i = oldIndex + 1; i < oldTracklist.size(); i++) {
            String nextTrackId = oldTracklist.get(i).getId();
            int nextTrackIdCount = getCurrentTrackIdCount(oldTracklist, nextTrackId, i);
            newIndex = getNewTrackIndex(newTracklist, nextTrackId, nextTrackIdCount);
            if (newIndex != -1) {
                return new UpdatedTrackIndex(newIndex, false);
            }
        }

        // haven't been able to find where it would be now.
        // We will roll-over and set the track to zero
        return new UpdatedTrackIndex(0, true);
    }

    /**
     * Sets the current index to the track having the specified trackId and trackIdCount in the
     * cached tracklist; falls back to the first track if it is not found.
     *
     * @param trackId           The id of the track.
     * @param trackIdCountToFix The occurrence of the track id in the tracklist.
     */
    public void setTrackIndex(String trackId, int trackIdCountToFix) {
        // The count is 1-based, so a count of 0 never matches and always falls through to index 0.
        int newIndex = getNewTrackIndex(cCachedTrackList, trackId, trackIdCountToFix);
        if (newIndex != -1) {
            setTrackIndex(newIndex);
        } else {
            // Unlike the refresh paths, this tolerates a missing TrackIsGoneRunnable.
            if (cTrackIsGoneRunnable != null) {
                cTrackIsGoneRunnable.run(false);
            }
            setTrackIndex(0);
        }
    }

    /**
     * Find the index in a tracklist corresponding to the desired track ID and its occurence
     * (trackIdCount).
     * Returns -1 if not found.
     */
    private static int getNewTrackIndex(List<Track> tracklist, String trackId, int trackIdCount) {
        int newIndex = 0;
        for (Track track : tracklist) {
            // The count is decremented on each matching id and the method returns on the nth
            // match. Unlike getCurrentTrackIdCount, every entry here must have a non-null id.
            if (track.getId().equals(trackId) && --trackIdCount == 0) {
                return newIndex;
            }
            newIndex++;
        }
        return -1;
    }

    /**
     * Find the current occurence of a track ID at a certain position in the list.
     */
    public static int getCurrentTrackIdCount(List<Track> tracklist, String trackId, int endIndex) {
        int currentTrackIdCount = 0;
        // The count includes endIndex and is capped at the list size. For A,B,A, endIndex 2 gives
        // 2 and endIndex 1 gives 1.
        for (int i = 0; i <= endIndex && i < tracklist.size(); i++) {
            Track track = tracklist.get(i);
            if (track != null && track.getId() != null && track.getId().equals(trackId)) {
                currentTrackIdCount++;
            }
        }
        return currentTrackIdCount;
    }

    @Override
    public long getTimestamp() {
        // A QUEUE context reports the queue's own timestamp; other contexts report when this list
        // last changed.
        if (playContext.getType() == PlayContext.Type.QUEUE) {
            return cQueue.getTimestamp();
        }

        return cTimestamp;
    }

    @Override
    public void onTrackListDone() {
        setTrackIndex(0);
    }

    @Override
    public boolean isCurrentTrack(Track targetTrack, int index) {
        // Only the index is compared; targetTrack is ignored.
        if (index == cCurrentTrackIndex) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void loadInitialTracks(List<Track> trackList, Runnable nextAction) {
        cIsFirstLoad = false;
        cTimestamp = System.currentTimeMillis();
        // The list is copied, so later changes to the caller's list are not seen. The current
        // index is neither reset nor saved here.
        cCachedTrackList = new LinkedList<Track>(trackList);

        if (nextAction != null) {
            nextAction.run();
        }
    }

    @Override
    public SequencerModeType getSequencerMode() {
        return SequencerModeType.TRACKLIST;
    }

    @Override
    public PlaybackValidationContext getPlaybackValidationContext() {
        return PlaybackValidationContext.ON_DEMAND;
    }

    @Override
    public boolean isOkToFavoriteCurrentTrack() {
        return true;
    }

    @Override
    public void onPlaystateChanged(int status) {
    }

    @Override
    public void onTrackDownloadedOrUndownloaded() {
        // no-op
    }

    @Override
    public boolean setRepeat(Repeat repeat) {
        // no-op
        return false;
    }

    @Override
    public boolean setShuffleEnabled(boolean enabled) {
        // no-op
        return false;
    }

    @Override
    public boolean canThumbDownTrack(Track track) {
        return false;
    }

    @Override
    public boolean canThumbUpTrack(Track track) {
        return false;
    }

    @Override
    public boolean wasTrackThumbedUp(Track track) {
        return false;
    }

    @Override
    public void thumbDownTrack(Track track) {
        // no-op
    }

    @Override
    public void thumbUpTrack(Track track) {
        // no-op
    }

    @Override
    public boolean isLoading() {
        return false;
    }
}
