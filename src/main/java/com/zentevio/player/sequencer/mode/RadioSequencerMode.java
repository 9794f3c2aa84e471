package com.zentevio.player.sequencer.mode;

import android.content.Context;
import android.content.Intent;

import com.zentevio.content.ContentStation;
import com.zentevio.content.ContentIdType;
import com.zentevio.content.RadioTracksResult;
import com.zentevio.content.Track;
import common.AppConfig;
import common.DeviceChecks;
import paging.ApiResponse;
import com.zentevio.login.LoginManager;
import com.zentevio.net.DataService;
import com.zentevio.net.NetworkCallback;
import com.zentevio.net.RadioFeedback;
import com.zentevio.player.playcontext.EmptyPlayContext;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.sequencer.RefreshReason;
import com.zentevio.player.sequencer.Repeat;
import com.zentevio.player.validation.PlaybackValidationContext;
import com.zentevio.util.Clock;
import com.zentevio.util.Logger;
import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class RadioSequencerMode implements SequencerMode {
    private static final int MIN_NEXT_TRACKS_TO_KEEP = 4;
    private static final int NUM_NEXT_TRACKS_TO_FETCH_AT_A_TIME = 5;
    //minimum time between two track fetches
    private static final int RETRY_DELAY_MILLIS = (5 * 1000) + 500;
    private static final int MAX_RETRIES = 10;

    private static final String SETTING_CURRENT_STATION_ID = "com.prirara.player.RadioSequencerMode.SETTING_CURRENT_STATION_ID";

    private final Context cContext;
    private final Clock cClock;
    private final DataService cDataService;
    private final String cStationId;

    private Track cPreviousTrack;
    private Track cCurrentTrack;
    private List<Track> cNextTracks;
    private long cGetTracksTimestamp = 0;
    private List<Long> cSkipTimes = new LinkedList<>();
    private String cStationName;
    private boolean cFirstTrackWasForced = false;
    //number of tracks that have been played/skipped (starts at 0)
    private int cTrackIndex = 0;

    /**
     * Kept only in memory, compared by Track equality, and lost when a new mode is created.
     */
    Set<Track> thumbedUpTracks = new HashSet<>();

    /**
     * Feedback results are ignored; failures are not retried.
     */
    private NetworkCallback<String> nullCallback = new NetworkCallback<String>() {
        @Override
        public void onSuccess(String response) {
        }

        @Override
        public void onError(Exception iEx) {
        }
    };

    /**
     * Creates a new RadioSequencerMode object. Automatically starts getting the tracks.
     *
     * @param iContext       android.content.Context; you can get it from any activity or service
     * @param iClock         allows getting the time in app
     * @param iDataService   allows getting radio tracks from the service
     * @param iStationId     station id (not encoded)
     * @param iOnTracksReady a callback to run as soon as tracks are ready to play
     */
    public RadioSequencerMode(final Context iContext, final Clock iClock, final DataService iDataService, final String iStationId, final Runnable iOnTracksReady) {
        cContext = iContext;
        cClock = iClock;
        cDataService = iDataService;
        // Persisting the cleaned id means instantiateFromSettings rebuilds the mode with the same
        // id that the requests use. The id is saved on every construction, so the latest mode
        // wins.
        cStationId = ContentStation.cleanStationId(iStationId);
        AppSettings.putString(SETTING_CURRENT_STATION_ID, cStationId);
        cPreviousTrack = null;
        cCurrentTrack = null;
        cNextTracks = new LinkedList<>();

        setStationName();

        // Track stations load their seed track and force it as the current track. Other stations
        // take their first track from the service. If this request fails, the station starts with
        // a first track from the service instead.
        if (ContentIdType.fromId(cStationId) == ContentIdType.TRACK_STATION) {
            cDataService.getTrack(ContentIdType.extractTrackId(cStationId), new NetworkCallback<Track>() {
                @Override
                public void onSuccess(final Track iTrack) {
                    initialSetup(false, iTrack, iOnTracksReady);
                }

                @Override
                public void onError(final Exception iEx) {
                    initialSetup(true, null, iOnTracksReady);
                }
            });
        }
        else {
            initialSetup(true, null, iOnTracksReady);
        }
    }

    /**
     * Creates a new RadioSequencerMode object. Automatically starts getting the tracks.
     *
     * @param iContext       android.content.Context; you can get it from any activity or service
     * @param iCurrentTrack  the currently playing track; an extra track will be pulled without playing it first
     * @param iClock         allows getting the time in app
     * @param iDataService   allows getting radio tracks from the service
     * @param iStationId     station id (not encoded)
     * @param iOnTracksReady a callback to run as soon as tracks are ready to play
     */
    public RadioSequencerMode(final Context iContext, final Track iCurrentTrack, final Clock iClock, final DataService iDataService, final String iStationId, final Runnable iOnTracksReady) {
        cContext = iContext;
        cClock = iClock;
        cDataService = iDataService;
        cStationId = ContentStation.cleanStationId(iStationId);
        AppSettings.putString(SETTING_CURRENT_STATION_ID, cStationId);
        cPreviousTrack = null;
        cCurrentTrack = iCurrentTrack;
        cNextTracks = new LinkedList<>();

        setStationName();

        //load the current track before setting up the tuning
        cDataService.getTrack(cCurrentTrack.getId(), new NetworkCallback<Track>() {
            @Override
            public void onSuccess(final Track iTrack) {
                initialSetup(false, iTrack, iOnTracksReady);
            }

            @Override
            public void onError(final Exception iEx) {
                initialSetup(false, iCurrentTrack, iOnTracksReady);
            }
        });




    }

    private void initialSetup(final boolean iAlsoFetchInitialPlayedTrack, final Track iOriginalFirstTrack, final Runnable iOnTracksReady) {
        // Tracks are requested only after the tuning request completes. If tuning fails, the
        // tracks are fetched anyway.
        cDataService.setRadioTuning(cStationId, DeviceChecks.getTuneMode(cContext), new NetworkCallback<String>() {
            @Override
            public void onSuccess(final String iResponse) {
                //get the radio tracks to play
                fetchNextFiveTracks(iAlsoFetchInitialPlayedTrack, new RadioSequencerMode.GetNextTrackCallback(iAlsoFetchInitialPlayedTrack, iOnTracksReady, iOriginalFirstTrack));
            }

            @Override
            public void onError(final Exception iEx) {
                fetchNextFiveTracks(iAlsoFetchInitialPlayedTrack, new RadioSequencerMode.GetNextTrackCallback(iAlsoFetchInitialPlayedTrack, iOnTracksReady, iOriginalFirstTrack));
            }
        });
    }

    private void setStationName() {
        final String[] stationIdList = new String[]{cStationId};
        // cStationName is set only if the page is not empty. Artist and track stations use the
        // short name.
        DependenciesManager.get().getDataService().getStations(cContext, stationIdList, 0L, new NetworkCallback<ApiResponse>() {
            @Override
            public void onSuccess(final ApiResponse iPage) {
                final List<ContentStation> stations = (List<ContentStation>) iPage.getData();
                if (!stations.isEmpty()) {
                    final ContentStation station = stations.get(0);
                    final ContentIdType stationType = ContentIdType.fromId(station.getId());
                    final String shortName = (stationType == ContentIdType.ARTIST_STATION || stationType == ContentIdType.TRACK_STATION) ? station.getShortName() : station.getName();

                    cStationName = shortName;
                }
            }

            @Override
            public void onError(final Exception iEx) {
            }
        });
    }

    /**
     * Instantiates a RadioSequencerMode object with information previously saved to persistent storage. Automatically starts getting the tracks.
     *
     * @param iContext      android.content.Context; you can get it from any activity or service
     * @param iClock        allows getting the time in app
     * @param iDataService  allows getting radio tracks from the service
     * @return new RadioSequencerMode or null if the station id is not in persistent storage
     */
    public static RadioSequencerMode instantiateFromSettings(final Context iContext, final Clock iClock, final DataService iDataService) {
        final String stationId = AppSettings.getString(RadioSequencerMode.SETTING_CURRENT_STATION_ID);
        if (stationId == null) {
            return null;
        }
        // Restored modes have no ready callback.
        return new RadioSequencerMode(iContext, iClock, iDataService, stationId, null);
    }

    /**
     * Synchronized so that the check and the update of cGetTracksTimestamp happen as one step.
     */
    private synchronized void fetchNextFiveTracks(final boolean iAlsoFetchInitialPlayedTrack, final GetNextTrackCallback iNextTrackCallback) {
        final long timeNow = System.currentTimeMillis();
        // cGetTracksTimestamp starts at 0, so the first fetch always goes straight out. Example:
        // if the last fetch was at t and this call comes at t+2000, it is reposted with a delay of
        // 5500-2000 = 3500 ms.
        final long timeElapsed = timeNow - cGetTracksTimestamp;
        if (timeElapsed < RETRY_DELAY_MILLIS) {
            //the minimum time has not elapsed yet, post a task to run in the future
            final Runnable task = new Runnable() {
                @Override
                public void run() {
                    fetchNextFiveTracks(iAlsoFetchInitialPlayedTrack, iNextTrackCallback);
                }
            };
            // The posted task checks the timestamp again, so another fetch in the meantime pushes
            // it back once more. Pending calls are not merged; each one issues its own request
            // later.
            DependenciesManager.get().getScheduler().postDelayed(task, RETRY_DELAY_MILLIS - timeElapsed);
        }
        else {
            //the minimum time has elapsed, it is ok to fetch more songs
            cGetTracksTimestamp = timeNow;
            cDataService.getRadioNextTracks(cStationId, iAlsoFetchInitialPlayedTrack, NUM_NEXT_TRACKS_TO_FETCH_AT_A_TIME, iNextTrackCallback);
        }
    }

    /* (non-Javadoc)
     * @see com.zentevio.player.sequencer.mode.SequencerMode#getCurrentTrack()
     */
    @Override
    public Track getCurrentTrack() {
        return cCurrentTrack;
    }

    /* (non-Javadoc)
     * @see com.zentevio.player.sequencer.mode.SequencerMode#getNextTrack()
     */
    @Override
    public Track getNextTrack() {
        return cNextTracks.isEmpty() ? null : cNextTracks.get(0);
    }

    /**
     * Returns the previous track in the sequencer or null. Note: this is not the
     * same as the last played track.
     */
    @Override
    public Track getPreviousTrack() {
        // While radio is restricted, callers see no previous track, but cPreviousTrack is kept.
        if (AppConfig.isRestricted()) {
            return null;
        }

        return cPreviousTrack;
    }

    /* (non-Javadoc)
     * @see com.zentevio.player.sequencer.mode.SequencerMode#next(boolean)
     */
    @Override
    public void next(final boolean isSkipped) {
        synchronized (this) {
            cTrackIndex++;

            if (isSkipped) {
                //report the skip to the CP
                if (cCurrentTrack != null) {
                    cDataService.setRadioFeedback(cCurrentTrack.getId(), cStationId, RadioFeedback.SKIP, nullCallback);
                }

                //Accounts other than the premium ones are limited to 30 skips an hour,
                //unless the skip limit is overridden in the settings
                final boolean SKIP_LIMIT_OVERRIDE = AppSettings.isSkipLimitOverridden();
                final LoginManager.SigninState LOGIN_TYPE = DependenciesManager.get().getLoginManager().getSigninState();
                // Only the three sign-in states listed here are exempt from the hourly skip limit.
                final boolean SKIP_LIMITED = (LOGIN_TYPE != LoginManager.SigninState.RhapsodyToGo && LOGIN_TYPE != LoginManager.SigninState.RhapsodyPremier && LOGIN_TYPE != LoginManager.SigninState.RhapsodyEUPremier) && !SKIP_LIMIT_OVERRIDE;

                if (SKIP_LIMITED) {
                    //filter out only times from skips over the past hour and build a new list with them
                    final long timeNow = cClock.getTime();
                    List<Long> newSkipTimes = new LinkedList<>();
                    for (Long skipTime : cSkipTimes) {
                        // One-hour window of 3,600,000 ms. A skip exactly one hour old is dropped.
                        if (skipTime > (timeNow - (60L * 60L * 1000L))) {
                            newSkipTimes.add(skipTime);
                        }
                    }
                    //compare the size of the list to the limit
                    cSkipTimes = newSkipTimes;
                    // Returning here leaves the previous, current and upcoming tracks unchanged.
                    if (cSkipTimes.size() >= 30) {
                        //the skips for the hour are used up; do not advance
                        return;
                    }
                    else {
                        //user is below the skip limit; save this skip and continue
                        cSkipTimes.add(timeNow);
                    }
                }
            }

            //set the index and update the objects
            cPreviousTrack = cCurrentTrack;
            // Takes the head of the queue, or null if the queue is empty. Removing null then
            // changes nothing.
            cCurrentTrack = getNextTrack();
            cNextTracks.remove(cCurrentTrack);

            if (cCurrentTrack != null) {
                //report the play to the CP (even if starting the radio)
                cDataService.setRadioFeedback(cCurrentTrack.getId(), cStationId, RadioFeedback.PLAY, nullCallback);
            }

            //get more tracks if there are not 4
            if (cNextTracks.size() < MIN_NEXT_TRACKS_TO_KEEP) {
                Runnable runOnTracksReady = null;
                if (getCurrentTrack() == null) {
                    //there is no current track yet, so advance again once the tracks arrive
                    runOnTracksReady = new Runnable() {
                        @Override
                        public void run() {
                            next(false);
                        }
                    };
                }
                fetchNextFiveTracks(false, new GetNextTrackCallback(false, runOnTracksReady));
            }
        }
    }

    /* (non-Javadoc)
     * @see com.zentevio.player.sequencer.mode.SequencerMode#previous()
     */
    @Override
    public void previous() {
        if (cPreviousTrack != null) {
            cTrackIndex--;
            // The current track goes back to the head of the queue, so the next next() plays it
            // again. cPreviousTrack is cleared, so only one step back is possible.
            cNextTracks.add(0, cCurrentTrack);
            cCurrentTrack = cPreviousTrack;
            cPreviousTrack = null;
        }
    }

    /* (non-Javadoc)
     * @see com.zentevio.player.sequencer.mode.SequencerMode#setRepeat(com.zentevio.player.sequencer.Repeat)
     */
    @Override
    public boolean setRepeat(final Repeat iRepeat) {
        // Radio has no repeat; it always reports that the state was not set.
        return false;
    }

    /* (non-Javadoc)
     * @see com.zentevio.player.sequencer.mode.SequencerMode#setShuffleEnabled(boolean)
     */
    @Override
    public boolean setShuffleEnabled(final boolean iIsShuffleEnabled) {
        return false;
    }

    /* (non-Javadoc)
     * @see com.zentevio.player.sequencer.mode.SequencerMode#getPlayContext()
     */
    @Override
    public PlayContext getPlayContext() {
        return EmptyPlayContext.INSTANCE;
    }

    /* (non-Javadoc)
     * @see com.zentevio.player.sequencer.mode.SequencerMode#refresh(com.zentevio.player.sequencer.RefreshReason, java.lang.Runnable)
     */
    @Override
    public void refresh(final RefreshReason iRefreshReason, final Runnable iOnComplete) {
        // Do nothing
    }

    /**
     * Gets stationId.
     *
     * @return stationId
     */
    public String getStationId() {
        return cStationId;
    }

    /**
     * Sends the queue changed and track changed broadcasts so the views update
     */
    private void triggerQueueChangedIntents() {
        final Intent queueChangedIntent = new Intent("com.prirara.QUEUE_CHANGED");
        final Intent trackChangedIntent = new Intent("com.prirara.TRACK_CHANGED");
        // The queue broadcast is sent before the track broadcast.
        cContext.sendBroadcast(queueChangedIntent);
        cContext.sendBroadcast(trackChangedIntent);
    }

    /**
     * This method may download the station name over the network if it has not been set yet.
     *
     * @return The name (short name) of the station.
     */
    public String getStationName() {
        // Returns null while the request is in flight. Every call made while the name is null
        // starts another request.
        if (cStationName == null) {
            setStationName();
        }
        return cStationName;
    }

    /* (non-Javadoc)
     * @see com.zentevio.player.sequencer.mode.SequencerMode#onTrackDownloadedOrUndownloaded()
     */
    @Override
    public void onTrackDownloadedOrUndownloaded() {
        // Do nothing
    }

    /* (non-Javadoc)
     * @see com.zentevio.player.sequencer.mode.SequencerMode#onPlaystateChanged(int)
     */
    @Override
    public void onPlaystateChanged(final int iPlaystate) {
        // Do nothing
    }

    /* (non-Javadoc)
     * @see com.zentevio.player.sequencer.mode.SequencerMode#getSequencerMode()
     */
    @Override
    public SequencerModeType getSequencerMode() {
        return SequencerModeType.CLASSIC_RADIO;
    }

    /**
     * Returns whether or not the sequencer is still waiting for its current track.
     *
     * @return true if there is no current track yet
     */
    @Override
    public boolean isLoading() {
        return (cCurrentTrack == null);
    }

    /**
     * Returns a list of the upcoming tracks.
     *
     * @return a copy of the upcoming tracks
     */
    public List<Track> getUpcomingTracks() {
        // Callers get a copy; changing it does not affect the queue.
        return new LinkedList<>(cNextTracks);
    }

    /**
     * Sets the next track in the tracklist. All other tracks are pushed downward.
     *
     * @param iTrack   to make the next one
     * @param iTrackId unused
     */
    public void setNextTrack(final Track iTrack, final int iTrackId) {
        // Removing first keeps the track from appearing twice. A track that was not queued is
        // simply inserted, so the queue grows.
        cNextTracks.remove(iTrack);
        cNextTracks.add(0, iTrack);
    }

    /**
     * Clears the upcoming tracks and fetches new ones.
     */
    public void refreshUpcomingTracks() {
        //clear the tracks
        cNextTracks = new LinkedList<>();

        //update the UI to show there are no next tracks
        triggerQueueChangedIntents();

        //download some next tracks
        fetchNextFiveTracks(false, new GetNextTrackCallback(false, null));
    }

    /**
     * Removes a track from the queue.
     *
     * @param iIndex the index of the track to remove (0 is the next track in the queue)
     */
    public void removeUpcomingTrack(final int iIndex) {
        //if out of bounds, never mind
        if (iIndex < 0 || iIndex >= cNextTracks.size()) {
            return;
        }

        //remove it
        final Track trackToSkip = cNextTracks.remove(iIndex);

        //report the skip to the CP
        cDataService.setRadioFeedback(trackToSkip.getId(), cStationId, RadioFeedback.SKIP, nullCallback);

        //let the UI know that the tracks changed
        triggerQueueChangedIntents();

        //ask for more songs if the queue is too small
        if (cNextTracks.size() < MIN_NEXT_TRACKS_TO_KEEP) {
            fetchNextFiveTracks(false, new GetNextTrackCallback(false, null));
        }
    }

    /**
     * Returns the source type of the currently playing track.
     */
    public String getCurrentTrackOriginSourceType() {
        //if radio is restricted, and the first track was forced and it has not been skipped off yet
        if (AppConfig.isRestricted() && cFirstTrackWasForced && (cTrackIndex == 0)) {
            //then it is part of the forced playlist
            return "PLAYLIST";
        }
        //otherwise it is part of the radio station
        return "STATION";
    }

    /**
     * Returns whether or not the current track is allowed to be saved. False if radio
     * is restricted and the current track is the forced first track.
     *
     * @return true if the track can be favorited
     */
    @Override
    public boolean isOkToFavoriteCurrentTrack() {
        //if radio is restricted, and the first track was forced and it has not been skipped off yet
        if (AppConfig.isRestricted() && cFirstTrackWasForced && (cTrackIndex == 0)) {
            //the track is the forced one, don't allow it to be saved
            return false;
        }
        //otherwise it is okay to favorite the track
        return true;
    }

    @Override
    public boolean isCurrentTrack(final Track iTrack, final int iTrackId) {
        // Always false for radio, whatever the track or id.
        return false;
    }

    @Override
    public PlaybackValidationContext getPlaybackValidationContext() {
        return PlaybackValidationContext.getRadioContext(getStationId());
    }

    /**
     * One instance is reused for all its retries, so cNumRetries counts across them. That allows
     * up to 11 attempts in total, each at least 5.5 s apart.
     */
    private class GetNextTrackCallback implements NetworkCallback<RadioTracksResult> {
        private int cNumRetries = 0;
        private final boolean cAlsoFetchInitialPlayedTrack;
        private final Runnable cRunOnTracksReady;
        private final Track cForcedCurrentTrack;

        private GetNextTrackCallback(final boolean iAlsoFetchInitialPlayedTrack, final Runnable iRunOnTracksReady) {
            cAlsoFetchInitialPlayedTrack = iAlsoFetchInitialPlayedTrack;
            cRunOnTracksReady = iRunOnTracksReady;
            cForcedCurrentTrack = null;
        }

        private GetNextTrackCallback(final boolean iAlsoFetchInitialPlayedTrack, final Runnable iRunOnTracksReady, final Track iForcedCurrentTrack) {
            cAlsoFetchInitialPlayedTrack = iAlsoFetchInitialPlayedTrack;
            cRunOnTracksReady = iRunOnTracksReady;
            cForcedCurrentTrack = iForcedCurrentTrack;
        }

        @Override
        public void onError(final Exception iEx) {
            waitAndGetNextTrack();
        }

        @Override
        public void onSuccess(final RadioTracksResult iRadioTracksResult) {
            if (iRadioTracksResult == null) {
                if (Logger.enabled) {
                    Logger.log("", "Track returned from getNextTrack is null!");
                }
                waitAndGetNextTrack();
                return;
            }

            // A forced track takes priority over the initial track the service returns.
            if (cForcedCurrentTrack != null) {
                cCurrentTrack = cForcedCurrentTrack;
                cFirstTrackWasForced = true;
            }
            else if (cAlsoFetchInitialPlayedTrack) {
                cCurrentTrack = iRadioTracksResult.initialTrack;
            }
            for (final Track track : iRadioTracksResult.nextTracks) {
                // Duplicates are detected by Track equality. The forced track is also matched by
                // id so it is not queued right after itself.
                if (!cNextTracks.contains(track)) {
                    // Don't add the same track multiple times, or we'll hit the same track twice
                    if (cForcedCurrentTrack == null || !cForcedCurrentTrack.getId().equals(track.getId())) {
                        // Skip the track we just forced
                        cNextTracks.add(track);
                    }
                }
            }

            // The ready callback runs whenever one was given. Otherwise only the change
            // broadcasts are sent.
            if (cRunOnTracksReady != null) {
                //if the initial metadata is set up (might need to skip the first one), then start playback
                cRunOnTracksReady.run();
            }
            else {
                //the UI needs an update
                triggerQueueChangedIntents();
            }
        }

        private void waitAndGetNextTrack() {
            // After MAX_RETRIES this gives up without notice, and the queue stays as it is.
            if (cNumRetries >= MAX_RETRIES) {
                return;
            }
            cNumRetries++;
            fetchNextFiveTracks(cAlsoFetchInitialPlayedTrack, this);
        }
    }

    @Override
    public boolean wasTrackThumbedUp(Track track) {
        return thumbedUpTracks.contains(track);
    }

    @Override
    public void thumbUpTrack(Track track) {
        thumbedUpTracks.add(track);
        sendRadioFeedback(track, RadioFeedback.LIKE);
    }

    @Override
    public void thumbDownTrack(Track track) {
        // Thumbing down clears any earlier thumb-up for the track.
        thumbedUpTracks.remove(track);
        sendRadioFeedback(track, RadioFeedback.DISLIKE);
    }

    private void sendRadioFeedback(Track track, RadioFeedback feedbackType) {
        DependenciesManager.get().getDataService().setRadioFeedback(track.getId(), cStationId, feedbackType, new NetworkCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // A successful rating discards the queue and refetches, so the upcoming tracks are
                // chosen after the rating.
                refreshUpcomingTracks();
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    @Override
    public boolean canThumbDownTrack(Track track) {
        return true;
    }

    @Override
    public boolean canThumbUpTrack(Track track) {
        return true;
    }
}
