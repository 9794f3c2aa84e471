/*
 * Drives playback on a networked speaker through the AllPlay SDK while answering the app's
 * sequencer interface. Playing a play context loads its tracks, cuts lists longer than 200 to a
 * 200-track window and hands them to the speaker as one stream. Playing a station fetches it and
 * hands the speaker a radio stream. The speaker holds the queue: current and next tracks are read
 * from it by id and resolved through a bounded cache that network fetches fill. cTracklistPipId
 * and cRadioId hold the mode, and every mode change leaves at most one of them non-null;
 * TRACK_CHANGED broadcasts clear the cached current and next track.
 */
package com.zentevio.player.allplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.qualcomm.qce.allplay.clicksdk.AllPlayLoopMode;
import com.qualcomm.qce.allplay.clicksdk.AllPlayShuffleMode;
import com.zentevio.activity.BaseActivity;
import com.zentevio.content.ContentStation;
import com.zentevio.net.DataService;
import com.zentevio.net.NetworkCallback;
import com.zentevio.player.sequencer.Queue;
import com.zentevio.player.sequencer.Repeat;
import com.zentevio.player.TrackToResume;
import com.zentevio.player.playcontext.AbstractPlayContext;
import com.zentevio.player.playcontext.EmptyPlayContext;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.sequencer.PlayerContentSequencer;
import com.zentevio.player.sequencer.PlayerContentSequencerHelper;
import com.zentevio.player.sequencer.mode.SequencerMode;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.zentevio.content.Track;
import com.zentevio.content.ContentItem;
import common.PageResult;
import com.zentevio.content.ContentIdType;
import com.zentevio.database.Database;
import offlinestatus.OfflineStatusManager;
import core.TrackLimits;
import common.DownloadLocationPrefs;
import com.zentevio.util.LruHashMap;
import com.zentevio.util.Logger;
import com.zentevio.RhapsodyApplication;

public class AllPlayPlayerContentSequencer implements PlayerContentSequencer {

    private static final String TAG = Logger.getTag();
    /**
     * Period of the position tick; each tick runs every registered position listener once.
     */
    private static final long POSITION_DELAY_MS = 1000;

    private final Context cContext;

    private final AllPlay cAllPlay;

    private final Database cDatabase;
    private final DataService cDataService;
    private final OfflineStatusManager cOfflineStatusManager;
    private final Queue cQueue;
    private final PlayerContentSequencer cController;

    /**
     * Tracks by id, filled by addToCache and by single-track fetches; the capacity argument is
     * 200, the same size as the window sent to the speaker.
     */
    private Map<String, Track> cCachedTracks = new LruHashMap<>(200);
    /**
     * Ids whose fetch is in flight, so repeated getter calls during loading start only one request
     * per id.
     */
    private Set<String> cCachedTracksPendingIds = new HashSet<>();

    /**
     * Play context being played; set to null whenever the mode switches to a station.
     */
    private PlayContext cTracklistPipId;
    /**
     * Normalized station id; non-null means radio mode (see isRadioMode).
     */
    private String cRadioId;

    /**
     * Resolved from the speaker on first read and kept until a TRACK_CHANGED broadcast nulls them;
     * the index is the speaker's playlist index shifted by cListOffset.
     */
    private Track cCachedCurrentTrack;
    private int cCachedCurrentTrackIndex;
    private Track cCachedNextTrack;

    private List<Runnable> cOnPositionChangedRunnables = new LinkedList<Runnable>();

    /**
     * Position in the full track list of the first track sent to the speaker. Example: a 500-track
     * context started at 250 is sent as tracks 250 to 449, so cListOffset is 250 and speaker index
     * 3 maps to 253.
     */
    private int cListOffset;

    /**
     * Ticks until stopped: runs each listener, then reposts itself 1000 ms later on a Handler for
     * the calling thread's Looper. onDestroy sets this field to null; the check comes after the
     * listeners, so a tick already posted still runs them once more.
     */
    private Runnable cOnPositionRunnable = new Runnable() {
        @Override
        public void run() {
            for (Runnable r : cOnPositionChangedRunnables) {
                r.run();
            }
            if (cOnPositionRunnable != null) {
                new Handler().postDelayed(cOnPositionRunnable, POSITION_DELAY_MS);
            }
        }
    };

    /**
     * Clears the cached current and next tracks so the next getter call reads them again from the
     * speaker; playRadio sends this broadcast too.
     */
    private BroadcastReceiver cTrackChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            cCachedCurrentTrack = null;
            cCachedNextTrack = null;
        }
    };

    /**
     * Starts the position tick at once and registers the track-changed receiver, so it must run on
     * a thread with a Looper, and onDestroy must be called to stop both.
     */
    public AllPlayPlayerContentSequencer(RhapsodyApplication context, Database db, DataService dataService, OfflineStatusManager offlineStatusManager, Queue queue, PlayerContentSequencer controller) {
        cContext = context;
        cAllPlay = context.getAllPlay();
        cDatabase = db;
        cDataService = dataService;
        cOfflineStatusManager = offlineStatusManager;
        cQueue = queue;
        cController = controller;

        cOnPositionRunnable.run();
        context.registerReceiver(cTrackChangedReceiver, new IntentFilter("com.prirara.TRACK_CHANGED"));
    }

    public ContentItem getCurrentContent() {
        return getCurrentTrack();
    }

    @Override
    public Track getCurrentTrack() {
        // A null result is not kept, so while the track fetch is in flight each call asks the
        // speaker and the cache again and recomputes the index.
        if (cCachedCurrentTrack == null) {
            cCachedCurrentTrack = getTrackOrTriggerLoad(AllPlay.getTrackId(cAllPlay.getPlayer().getCurrentItem()));
            cCachedCurrentTrackIndex = cAllPlay.getPlayer().getCurrentPlaylistIndex() + cListOffset;
        }

        return cCachedCurrentTrack;
    }

    @Override
    public Track getPreviousTrack() {
        if (isRadioMode()) {
            return null;
        }

        // Outside radio mode the answer is a blank, non-null track built from empty fields, not a
        // real lookup; in radio mode it is null.
        return new Track("", "", "", "", "", "", "", 0, 0, 0, null, null, 0, 2, null, null);
    }

    @Override
    public void previous(boolean manual) {
        cAllPlay.getPlayer().previous();
    }

    @Override
    public Track getNextTrack() {
        // Resolved like the current track; stays null until the fetch for the speaker's next item
        // lands.
        if (cCachedNextTrack == null) {
            cCachedNextTrack = getTrackOrTriggerLoad(AllPlay.getTrackId(cAllPlay.getPlayer().getNextItem()));
        }

        return cCachedNextTrack;
    }

    @Override
    public void next(boolean userRequested) {
        cAllPlay.getPlayer().next();
    }

    @Override
    public void clear() {
        // Clearing is done by playing the empty play context from index -1.
        playInPlace(EmptyPlayContext.INSTANCE, -1, false, null, false, null, null);
    }

    public void setRadio(String radioId) {
        // Only records the station; nothing is played or fetched.
        String normalizedId = ContentStation.normalizeId(radioId);

        cTracklistPipId = null;
        cRadioId = normalizedId;
    }

    public PlayContext getPipId() {
        return cTracklistPipId;
    }

    /**
     * Half-open window [start, end) of a track list, made by getTrackRange.
     */
    private class TrackRange {
        private final int start;
        private final int end;

        public TrackRange(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }
    }

    @Override
    public void playRadio(String radioId) {
        // The station is fetched first; only when at least one comes back does the mode switch and
        // the speaker play the first station's id. On no result or an error the mode and playback
        // stay as they were.
        final String normalizedId = ContentStation.normalizeId(radioId);

        cDataService.getStations(cContext, new String[]{normalizedId}, new NetworkCallback<PageResult<ContentStation>>() {
            @Override
            public void onSuccess(PageResult<ContentStation> stations) {
                if (stations.getItems().size() > 0) {
                    cTracklistPipId = null;
                    cRadioId = normalizedId;

                    String stationId = stations.getItems().get(0).getStationId();
                    cAllPlay.getPlayer().play(AllPlay.getStreamInfoForRadio(cContext, stationId, normalizedId, 0, false));

                    // Also reaches this class's own receiver, clearing the cached current and next
                    // tracks.
                    cContext.sendBroadcast(new Intent("com.prirara.TRACK_CHANGED"));
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    @Override
    public void playRadioContinuingCurrentTrack(String radioId, Track currentTrack) {
    }

    @Override
    public void playRadioStartingWithNextTrack(String radioId) {
        playRadio(radioId);
    }

    @Override
    public void playRadioInPlace(String radioId) {
    }

    @Override
    public String getRadioId() {
        return cRadioId;
    }

    @Override
    public boolean isRadioMode() {
        return cRadioId != null;
    }

    @Override
    public SequencerMode getMode() {
        return null;
    }

    @Override
    public int getCurrentTrackIndex() {
        // Value from the last getCurrentTrack call that had to resolve the track; 0 until then.
        return cCachedCurrentTrackIndex;
    }

    @Override
    public List<Track> getTrackList() {
        // No local track list is kept; the queue is the one the speaker holds.
        return Collections.emptyList();
    }

    @Override
    public void setRepeatMode(Repeat repeat) {
        cAllPlay.getPlayer().setLooping(AllPlay.getAllPlayLoopMode(repeat));
    }

    @Override
    public void enableShuffle(boolean shuffle) {
        cAllPlay.getPlayer().setShuffle(AllPlay.getAllPlayShuffleMode(shuffle));
    }

    @Override
    public void playCurrentContent(boolean isPlaybackFromUser) {
        cAllPlay.getPlayer().play();
    }

    @Override
    public void registerOnPositionChangedRunnable(Runnable r) {
        cOnPositionChangedRunnables.add(r);
    }

    @Override
    public void unregisterOnPositionChangedRunnable(Runnable r) {
        cOnPositionChangedRunnables.remove(r);
    }

    @Override
    public PlayContext getPlayContext() {
        // A station has no tracklist context: the empty one, as the sequencer modes answer in radio mode
        // (the speakers' listener reads its downloads mode when a station moves back to the phone).
        return cTracklistPipId != null ? cTracklistPipId : EmptyPlayContext.INSTANCE;
    }

    @Override
    public void playCachedStation(PlayContext tracklistPipId, int trackIndex, boolean shuffle, List<Track> tracks, boolean resume, String name, Runnable parentRunnable, String source, String subSource) {

    }

    @Override
    public void play(ContentItem content, boolean replaceQueue, boolean shuffle, boolean startPlaybackImmediately, String playSource) {
        PlayerContentSequencerHelper.play(this, content, replaceQueue, shuffle, startPlaybackImmediately, playSource);
    }

    public void play(String id, boolean replaceQueue, boolean startPlaybackImmediately, boolean shuffle, String playSource) {

    }

    private interface RunnableWithTrackList {
        void doneLoadingTracks(List<Track> tracks, int startIndex, boolean isTooMany);
    }

    @Override
    public void playInPlace(final PlayContext tracklistPipId, final int playTrackIndex, final boolean shuffle, List<Track> someTracks, boolean resume, String source, final Runnable runAfterStartingPlayback) {
        // Two paths. If AllPlay is off, or the context is favorites, null or of type NONE, the
        // context's tracks are loaded through setPipId and sent to the speaker as a stream;
        // otherwise the track at the requested index is used as a seed and a station is started
        // from its id.
        if (!DownloadLocationPrefs.isAllPlayEnabled(cContext) || tracklistPipId.getType() == PlayContext.Type.FAVORITE_TRACKS || tracklistPipId == null || tracklistPipId.getType() == PlayContext.Type.NONE) {
            // The speaker is stopped before the load starts, so it stays silent until the tracks
            // arrive.
            cAllPlay.getPlayer().stop();
            setPipId(tracklistPipId, playTrackIndex, new RunnableWithTrackList() {
                @Override
                public void doneLoadingTracks(List<Track> tracks, int startIndex, boolean isTooMany) {
                    AllPlayLoopMode loopMode = AllPlay.getAllPlayLoopMode(DownloadLocationPrefs.getRepeatMode(cContext));
                    AllPlayShuffleMode shuffleMode = AllPlay.getAllPlayShuffleMode(shuffle);

                    if (tracks != null && tracks.size() != 0) {
                        // startIndex is where the loaded tracks sit in the full list, so index
                        // becomes relative to them.
                        cListOffset = startIndex;
                        int index = playTrackIndex - startIndex;
                        // Lists longer than 200 are cut to a 200-track window around the index.
                        // Example: 500 tracks from offset 0 with playTrackIndex 250 give range
                        // [250,450), cListOffset 250 and index 0. An index of -1 stays -1 and the
                        // window starts at 0.
                        if (tracks.size() > 200) {
                            TrackRange trackRange = getTrackRange(index, tracks.size());
                            cListOffset = startIndex + trackRange.getStart();
                            if (index != -1) {
                                index -= trackRange.getStart();
                            }
                            tracks = tracks.subList(trackRange.getStart(), trackRange.getEnd());
                            // Cached so getCurrentTrack can resolve ids inside the window without
                            // a fetch.
                            addToCache(tracks);
                            showTooManyTracksDialog();
                        } else if (isTooMany) {
                            showTooManyTracksDialog();
                        }

                        // Resume from the saved position only when the index points into the sent
                        // list and that track is the saved one to resume; otherwise start at 0.
                        int trackStartTime = 0;
                        if (index >= 0 && index < tracks.size()) {
                            Track thisTrack = tracks.get(index);
                            if (thisTrack != null && TrackToResume.isThisTrackTheOneToResume(cContext, thisTrack.getId())) {
                                trackStartTime = TrackToResume.getTrackStartTimeMillis(cContext);
                            }
                        }
                        cAllPlay.getPlayer().play(cAllPlay.getStreamInfo(cContext, tracklistPipId, tracks,
                                index, loopMode, shuffleMode, trackStartTime, false));
                        if (runAfterStartingPlayback != null) {
                            runAfterStartingPlayback.run();
                        }
                    } else {
                        cAllPlay.getPlayer().play(cAllPlay.getStreamInfo(cContext, tracklistPipId, tracks,
                                0, loopMode, shuffleMode, 0, false));
                        if (runAfterStartingPlayback != null) {
                            runAfterStartingPlayback.run();
                        }
                        cContext.sendBroadcast(new Intent("com.prirara.QUEUE_CHANGED"));
                    }
                }
            });
        } else {
            // Station path: a negative index means the first track.
            int trackIndex = 0;
            if (playTrackIndex >= 0) {
                trackIndex = playTrackIndex;
            }
            // Use the caller's track when the list reaches the index; otherwise ask the context
            // for that single track. A failed lookup starts nothing.
            if (someTracks != null && someTracks.size() > trackIndex) {
                Track thisTrack = someTracks.get(trackIndex);
                playRadio(thisTrack.getId());
            } else {
                tracklistPipId.getSingleTrack(trackIndex, new NetworkCallback<Track>() {
                    @Override
                    public void onSuccess(Track track) {
                        playRadio(track.getId());
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
            }
        }
    }

    protected void showTooManyTracksDialog() {
        // Skipped when the user's don't-show setting is true, or when no activity is current.
        boolean showTooManyTracksDialog = !DownloadLocationPrefs.getBoolean(cContext, "com.prirara.player.allplay.SETTING_BOOLEAN_DONTSHOW_LARGE_PLAYLIST_DIALOG");
        if (showTooManyTracksDialog) {
            BaseActivity activity = BaseActivity.getCurrentActivity();
            if (activity != null) {
                activity.showDialogFragment(811);
            }
        }
    }

    public void onDestroy() {
        // Stops the tick loop (see cOnPositionRunnable) and unregisters the receiver; Android
        // throws if a receiver is unregistered twice, so this runs once.
        cOnPositionRunnable = null;
        cContext.unregisterReceiver(cTrackChangedReceiver);
    }

    @Override
    public void refresh() {
        // Rebuilds the mode from the speaker: its playlist user data holds a station id or a
        // play-context string. Missing or empty data changes nothing.
        if (cAllPlay.getPlayer() != null && cAllPlay.getPlayer().getPlaylist() != null) {
            String playlistId = cAllPlay.getPlayer().getPlaylist().getUserData();
            if (playlistId != null && playlistId.length() != 0) {
                if (ContentIdType.fromId(playlistId).isStation()) {
                    setRadio(playlistId);
                } else {
                    // Index -1 loads from the start; the loaded tracks are only cached, not
                    // replayed.
                    setPipId(AbstractPlayContext.getFromString(playlistId), -1, new RunnableWithTrackList() {
                        @Override
                        public void doneLoadingTracks(List<Track> tracks, int startIndex, boolean isTooMany) {
                            addToCache(tracks);
                            cContext.sendBroadcast(new Intent("com.prirara.QUEUE_CHANGED"));
                        }
                    });
                }
            }
        }
    }

    @Override
    public void refresh(List<Track> tracklist) {
    }

    @Override
    public boolean isSamePlayContextAndTrack(PlayContext tracklistPipId, Track startTrack, int trackIndex) {
        // Matches when both contexts exist with the same type, the given content id (if any)
        // equals the current one, and the speaker's current track has startTrack's id. It reads
        // getCurrentTrack, so it is false while that track is still loading; startTrack must be
        // non-null once a track is known.
        if (tracklistPipId == null || cTracklistPipId == null) {
            return false;
        }

        if (tracklistPipId.getType() != cTracklistPipId.getType()) {
            return false;
        }

        if (tracklistPipId.getContentId() != null && !tracklistPipId.getContentId().equals(cTracklistPipId.getContentId())) {
            return false;
        }

        if (getCurrentTrack() == null) {
            return false;
        } else {
            return getCurrentTrack().getId().equals(startTrack.getId());
        }
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    /**
     * Sets the mode for pipId and loads its tracks asynchronously, passing them, their start
     * offset in the full list and a too-many flag to runWhenLoaded. Load errors are only logged,
     * so runWhenLoaded does not run then.
     */
    private void setPipId(final PlayContext pipId, final int trackIndex, final RunnableWithTrackList runWhenLoaded) {
        // A station content id switches to radio mode with no loading and no callback.
        if (ContentIdType.fromId(pipId.getContentId()).isStation()) {
            cTracklistPipId = null;
            cRadioId = pipId.getContentId();
        } else {
            cTracklistPipId = pipId;
            cRadioId = null;

            if (pipId.getType() == PlayContext.Type.FAVORITE_TRACKS) {
                // Favorites are fetched as one window of up to 200 around trackIndex within
                // TrackLimits.getMaxTracks(); isTooMany is true when that limit exceeds 200.
                final TrackRange trackRange = getTrackRange(trackIndex, TrackLimits.getMaxTracks());
                cDataService.getFavoriteTracks(trackRange.getStart(), trackRange.getEnd(), new NetworkCallback<PageResult<Track>>() {
                    @Override
                    public void onSuccess(PageResult<Track> favoriteTracks) {
                        if (runWhenLoaded != null) {
                            runWhenLoaded.doneLoadingTracks(favoriteTracks.getItems(), trackRange.getStart(), TrackLimits.getMaxTracks() > 200);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        Logger.log(TAG, "Error loading data for pip " + pipId, e);
                    }
                });
            } else if (pipId.getType() == PlayContext.Type.LIBRARY_TRACKS) {
                // Need to query first page until we get the total count, then we can load the proper tracks
                cDataService.getTracksInLibrary(0, 0, new NetworkCallback<PageResult<Track>>() {
                    @Override
                    public void onSuccess(final PageResult<Track> firstPage) {
                        // The first query asks for zero items to learn the total; the second
                        // fetches the 200-track window around trackIndex, and isTooMany is set
                        // when the total exceeds 200.
                        final TrackRange trackRange = getTrackRange(trackIndex, firstPage.getTotalCount());

                        Logger.log(TAG, "PLAYING LIBRARY ... start index was " + trackIndex + " range.getStart() is " + trackRange.getStart());
                        cDataService.getTracksInLibrary(trackRange.getStart(), trackRange.getEnd(), new NetworkCallback<PageResult<Track>>() {
                            @Override
                            public void onSuccess(PageResult<Track> libraryTracks) {
                                if (runWhenLoaded != null) {
                                    runWhenLoaded.doneLoadingTracks(libraryTracks.getItems(), trackRange.getStart(), firstPage.getTotalCount() > 200);
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                Logger.log(TAG, "Error loading data for pip " + pipId, e);
                            }
                        });
                    }

                    @Override
                    public void onError(Exception e) {
                        Logger.log(TAG, "Error loading data for pip " + pipId, e);
                    }
                });
            } else {
                // Other contexts load whole with offset 0; a list over 200 is cut later in
                // playInPlace.
                pipId.getTrackList(new NetworkCallback<List<Track>>() {
                    @Override
                    public void onSuccess(List<Track> allTracks) {
                        if (runWhenLoaded != null) {
                            runWhenLoaded.doneLoadingTracks(allTracks, 0, false);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        Logger.log(TAG, "Error loading data for pip " + pipId, e);
                    }
                });
            }
        }
    }

    @Override
    public void setTrackIndex(int index) {
        // The index goes to the speaker unchanged, so it is a position in the list the speaker
        // holds.
        cAllPlay.getPlayer().play(index);
    }

    /**
     * Returns a window of at most 200 tracks from startIndex, shifted back so it is full when the
     * total allows. Examples: start 300 of 1000 gives [300,500); start 950 of 1000 gives end 1000
     * and start 800; start 10 of 50 gives [0,50); -1 is read as 0.
     */
    private TrackRange getTrackRange(int startIndex, int totalCount) {
        if (startIndex == -1) {
            startIndex = 0;
        }

        int endIndex = Math.min(totalCount, startIndex + 200);
        if ((endIndex - startIndex) < 200) {
            startIndex = Math.max(0, endIndex - 200);
        }
        Logger.log(TAG, "TOO MANY TRACKS.  Sending start:" + startIndex + ", end:" + endIndex + " of " + totalCount + " total.");
        return new TrackRange(startIndex, endIndex);
    }

    /**
     * Returns the cached track, or null while it is unknown. The first call for an id starts one
     * fetch and marks it pending; later calls return null until the fetch stores the track and
     * broadcasts QUEUE_CHANGED so readers ask again. On error the pending mark is dropped, so the
     * next call retries.
     */
    private synchronized Track getTrackOrTriggerLoad(final String trackId) {
        if (trackId == null) {
            return null;
        }

        if (cCachedTracks.containsKey(trackId)) {
            return cCachedTracks.get(trackId);
        }

        if (cCachedTracksPendingIds.contains(trackId)) {
            return null;
        }

        cCachedTracksPendingIds.add(trackId);
        cDataService.getTrack(trackId, new NetworkCallback<Track>() {
            @Override
            public void onSuccess(Track track) {
                cCachedTracks.put(trackId, track);
                cCachedTracksPendingIds.remove(trackId);
                cContext.sendBroadcast(new Intent("com.prirara.QUEUE_CHANGED"));
            }

            @Override
            public void onError(Exception e) {
                cCachedTracksPendingIds.remove(trackId);
                Logger.log(TAG, "error loading track", e);
            }
        });

        return null;
    }

    @Override
    public boolean canTuneCurrentStation() {
        return false;
    }

    @Override
    public boolean okToFavoriteCurrentTrack() {
        return true;
    }

    /**
     * Keyed by track id; a later track with the same id replaces the earlier one.
     */
    protected void addToCache(List<Track> tracks) {
        for (Track track : tracks) {
            cCachedTracks.put(track.getId(), track);
        }
    }

    // The sequencer's other ways to play: the speaker plays a play context or a station, so each
    // one hands on to those; its own modes (alarm, samples, endless, personalized, playlist radio)
    // aren't kept on a speaker.

    @Override
    public void playRadio(String radioId, boolean startPlaying) {
        playRadio(radioId);
    }

    @Override
    public void playArtistRadio(String radioId) {
        playRadio(radioId);
    }

    @Override
    public void playWithResume(PlayContext playContext, int index, boolean shuffle, List<Track> tracks, boolean resume, int position, String source, Runnable runAfterStartingPlayback) {
        playInPlace(playContext, index, shuffle, tracks, resume, source, runAfterStartingPlayback);
    }

    @Override
    public void standardPlayInPlace(PlayContext playContext, int index, boolean shuffle, List<Track> tracks, boolean resume, String source, Runnable runAfterStartingPlayback) {
        playInPlace(playContext, index, shuffle, tracks, resume, source, runAfterStartingPlayback);
    }

    @Override
    public void playAlarm(Track track) {
        // Alarms and samples play as a single item through the generic play path, with no source.
        play(track, false, false, true, null);
    }

    @Override
    public void playFullTrackSample(Track track) {
        play(track, false, false, true, null);
    }

    @Override
    public void playPlaylistRadio(com.zentevio.content.Playlist playlist, boolean shuffle, boolean startPlaying, com.zentevio.reporting.event.screen.Screen reportingScreen) {
        // The playlist itself is played, replacing the queue, rather than a radio built from it.
        play(playlist, true, shuffle, startPlaying, null);
    }

    @Override
    public void playEndless(com.zentevio.player.sequencer.mode.TracklistSequencerMode mode) {
        // Endless mode plays the mode's play context from the start.
        playInPlace(mode.getPlayContext(), -1, false, null, false, null, null);
    }

    @Override
    public void stopEndlessPlayback() {
    }

    @Override
    public void clearFullTrackSamplePlay() {
    }

    @Override
    public void resumeAlarmContainer() {
    }

    @Override
    public boolean isAlarmMode() {
        return false;
    }

    @Override
    public boolean isInEndlessPlaybackMode() {
        return false;
    }

    @Override
    public boolean isInPersonalizedTracksMode() {
        return false;
    }

    @Override
    public boolean isInPlaylistRadioMode() {
        return false;
    }

    @Override
    public boolean isSamePlayContext(PlayContext playContext) {
        // Relies on PlayContext.equals; false while no context is held (radio mode).
        return playContext != null && playContext.equals(cTracklistPipId);
    }

    @Override
    public boolean isCurrentlyPlayingTrack(Track track, int index) {
        // True when the current context and track match and index equals the cached current index.
        return isSamePlayContextAndTrack(cTracklistPipId, track, index) && index == getCurrentTrackIndex();
    }
}
