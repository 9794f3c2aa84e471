/*
 * Casts audio playback to a remote receiver and mirrors the receiver's state back into the local
 * player. When a MediaRouter route is selected, a GoogleApiClient is built and connected.
 * ConnectionCallbacks then launches or rejoins the receiver application, and either pushes the
 * sequencer's current track or waits for the receiver's first metadata. Play requests go through
 * playChromeCastTrack(TorrariaTrackParcel), which sets the metering context and the static
 * container name, then through playChromeCastTrack(ContentTrack), which closes the previous meter,
 * fetches the track, builds a MediaInfo, loads it and starts a new meter. Status updates from the
 * RemoteMediaPlayer set the shared player state and drive a dead-reckoned seek-bar position. Most
 * session state is static and shared by every instance, including the client, the remote player,
 * the player state, the meter and the container name.
 */
package com.zentevio.player.chromecast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.images.WebImage;
import com.torraria.player.TorrariaPlaybackService;
import com.torraria.player.TorrariaTrackParcel;
import com.zentevio.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.content.ContentStation;
import com.zentevio.net.NetworkCallback;
import com.zentevio.net.ServerEnvironment;
import com.zentevio.player.MediaURLSigner;
import com.zentevio.player.TorrariaPlayerHelperController;
import com.zentevio.player.Repeat;
import com.zentevio.player.sequencer.PlayerContentSequencer;
import com.zentevio.player.ui.PlayerUiUtils;
import com.zentevio.util.dependencies.DependenciesManager;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import common.App;
import common.AppPreferences;
import common.Cast;
import common.CastMediaControlIntent;
import common.ContentList;
import common.ContentPlaylist;
import common.ContentTrack;
import common.ImageSize;
import common.ImageTypes;
import common.ImageUrlBuilder;
import common.LocalPlayerHelper;
import com.zentevio.util.Logger;
import common.MediaInfo;
import common.MediaMetadata;
import common.MediaStatus;
import common.MeterData;
import common.MeterMonkey;
import common.MimeTypes;
import common.ParcelException;
import common.PlaylistRepository;
import common.RemoteMediaPlayer;
import common.TrackStreams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mixes static fields, which persist across instances and are read by the static helpers, with
 * per-instance routing, connection and metering state; the nested callback classes read and write
 * both kinds directly.
 */
public class RhapsodyChromeCastManager {

    /**
     * Used as both width and height of the artwork requested in getMediaInfoFromContentTrackStub,
     * giving a 600 by 600 image.
     */
    public static final int CHROMECAST_ARTWORK_DIMENSIONS = 600;
    public static final double VOLUME_INCREMENT = 0.05;
    public static String TAG = "chromecast";
    /**
     * Set by launchReceiver and set to null by teardown; every remote command checks it for null
     * first and returns false when it is missing.
     */
    public static GoogleApiClient mApiClient;
    /**
     * Holds the single active play meter: getMeterMonkey reuses it while it is set, and
     * stopMetering always clears it, so only one track is metered at a time.
     */
    private static MeterMonkey chromeCastMeterMonkey = null;
    /**
     * Static, so the latest constructor's choice between the test and public receiver ids applies
     * to every instance and to launchApplicationOnChromeCast.
     */
    private static String mAppId;
    private static boolean mCallbackAdded = false;
    private static String chromeCastSessionId = null;
    private static RemoteMediaPlayer mRemoteMediaPlayer;
    /**
     * Generation counter for dead reckoning: it changes on every non-null status update, and each
     * scheduled tick only advances the position if the counter still equals the value captured
     * when the tick was posted.
     */
    private static int autoCorrelationId = 0;
    /**
     * Set once a load request is dispatched and cleared by teardown, by a rejoin, or when an empty
     * metadata update triggers a skip; together with lastPlayMessageSentTime it decides whether
     * empty metadata means the load failed.
     */
    private static boolean weSentAPlayRequest = false;
    private static String lastChromeCastedTrackId = "";
    private static long lastPlayMessageSentTime = 0;
    /**
     * Set when the launch result shows the receiver application was already running, so that the
     * next non-null metadata update resyncs the sequencer to the receiver's track.
     */
    private static boolean waitingForFirstMetadata = false;
    /**
     * Static and read by getMediaInfoFromContentTrackStub, so it must be assigned before the track
     * is loaded; playChromeCastTrack(TorrariaTrackParcel) assigns it in each context branch before
     * calling the ContentTrack overload.
     */
    private static String lastKnownPlaybackContainer = "";
    /**
     * Last player state reported by the receiver; starts as unknown, teardown resets it to idle,
     * and isPlaying, getCurrentState, togglePause, pause, resume and seek all decide from it.
     */
    private static int chromecastMediaStatus = MediaStatus.PLAYER_STATE_UNKNOWN;
    private static final int CHROMECAST_DEFAULT_BITRATE = 192;
    private static final String CHROMECAST_DEFAULT_AUDIO_FORMAT = "AAC PLUS";
    /**
     * Empty metadata arriving within 5000 ms of a load request is ignored rather than treated as a
     * failed load.
     */
    private static final int CHROMECAST_MESSAGE_DEBOUNCE_TIME = 5 * 1000;
    /**
     * Wall-clock time in ms when the current meter started; playChromeCastTrack and teardown
     * subtract it from now to bound how long the track was actually heard.
     */
    long lastMeterStartTime = 0;
    RhapsodyMediaRouteControllerDialog mediaRouteDialog;
    boolean isRouteDialogAttached = false;
    private MediaRouter mMediaRouter;
    private MediaRouteSelector mMediaRouteSelector;
    private MediaRouter.Callback mMediaRouterCallback;
    private CastDevice mSelectedDevice;
    private Cast.Listener mCastListener;
    /**
     * Set on connection suspension or failure; onConnected consumes it to choose the rejoin path
     * instead of a fresh application launch.
     */
    private boolean mWaitingForReconnect;
    /**
     * Set only after a successful application launch; teardown removes the message channel only
     * while it is true and then clears it.
     */
    private boolean mApplicationStarted;
    private RhapsodyChromecastCommunicationChannel mRhapsodyChromecastCommunicationChannel;
    /**
     * Metering type sent with each play; paired with optionalStationId, which is non-null only for
     * station playback.
     */
    private String trackSessionMeteringType = "ALBUM";
    private String optionalStationId = null;
    /**
     * Duration of the track most recently metered, in seconds; getTotalTrackDuration and teardown
     * convert it to milliseconds.
     */
    private int lastTrackTotalDurationInSeconds = 0;
    /**
     * Held in milliseconds: dead reckoning adds 1000 per second and the end-of-list check compares
     * it with getDurationInMillis.
     */
    private long lastKnownStreamPosition = 0;
    private ConnectionCallbacks mConnectionCallbacks;
    private ConnectionFailedListener mConnectionFailedListener;

    /**
     * Chooses the receiver application id, builds the route selector for it and creates the remote
     * player with its listeners; route discovery only starts once addCallbacksForOnResume
     * registers the callback.
     */
    public RhapsodyChromeCastManager(Context context) {
        // Tests the FLAG_DEBUGGABLE bit of the application flags, so any debuggable build uses the
        // test receiver id.
        boolean debugEnabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // A release build can still reach the test receiver when the named debug preference is
        // switched on.
        if (debugEnabled || AppPreferences.isDebugOptionEnabled(context, "/debug/ChromecastDev")) {
            // for debug and testing
            mAppId = context.getString(R.string.chromecastTest);
        } else {
            // for general public
            mAppId = context.getString(R.string.chromecast);
        }

        // Resets the shared counter that pending dead-reckoning ticks compare against.
        autoCorrelationId = 0;

        // Uses the application context so the router does not hold on to whatever activity context
        // was passed in.
        mMediaRouter = MediaRouter.getInstance(context.getApplicationContext());
        // Only routes whose control category matches the receiver application id are discovered
        // and offered for selection.
        mMediaRouteSelector = new MediaRouteSelector.Builder()
                .addControlCategory(CastMediaControlIntent.ॱ(mAppId))
                .build();
        mMediaRouterCallback = new RhapsodyMediaRouterCallback();

        // create the remote media player
        mRemoteMediaPlayer = new RemoteMediaPlayer();

        // The same two listeners are attached again when a rejoin in onConnected replaces the
        // remote player, so state tracking survives reconnection.
        mRemoteMediaPlayer.setOnStatusUpdatedListener(getStatusUpdateListener());
        mRemoteMediaPlayer.setOnMetadataUpdatedListener(getMediaMeatadataUpdateListener());
    }

    /**
     * Handles each status update: it updates the shared player state, announces state changes,
     * stores the reported position and either queries again (idle) or starts a dead-reckoning
     * window (playing).
     */
    private RemoteMediaPlayer.OnStatusUpdatedListener getStatusUpdateListener() {
        return new RemoteMediaPlayer.OnStatusUpdatedListener() {
            @Override
            public void onStatusUpdated() {
                MediaStatus mediaStatus = mRemoteMediaPlayer.getMediaStatus();

                // A null status leaves the stored state and position untouched; the ˊ call is made
                // on the player again and the handler returns.
                if (null == mediaStatus) {
                    Logger.d(TAG, "OnStatusUpdatedListener media info is empty on update status info, probably loading media");
                    mRemoteMediaPlayer.ˊ(mApiClient);
                    return;
                }

                // The modulo keeps the counter non-negative: from Integer.MAX_VALUE - 1, adding 1
                // gives Integer.MAX_VALUE, which wraps to 0. Any change invalidates ticks posted
                // by earlier windows.
                autoCorrelationId = (autoCorrelationId + 1) % Integer.MAX_VALUE;

                // Kept so that the buttons broadcast goes out only when the state actually
                // changes.
                int prevStatus = chromecastMediaStatus;

                // If reading the state throws, chromecastMediaStatus keeps its previous value and
                // the rest of the handler uses that.
                try {
                    chromecastMediaStatus = mediaStatus.ॱ();
                } catch (Exception e) {
                    Logger.d(TAG, "OnStatusUpdatedListener media info get player state null exception");
                }

                Logger.d(TAG, "isPlaying state on status updated listener is " + (chromecastMediaStatus == MediaStatus.PLAYER_STATE_PLAYING));
                Logger.d(TAG, "isPaused state on status updated listener is " + (chromecastMediaStatus == MediaStatus.PLAYER_STATE_PAUSED));
                Logger.d(TAG, "isBuffering state on status updated listener is " + (chromecastMediaStatus == MediaStatus.PLAYER_STATE_BUFFERING));
                Logger.d(TAG, "isIdle state on status updated listener is " + (chromecastMediaStatus == MediaStatus.PLAYER_STATE_IDLE));
                Logger.d(TAG, "isUnknown state on status updated listener is " + (chromecastMediaStatus == MediaStatus.PLAYER_STATE_UNKNOWN));
                Logger.d(TAG, "-------------------------------------------------------------------");

                // Repeated updates with the same state, such as periodic updates while playing, do
                // not rebroadcast.
                if (prevStatus != chromecastMediaStatus) {
                    sendPlayerButtonsAndStateUpdatesForPlayers();
                }

                // The reported position replaces any dead-reckoned value, correcting drift from
                // the one-second ticks.
                lastKnownStreamPosition = mediaStatus.ˊ();
                sendNewSeekBarPositionToPlayerAndCheckForEndOfListScenario();
                Logger.d(TAG, "-----------------------------------STREAM POSITION UPDATE TO: " + lastKnownStreamPosition + " seconds");

                // request a fresh status while idle
                if (chromecastMediaStatus == MediaStatus.PLAYER_STATE_IDLE) {
                    mRemoteMediaPlayer.ˊ(mApiClient);
                }

                // Each playing update starts a fresh 14-second window; the counter change above
                // stops the ticks of the previous window.
                if (chromecastMediaStatus == MediaStatus.PLAYER_STATE_PLAYING) {
                    requestStatusUpdateAndUseDeadReckoningForPlayerPosition();
                }
            }
        };
    }

    /**
     * Handles metadata updates: empty metadata after a sufficiently old load request skips the
     * sequencer forward, and non-null metadata refreshes the route dialog and resyncs the
     * sequencer after a rejoin.
     */
    private RemoteMediaPlayer.OnMetadataUpdatedListener getMediaMeatadataUpdateListener() {
        return new RemoteMediaPlayer.OnMetadataUpdatedListener() {
            @Override
            public void onMetadataUpdated() {
                MediaInfo mediaInfo = mRemoteMediaPlayer.getMediaInfo();

                if (null == mediaInfo) {
                    Logger.d(TAG, "onmetadataupdatedlistener media info is empty, switch tracks!");
                    // the last play request did not load, move on once the debounce time has passed
                    long currentTime = System.currentTimeMillis();
                    // Example: with the load sent at t = 0, empty metadata at 3000 ms is ignored,
                    // while empty metadata at 6000 ms passes the 5000 ms debounce and skips.
                    long timeSinceLastPlay = currentTime - lastPlayMessageSentTime;

                    // Clearing the flag first means one load request can cause at most one skip.
                    if (weSentAPlayRequest && timeSinceLastPlay > CHROMECAST_MESSAGE_DEBOUNCE_TIME) {
                        weSentAPlayRequest = false;
                        skipSequencerToNextTrack();
                    }

                } else {
                    // The dialog is only refreshed while attached; detachMediaRouteDialog clears
                    // the flag and the reference together.
                    if (isRouteDialogAttached) {
                        mediaRouteDialog.updateMetadataDirectly();
                    }

                    Logger.d(TAG, "ACTUALLY DIDN't get empty onMetadataUpdated, mediaInfo: " + mediaInfo.ˋ() + ", with duration " + mediaInfo.getStreamDuration() + ", with type " + mediaInfo.ˊ() + ", with metadata " + mediaInfo.getMetadata() + ", with custom data " + mediaInfo.getCustomData() + ", with stream type " + mediaInfo.getStreamType() + ", AND ENTIRE THING IS LIKE:\n " + mediaInfo.toString());

                    // Stays empty when the custom data has no "trackId" key, since the
                    // JSONException is swallowed; an empty id skips the resync below.
                    String trackIDofCurrentlyPlayingTrack = "";
                    try {
                        trackIDofCurrentlyPlayingTrack = mediaInfo.getCustomData().getString("trackId");
                    } catch (JSONException e) {
                        // do nothing
                    }

                    //enable our deadreckoning using this data point, if we just got our data on our app launch
                    if (waitingForFirstMetadata) {
                        // Cleared before the check so that only the first metadata update after a
                        // rejoin resyncs the sequencer.
                        waitingForFirstMetadata = false;
                        if (!TextUtils.isEmpty(trackIDofCurrentlyPlayingTrack)) {
                            putSequencerIntoGoodStateOnApplicationReconnect(trackIDofCurrentlyPlayingTrack);
                        }
                        // A rejoined session did not start from a load request by this client, so
                        // the failed-load detection is disarmed.
                        weSentAPlayRequest = false;
                    }

                }
            }
        };
    }

    /**
     * Schedules one ˊ call 14 s from now and 13 one-second position ticks before it, so the seek
     * bar moves smoothly between receiver updates. The Handler binds to the calling thread's
     * Looper.
     */
    private void requestStatusUpdateAndUseDeadReckoningForPlayerPosition() {

        Handler handler = new Handler();

        // request a fresh status after the dead reckoning window
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    mRemoteMediaPlayer.ˊ(mApiClient);
                } catch (Exception e) {
                    // do nothing
                }
            }
        }, 14 * 1000);

        // advance the stream position by one second each second until then
        int correlationID = autoCorrelationId;
        // Posts ticks at 1000, 2000, ... 13000 ms, which is 13 ticks; the captured correlation id
        // ties all of them to this window.
        for (int i = 1000; i < 14 * 1000; i += 1000) {
            updateStreamPositionOneSecondAtSpecificTime(handler, i, correlationID);
        }
    }

    public String getAppId() {
        return mAppId;
    }

    public void attachMediaRouteDialog(RhapsodyMediaRouteControllerDialog mediaRouteDialog) {
        this.mediaRouteDialog = mediaRouteDialog;
        this.isRouteDialogAttached = true;
    }

    public void detachMediaRouteDialog() {
        this.mediaRouteDialog = null;
        this.isRouteDialogAttached = false;
    }

    /**
     * Each tick adds exactly 1000 ms, and only while the state is playing and no status update has
     * arrived since the window began; otherwise the tick does nothing.
     */
    private void updateStreamPositionOneSecondAtSpecificTime(Handler handler, int timeInMilliSeconds, final int correlationID) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isPlaying() && autoCorrelationId == correlationID) {
                    lastKnownStreamPosition += 1000;
                    Logger.d(TAG, "-----------------------Updating Stream position by 1000 to " + lastKnownStreamPosition);
                    sendNewSeekBarPositionToPlayerAndCheckForEndOfListScenario();
                }
            }
        }, timeInMilliSeconds);
    }


    /**
     * Broadcasts with no extras; receivers are expected to read the state back through
     * getCurrentState or isPlaying.
     */
    private void sendPlayerButtonsAndStateUpdatesForPlayers() {
        Intent intent = new Intent("com.prirara.PREVIOUS_BUTTON_CHANGED");
        App.getInstance().sendBroadcast(intent);
    }

    /**
     * Broadcasts a progress refresh on every call and stops the receiver when the last track of
     * the sequence is within one second of its end.
     */
    private void sendNewSeekBarPositionToPlayerAndCheckForEndOfListScenario() {
        // stop when the last track is within a second of its end
        PlayerContentSequencer playerContentSequencer = App.getInstance().getPlayerContentSequencer();
        ContentTrack currentlyPlayingTrack = playerContentSequencer.getCurrentTrack();
        // Example: for a 200000 ms track at position 199500 ms the remaining 500 ms is under 1000,
        // so stop is called if the sequencer has no next track; with a next track, the receiver
        // continues.
        if (null != currentlyPlayingTrack && (currentlyPlayingTrack.getDurationInMillis() - getLastKnownStreamPosition() < 1000)) {
            if (null == playerContentSequencer.getNextTrack()) {
                stop();
            }
        }
        Intent intent = new Intent("com.prirara.UPDATE_PROGRESS_BAR");
        App.getInstance().sendBroadcast(intent);
    }

    /**
     * Runs after a fresh application launch. If the receiver reports media, it matches the
     * sequencer to it or starts dead reckoning; with no remote player or no media info it loads
     * the sequencer's current track from its local progress.
     */
    private void putSequencerIntoGoodStateOnApplicationFirstLaunch() {

        Logger.d(TAG, "<-------------------------------------------Putting sequencer for new app into good state on CC");

        ContentTrack currentlyPlayingTrack = App.getInstance().getPlayerContentSequencer().getCurrentTrack();

        if (null != currentlyPlayingTrack) {

            // Stays false when the receiver already has media, so a track is loaded only when the
            // receiver has none.
            boolean updateSequencerWithTrackStub = false;

            // Does nothing at all when the sequencer has no current track.
            if (null != getChromecastRemoteMedia()) {
                if (null != getChromecastRemoteMedia().getMediaInfo()) {

                    MediaInfo mediaInfo = getChromecastRemoteMediaInfo();

                    String trackIDofCurrentlyPlayingTrack = mediaInfo.ˋ();

                    // enable the previously playing track for dead reckoning on Chromecast
                    if (!TextUtils.isEmpty(trackIDofCurrentlyPlayingTrack)) {
                        // Case-insensitive comparison; a mismatch fetches the receiver's track and
                        // inserts it into the sequencer.
                        if (currentlyPlayingTrack.getId().equalsIgnoreCase(trackIDofCurrentlyPlayingTrack)) {
                            // same track: keep using dead reckoning
                            requestStatusUpdateAndUseDeadReckoningForPlayerPosition();
                        } else {
                            updateSequencerWithNewCurrentlyPlayingTrack(trackIDofCurrentlyPlayingTrack);
                        }
                    }

                } else {
                    updateSequencerWithTrackStub = true;
                }
            } else {
                updateSequencerWithTrackStub = true;
            }

            if (updateSequencerWithTrackStub) {
                // The start position is the local progress of the current track, so casting
                // continues from where local playback stopped.
                LocalPlayerHelper localPlayerHelper = new LocalPlayerHelper();
                int startPosition = PlayerUiUtils.getTrackProgress(App.getInstance(), localPlayerHelper, currentlyPlayingTrack);
                sendCastMediaItemFromContentTrackStub(getChromecastRemoteMedia(), getChromecastApiClient(), currentlyPlayingTrack, startPosition);
            }
        }
    }

    /**
     * Called from the metadata listener with the trackId from the receiver's custom data after a
     * rejoin.
     */
    private void putSequencerIntoGoodStateOnApplicationReconnect(String trackId) {
        Logger.d(TAG, "<-------------------------------------------Putting sequencer for current app into good state on CC");
        updateSequencerWithNewCurrentlyPlayingTrack(trackId);
    }

    /**
     * Fetches the track asynchronously; on error the sequencer is left unchanged.
     */
    private void updateSequencerWithNewCurrentlyPlayingTrack(String trackIDofCurrentlyPlayingTrack) {
        Logger.d(TAG, "<-------------------------------------------Updating sequencer with newly created track");
        DependenciesManager.get().getDataService().getTrack(trackIDofCurrentlyPlayingTrack, new NetworkCallback<ContentTrack>() {
                    @Override
                    public void onSuccess(ContentTrack data) {
                        updateSequencerWithNewTrackStubForCurrentlyPlayingTrack(data);
                    }

                    @Override
                    public void onError(Exception exception) {
                        // do nothing
                    }
                }
        );
    }

    /**
     * In radio mode the receiver is stopped instead of being resynced; otherwise the fetched track
     * is inserted at the current index and dead reckoning resumes.
     */
    private void updateSequencerWithNewTrackStubForCurrentlyPlayingTrack(ContentTrack newTrack) {
        PlayerContentSequencer playerContentSequencer = App.getInstance().getPlayerContentSequencer();

        // Stops through the manager held by BaseActivity, which may be a different instance from
        // this one.
        if (playerContentSequencer.isRadioMode() && BaseActivity.getChromeCastManager() != null) {
            BaseActivity.getChromeCastManager().stop();
        } else {
            // take the sequencer's track list
            List<ContentTrack> trackStubs = playerContentSequencer.getTrackList();

            //add the new track in the position of the currently playing track
            int currentlyPlayingIndex = playerContentSequencer.getCurrentTrackIndex();
            // Example: list [a, b, c, d] with index 2 becomes [a, b, new, c, d]; the new track
            // takes index 2 and the previous current track moves to 3.
            trackStubs.add(currentlyPlayingIndex, newTrack);

            Logger.d(TAG, "<-------------------------------------------Adding in track named: " + newTrack.getDisplayName() + ", to sequencer");

            // send the new position index to the sequencer along with the track stubs list we created
            playerContentSequencer.refresh(trackStubs);
            // The index is set after refresh so the inserted track becomes current in the
            // refreshed list.
            playerContentSequencer.setTrackIndex(currentlyPlayingIndex);

            // resume dead reckoning
            requestStatusUpdateAndUseDeadReckoningForPlayerPosition();
        }
    }

    /**
     * Repeat-one replays the current content; otherwise it advances only if a next track exists,
     * so at the end of the list nothing happens.
     */
    private void skipSequencerToNextTrack() {
        PlayerContentSequencer playerContentSequencer = App.getInstance().getPlayerContentSequencer();
        if (AppPreferences.getRepeatMode(App.getInstance()) == Repeat.REPEAT_ONE) {
            // if we are on repeat one, play track again
            playerContentSequencer.playCurrentContent(false);
        } else if (playerContentSequencer.getNextTrack() != null) {
            // go onto next track
            playerContentSequencer.next(false);
        }
    }

    private static MeterData getMeterDataForTrackId(String trackId, String meteringType, String optionalStationId, int trackTotalDurationInMilliseconds, int bitRate, String audioFormat, Boolean isTrackPlayedOffline, long startPlayingTime) {
        // Station playback meters against the station id; otherwise the track id is the
        // consumable. Example: station "s1" with track "t9" gives consumable "s1".
        String consumableId = (!TextUtils.isEmpty(optionalStationId)) ? optionalStationId : trackId;
        // An empty or null audio format is reported as the default format constant.
        String audioFormatWithDefaultValueEnsurance = (TextUtils.isEmpty(audioFormat)) ? CHROMECAST_DEFAULT_AUDIO_FORMAT : audioFormat;

        return new MeterData(AppPreferences.getMeteringUserId(App.getInstance()),
                AppPreferences.getMeteringAccountId(App.getInstance()),
                App.getSessionManager().getSession().getId(),
                meteringType,
                consumableId,
                audioFormatWithDefaultValueEnsurance,
                trackId,
                bitRate,
                isTrackPlayedOffline,
                startPlayingTime,
                trackTotalDurationInMilliseconds,
                ServerEnvironment.getBAValue(App.getInstance()));
    }

    /**
     * Builds a MediaInfo for a parcel using its track id as the content id, with zero stream
     * duration, parcel names as metadata and parcel album art, or a fixed fallback string when the
     * art URL is empty.
     */
    public static MediaInfo getMediaInfoFromContentStation(TorrariaTrackParcel track) {
        String trackContainerAKAstationNameAKAalbumName = track.getContainerName();
        String trackId = track.getTrackId();

        MediaInfo.Builder builderForCurrentlyPlayingTrack = new MediaInfo.Builder(trackId);

        builderForCurrentlyPlayingTrack.setContentType("audio/x-aac");

        builderForCurrentlyPlayingTrack.setStreamType(2);

        builderForCurrentlyPlayingTrack.setStreamDuration(0L);

        // The custom data carries the container name and content id; the receiver's metadata
        // echoes the "trackId" key, which the metadata listener reads.
        JSONObject jsonObj = new JSONObject();

        String accessToken = AppPreferences.getUserId(App.getInstance());

        // A failing put stops the remaining puts, so later keys would be missing from the custom
        // data.
        try {
            jsonObj.put("trackContainer", trackContainerAKAstationNameAKAalbumName);
            jsonObj.put("type", "audio");
            jsonObj.put("trackId", track.getContentId());
            jsonObj.put("userId", accessToken);
        } catch (Exception e) {
            //do nothing
        }

        // attach the custom data
        builderForCurrentlyPlayingTrack.setCustomData(jsonObj);

        MediaMetadata mediaMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK);

        App.getContext();
        String imageUrl = getImageUrlFromStationParcel(track);

        mediaMetadata.addImage(new WebImage(Uri.parse(imageUrl)));
        mediaMetadata.putString("albumName", track.getContainerName());
        mediaMetadata.putString("artistName", track.getDisplayArtistName());
        mediaMetadata.putString("songName", track.getTrackName());

        //Push the metadata with a new song
        builderForCurrentlyPlayingTrack.setMetadata(mediaMetadata);

        // buffered stream type
        builderForCurrentlyPlayingTrack.setStreamType(1);

        return builderForCurrentlyPlayingTrack.build();
    }

    /**
     * Returns the album art URL, or the fixed fallback string when that URL is null or empty, so
     * the image URI is never built from an empty string.
     */
    private static String getImageUrlFromStationParcel(TorrariaTrackParcel track) {
        String trackImageUrlLoadedViaNewStationRequest = track.getAlbumArtUrl();
        String trackImageUrlFallback = "non_empty_image_url";

        return (TextUtils.isEmpty(trackImageUrlLoadedViaNewStationRequest)) ? trackImageUrlFallback : trackImageUrlLoadedViaNewStationRequest;
    }

    /**
     * Builds the MediaInfo sent to the receiver for a track, with a signed stream URL as content
     * id, the duration, custom data and artwork. It returns null when the track has no streams, no
     * usable stream or no signed URL.
     */
    public static MediaInfo getMediaInfoFromContentTrackStub(ContentTrack track) {

        TrackStreams trackStreams = track.getStreamUrls();
        if (null == trackStreams) {
            return null;
        }

        // Stream priority is preferred, then secondary, then fallback; the first non-null one is
        // used.
        String unsignedTrackUrlFull = "";
        if (null != trackStreams.getPreferredStream()) {
            unsignedTrackUrlFull = trackStreams.getPreferredStream().url;
        } else if (null != trackStreams.getSecondaryStream()) {
            unsignedTrackUrlFull = trackStreams.getSecondaryStream().url;
        } else if (null != trackStreams.getFallbackStream()) {
            unsignedTrackUrlFull = trackStreams.getFallbackStream().url;
        } else {
            return null;
        }

        // The signed URL, not the track id, becomes the content id the receiver loads.
        String signedTrackUrl = MediaURLSigner.getSignedUrl(unsignedTrackUrlFull);
        if (null == signedTrackUrl) {
            return null;
        }

        // The container name comes from the static field, so callers set
        // lastKnownPlaybackContainer before the track is loaded, as
        // playChromeCastTrack(TorrariaTrackParcel) does.
        String trackContainerAKAstationNameAKAalbumName = RhapsodyChromeCastManager.lastKnownPlaybackContainer;
        MediaInfo.Builder builderForCurrentlyPlayingTrack = new MediaInfo.Builder(signedTrackUrl);

        // The MIME type comes from the track's audio format, unlike the station builder which uses
        // a fixed AAC type.
        builderForCurrentlyPlayingTrack.setContentType(MimeTypes.fromAudioFormat(track.getAudioFormat()));

        // Duration is passed in seconds as the track reports it.
        builderForCurrentlyPlayingTrack.setStreamDuration((long) track.getDurationInSeconds());

        JSONObject jsonObj = new JSONObject();

        String accessToken = AppPreferences.getUserId(App.getInstance());

        try {
            jsonObj.put("trackContainer", trackContainerAKAstationNameAKAalbumName);
            jsonObj.put("type", "audio");
            jsonObj.put("trackId", track.getId());
            jsonObj.put("userId", accessToken);
        } catch (Exception e) {
            //do nothing
        }

        // attach the custom data
        builderForCurrentlyPlayingTrack.setCustomData(jsonObj);

        MediaMetadata mediaMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK);

        Context context = App.getContext();
        // The image id is passed both to the builder's constructor and to build.
        String imageUrl = track.getImageId();

        ImageSize imageSize = new ImageSize(CHROMECAST_ARTWORK_DIMENSIONS, CHROMECAST_ARTWORK_DIMENSIONS);
        ImageUrlBuilder imageUrlBuilder = new ImageUrlBuilder(imageUrl, ImageTypes.Format.JPG);
        String imageUrlFinal = imageUrlBuilder.build(context, imageUrl, imageSize);

        Logger.d("ChromeCastUtilities", "image URL is " + imageUrlFinal);

        mediaMetadata.addImage(new WebImage(Uri.parse(imageUrlFinal)));
        mediaMetadata.putString("albumName", track.getAlbumName());
        mediaMetadata.putString("artistName", track.getArtistName());
        mediaMetadata.putString("songName", track.getTrackName());
        // The same names are written under both the custom keys and the standard MediaMetadata
        // keys, so either kind of receiver UI can read them.
        mediaMetadata.putString(MediaMetadata.KEY_SUBTITLE, track.getArtistName());
        mediaMetadata.putString(MediaMetadata.KEY_TITLE, track.getTrackName());
        mediaMetadata.putString(MediaMetadata.KEY_ALBUM_ARTIST, track.getArtistName());
        mediaMetadata.putString(MediaMetadata.KEY_ALBUM_TITLE, track.getAlbumName());
        mediaMetadata.putString(MediaMetadata.KEY_ARTIST, track.getArtistName());

        //Push the metadata with a new song
        builderForCurrentlyPlayingTrack.setMetadata(mediaMetadata);

        // buffered stream type
        builderForCurrentlyPlayingTrack.setStreamType(1);

        return builderForCurrentlyPlayingTrack.build();
    }

    /**
     * Returns true as soon as the load request is dispatched, not when the media has loaded; the
     * result callback only logs. A null client or any exception gives false.
     */
    public static boolean sendMediaInfoToChromecast(RemoteMediaPlayer remoteMediaPlayer, GoogleApiClient googleApiClient, MediaInfo mediaInfo, long startPositionInMilliseconds) {

        try {
            if (null == googleApiClient) {
                Logger.d("chromecast", "chromecast api Client is STILL FREAKING NULL");
                return false;
            }

            remoteMediaPlayer
                    .load(googleApiClient, mediaInfo, true, startPositionInMilliseconds)
                    .setResultCallback(new ResultCallback<RemoteMediaPlayer.MediaChannelResult>() {
                        @Override
                        public void onResult(RemoteMediaPlayer.MediaChannelResult mediaResult) {
                            Logger.d(TAG, "media player load media status is " + mediaResult.getStatus().toString());
                            if (mediaResult.getStatus().isSuccess()) {
                                Logger.d(TAG, "Media loaded successfully");
                            }
                        }
                    });

            // Callers use this true to record the request time and start metering.
            return true;

        } catch (IllegalStateException e) {
            Logger.w(TAG, "Problem occurred with media during loading", e);
        } catch (Exception e) {
            Logger.w(TAG, "Problem opening media during loading", e);
        }

        return false;
    }

    public boolean isPlaying() {
        return chromecastMediaStatus == MediaStatus.PLAYER_STATE_PLAYING;
    }

    /**
     * Maps the receiver state to the local player codes: idle and unknown give 1, buffering 2,
     * playing 3 and paused 4; any other value also gives 1.
     */
    public int getCurrentState() {
        if (chromecastMediaStatus == MediaStatus.PLAYER_STATE_IDLE) {
            return 1;
        } else if (chromecastMediaStatus == MediaStatus.PLAYER_STATE_PLAYING) {
            return 3;
        } else if (chromecastMediaStatus == MediaStatus.PLAYER_STATE_PAUSED) {
            return 4;
        } else if (chromecastMediaStatus == MediaStatus.PLAYER_STATE_BUFFERING) {
            return 2;
        } else if (chromecastMediaStatus == MediaStatus.PLAYER_STATE_UNKNOWN) {
            return 1;
        }

        return 1;
    }

    /**
     * Returns true only if the stop command was issued on a non-null client; a missing client or
     * any exception gives false.
     */
    public boolean stop() {
        try {
            if (null != mApiClient) {
                mRemoteMediaPlayer.ˋ(mApiClient);
                return true;
            }
            Logger.d(TAG, "chromecast api Client is STILL FREAKING NULL");

        } catch (IllegalStateException e) {
            return false;
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * Unknown is treated like playing and pauses; paused resumes; buffering and idle return false
     * without sending anything.
     */
    public boolean togglePause() {
        if (chromecastMediaStatus == MediaStatus.PLAYER_STATE_PLAYING || chromecastMediaStatus == MediaStatus.PLAYER_STATE_UNKNOWN) {
            Logger.d(TAG, "calling togglepause from playing or unknown state, this is correct for PAUSING");
            return sendPauseToChromecast();
        }

        if (chromecastMediaStatus == MediaStatus.PLAYER_STATE_PAUSED) {
            Logger.d(TAG, "calling togglepause from pausedstate, this is correct for RESUME");
            return sendResumeToChromecast();
        }

        return false;
    }

    /**
     * Sends a pause only from playing or unknown; the state field is not changed here and is
     * updated by the next status update.
     */
    public boolean sendPauseToChromecast() {
        if (!(chromecastMediaStatus == MediaStatus.PLAYER_STATE_PLAYING || chromecastMediaStatus == MediaStatus.PLAYER_STATE_UNKNOWN)) {
            Logger.d(TAG, "calling paused from non-playing state, this is IGNORED");
            return false;

        } else {

            Logger.d(TAG, "calling paused from playing or unknown state, this is correct");
            try {


                if (null != mApiClient) {
                    mRemoteMediaPlayer.ˎ(mApiClient);
                    return true;
                } else {
                    Logger.d(TAG, "chromecast api Client is STILL FREAKING NULL");
                    return false;
                }

            } catch (IllegalStateException e) {
                Logger.w(TAG, "Problem occurred with media during loading", e);
                return false;
            } catch (Exception e) {
                Logger.w(TAG, "Problem opening media during loading", e);
                return false;
            }
        }
    }

    /**
     * Sends a resume only from paused or unknown, returning false otherwise or when the client is
     * missing.
     */
    public boolean sendResumeToChromecast() {
        if (!(chromecastMediaStatus == MediaStatus.PLAYER_STATE_PAUSED || chromecastMediaStatus == MediaStatus.PLAYER_STATE_UNKNOWN)) {
            Logger.d(TAG, "calling resume from non-paused state, this is IGNORED");
            return false;

        } else {

            Logger.d(TAG, "calling resume from paused or unknown state, this is correct");
            try {

                if (null != mApiClient) {
                    mRemoteMediaPlayer.ˏ(mApiClient);
                    return true;
                } else {
                    Logger.d(TAG, "chromecast api Client is STILL FREAKING NULL");
                    return false;
                }


            } catch (IllegalStateException e) {
                Logger.w(TAG, "Problem occurred with media during loading", e);
                return false;
            } catch (Exception e) {
                Logger.w(TAG, "Problem opening media during loading", e);
                return false;
            }
        }
    }

    /**
     * Seeks only from playing or paused, and asks the receiver to resume playing after the seek
     * even if it was paused.
     */
    public boolean seekTo(int millisecondSeekPosition) {

        if (!(chromecastMediaStatus == MediaStatus.PLAYER_STATE_PLAYING || chromecastMediaStatus == MediaStatus.PLAYER_STATE_PAUSED)) {
            Logger.d(TAG, "calling seek to from non-playing and non-paused state, this is IGNORED");
            return false;

        } else {

            Logger.d(TAG, "calling seek to from playing or paused state, this is correct");
            try {


                if (null != mApiClient) {
                    mRemoteMediaPlayer.seek(mApiClient, (long) millisecondSeekPosition, RemoteMediaPlayer.RESUME_STATE_PLAY);
                    return true;
                } else {
                    Logger.d(TAG, "chromecast api Client is STILL FREAKING NULL");
                    return false;
                }


            } catch (IllegalStateException e) {
                Logger.w(TAG, "Problem occurred with media during loading", e);
                return false;
            } catch (Exception e) {
                Logger.w(TAG, "Problem opening media during loading", e);
                return false;
            }
        }
    }

    /**
     * False when no client exists; otherwise reports the client's connection state.
     */
    public boolean isChromecastConnected() {
        if (mApiClient == null) {
            return false;
        }
        boolean isCastConnected = mApiClient.isConnected();
        Logger.w(TAG, "chromecast connection status returned is " + isCastConnected);
        return isCastConnected;
    }

    /**
     * Converts seconds to ms, e.g. 215 s gives 215000.
     */
    public int getTotalTrackDuration() {
        return lastTrackTotalDurationInSeconds * 1000;
    }

    /**
     * Casts the stored ms position to int for the player UI and the end-of-list check.
     */
    public int getLastKnownStreamPosition() {
        Logger.d(TAG, "-----------------------------------RETURNING STREAM POSITION UPDATE TO: " + (int) lastKnownStreamPosition + " milliseconds");
        return (int) lastKnownStreamPosition;
    }

    public void setCurrentMeteringPlaybackContextToAlbum() {
        setCurrentPlaybackContextForMetering("ALBUM", null);
    }

    public void setCurrentMeteringPlaybackContextToPlaylist() {
        setCurrentPlaybackContextForMetering("PLAYLIST", null);
    }

    public void setCurrentMeteringPlaybackContextToStation(String stationID) {
        setCurrentPlaybackContextForMetering("STATION", stationID);
    }

    public void setCurrentMeteringPlaybackContextToFavorite() {
        setCurrentPlaybackContextForMetering("FAVORITES", null);
    }


    /**
     * Non-station contexts pass null, so their meter data falls back to the track id as
     * consumable.
     */
    public void setCurrentPlaybackContextForMetering(String meteringContext, String station) {
        this.optionalStationId = station;
        this.trackSessionMeteringType = meteringContext;
    }

    /**
     * Turns a parcel into a ContentTrack stub and, by play context, sets the metering context and
     * container name, shows the notification and loads the track. STATION and PLAYLIST may wait
     * for a network lookup first, and unrecognized context types do nothing.
     */
    public void playChromeCastTrack(final TorrariaTrackParcel track) {

        Logger.d(TAG, "------------------------------Got a track parcel to play of " + track + ", with type of : " + track.getPlayContextType());

        // Only the parcel fields shown are carried over; the fixed numeric arguments are passed as
        // they stand.
        final ContentTrack trackToPlay = new ContentTrack(
                track.getPlaybackId(),
                track.getContainerName(),
                track.getSubtitle(),
                track.getContextName(),
                "",
                track.getDisplayArtistName(),
                track.getTrackId(),
                1,
                1,
                0,
                null,
                null,
                0,
                1,
                track.getAlbumId(),
                null);

        if (track.getPlayContextType().equals("STATION")) {
            String stationIdRequest = App.getInstance().getPlayerContentSequencer().getRadioId();

            // Offline, the station lookup is skipped and lastKnownPlaybackContainer keeps whatever
            // value the previous play left.
            if (DependenciesManager.get().getNetworkState().isOffline()) {
                setCurrentMeteringPlaybackContextToStation(stationIdRequest);
                sendPlayerNotifications(track);
                playChromeCastTrack(trackToPlay);
            } else if (TextUtils.isEmpty(stationIdRequest)) {

                // A station context with no radio id is metered as a playlist and keeps the
                // previous container name.
                setCurrentMeteringPlaybackContextToPlaylist();
                sendPlayerNotifications(track);
                playChromeCastTrack(trackToPlay);

            } else {

                setCurrentMeteringPlaybackContextToStation(stationIdRequest);

                // Loading waits for the station lookup; on error nothing is played and no
                // notification is shown.
                DependenciesManager.get().getDataService().getStations(App.getInstance(), new String[]{stationIdRequest}, new NetworkCallback<ContentList<ContentStation>>() {
                    @Override
                    public void onSuccess(ContentList<ContentStation> data) {

                        // Without station data, the container falls back to the album name, or to
                        // an empty string.
                        if (null == data) {
                            if (!TextUtils.isEmpty(trackToPlay.getAlbumName())) {
                                lastKnownPlaybackContainer = trackToPlay.getAlbumName();
                            } else {
                                lastKnownPlaybackContainer = "";
                            }
                        } else {
                            // Only the first station is used: name, then title, then album name,
                            // then an empty string.
                            for (ContentStation station : data.getItems()) {
                                if (!TextUtils.isEmpty(station.getName())) {
                                    lastKnownPlaybackContainer = station.getName();
                                } else if (!TextUtils.isEmpty(station.getTitle())) {
                                    lastKnownPlaybackContainer = station.getTitle();
                                } else if (!TextUtils.isEmpty(trackToPlay.getAlbumName())) {
                                    lastKnownPlaybackContainer = trackToPlay.getAlbumName();
                                } else {
                                    lastKnownPlaybackContainer = "";
                                }
                                break;
                            }
                        }
                        sendPlayerNotifications(track);
                        playChromeCastTrack(trackToPlay);
                    }

                    @Override
                    public void onError(Exception exception) {
                        // do nothing
                    }
                });
            }
        } else if (track.getPlayContextType().equals("ALBUM")) {

            // Album playback uses the context name as the container, or an empty string if it is
            // missing.
            setCurrentMeteringPlaybackContextToAlbum();

            if (!TextUtils.isEmpty(track.getContextName())) {
                lastKnownPlaybackContainer = track.getContextName();
            } else {
                lastKnownPlaybackContainer = "";
            }


            sendPlayerNotifications(track);
            playChromeCastTrack(trackToPlay);

        } else if (track.getPlayContextType().equals("FAVORITES")) {

            setCurrentMeteringPlaybackContextToFavorite();

            // Favorites always show the localized favorites string as the container.
            lastKnownPlaybackContainer = App.getInstance().getString(R.string.my_favorite);

            sendPlayerNotifications(track);
            playChromeCastTrack(trackToPlay);

        } else if (track.getPlayContextType().equals("PLAYLIST")) {

            setCurrentMeteringPlaybackContextToPlaylist();

            // The playlist id comes from the sequencer's play context, not from the parcel.
            String playlistStringId = App.getInstance().getPlayerContentSequencer().getPlayContext().getContentId();

            Logger.d(TAG, "------------------------------Got a playlist of " + playlistStringId + ", from our play track");

            // Loading waits for the playlist lookup; the playlist name is preferred, then the
            // album name, then an empty string, and on error nothing plays.
            PlaylistRepository.getInstance().getPlaylist(playlistStringId, new NetworkCallback<ContentPlaylist>() {
                @Override
                public void onSuccess(ContentPlaylist data) {

                    if (null == data) {
                        if (!TextUtils.isEmpty(trackToPlay.getAlbumName())) {
                            lastKnownPlaybackContainer = trackToPlay.getAlbumName();
                        } else {
                            lastKnownPlaybackContainer = "";
                        }

                    } else if (!TextUtils.isEmpty(data.getName())) {
                        lastKnownPlaybackContainer = data.getName();
                    } else if (!TextUtils.isEmpty(data.getName())) {
                        lastKnownPlaybackContainer = data.getName();
                    } else if (!TextUtils.isEmpty(trackToPlay.getAlbumName())) {
                        lastKnownPlaybackContainer = trackToPlay.getAlbumName();
                    } else {
                        lastKnownPlaybackContainer = "";
                    }
                    sendPlayerNotifications(track);
                    playChromeCastTrack(trackToPlay);


                }

                @Override
                public void onError(Exception exception) {
                    // do nothing
                }
            });
        }
    }

    /**
     * Copies the parcel with the "listening on" device caption added and shows the player
     * notification; if the copy throws ParcelException, no notification is shown.
     */
    public void sendPlayerNotifications(TorrariaTrackParcel track) {

        TorrariaTrackParcel trackParcelWithChromecastNameAdded = null;
        try {
            trackParcelWithChromecastNameAdded = new TorrariaTrackParcel(
                    track.getTrackId(), // track ID
                    track.getTrackName(), // track name
                    track.getArtistName(), // artist name
                    track.getAlbumName(), // album name
                    track.getPlayContextType(), // play context type
                    track.getContentId(), // content ID
                    track.getAlbumId(), //album ID
                    track.getPlaybackId(),
                    track.getArtistId(),
                    track.getGenreId(),
                    track.getPlayContextId(),
                    track.getContainerName(),
                    track.getContextName(),
                    getCurrentlyConnectedChromecastDevice(),
                    track.getSubtitle(),
                    track.getAlbumArtUrl(), //Album Art URL
                    track.getFormattedDurationHint(), //formattedDurationHint
                    track.getFormattedPlayedSinceEpoch(), //formattedPlayedSinceEpoch
                    track.getDisplayAlbumName()//Name of album to display
            );
        } catch (ParcelException e) {
            e.printStackTrace();
        }

        if (trackParcelWithChromecastNameAdded != null) {
            LocalPlayerHelper localPlayerHelper = new LocalPlayerHelper();
            localPlayerHelper.showPlayerNotification(App.getInstance(), trackParcelWithChromecastNameAdded);
        }
    }

    /**
     * Stops the notification service first, then runs a forced teardown, which also closes
     * metering and stops the local player helper.
     */
    public void stopPlayerNotificationServiceAndUnloadTrack() {
        Logger.d(TAG, "<---------------------STOP PLAYER NOTIFICATION AND UNLOAD TRACK");
        stopPlayerNotificationsService();
        teardown(true);
    }

    public void stopPlayerNotificationsService() {
        Intent intent = new Intent(App.getContext(), TorrariaPlaybackService.class);
        App.getContext().stopService(intent);
    }

    /**
     * Closes the previous track's meter and then loads the new one from position 0. Example: a
     * stored position of 40000 ms, 45000 ms since the meter started and a 200 s track give max
     * 45000, capped by 200000, so stopMetering(45000) is called.
     */
    public void playChromeCastTrack(ContentTrack trackToPlay) {

        long userTrackEstimateProgressToNow = lastKnownStreamPosition;
        long trackTotalDuration = lastTrackTotalDurationInSeconds * 1000;
        long actualProgressTrackingToNow = System.currentTimeMillis() - lastMeterStartTime;
        long bestBetEstimate = Math.max(userTrackEstimateProgressToNow, actualProgressTrackingToNow);
        int finalizedProgressEstimate = (int) Math.min(bestBetEstimate, (long) trackTotalDuration);
        // Estimates of 3000 ms or less drop the meter without reporting a stop.
        if (finalizedProgressEstimate > 3000) {
            stopMetering(finalizedProgressEstimate);
        } else {
            chromeCastMeterMonkey = null;
        }
        // The track is fetched again by content id, so the load and the new meter happen only
        // after that request succeeds.
        sendCastMediaItemFromTrackID(getChromecastRemoteMedia(), getChromecastApiClient(), trackToPlay.getContentId(), 0);
    }

    public RemoteMediaPlayer getChromecastRemoteMedia() {
        return mRemoteMediaPlayer;
    }

    public MediaInfo getChromecastRemoteMediaInfo() {
        if (mRemoteMediaPlayer != null) {
            return mRemoteMediaPlayer.getMediaInfo();
        }
        return null;
    }

    public GoogleApiClient getChromecastApiClient() {
        return mApiClient;
    }

    public MediaRouteSelector getmMediaRouteSelector() {
        return mMediaRouteSelector;
    }

    /**
     * The static flag prevents a second registration across repeated onResume calls or instances;
     * active scanning is requested while registered.
     */
    public void addCallbacksForOnResume() {
        if (!mCallbackAdded) {
            Logger.d(TAG, "<---------------------ONRESUME CALLBACK ADDED");
            mMediaRouter.addCallback(mMediaRouteSelector, mMediaRouterCallback,
                    MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN);
            mCallbackAdded = true;
        }
    }

    /**
     * Unregisters only if registered, keeping the static flag in step with the router.
     */
    public void removeCallbacks() {
        if (mCallbackAdded) {

            Logger.d(TAG, "<---------------------CALLBACK REMOVED");
            mMediaRouter.removeCallback(mMediaRouterCallback);
            mCallbackAdded = false;
        }
    }

    /**
     * Records the duration and start time, then creates and starts the shared meter through
     * getMeterMonkey, which stores it in the static field that stopMetering later reads.
     */
    public void startMetering(ContentTrack trackStub) {

        this.lastTrackTotalDurationInSeconds = trackStub.getDurationInSeconds();

        int chromeCastAudioBitRate = trackStub.getBitrate();
        // A reported bitrate of 0 is replaced by the 192 default.
        int trackDataBytes = (chromeCastAudioBitRate == 0) ? CHROMECAST_DEFAULT_BITRATE : chromeCastAudioBitRate;

        lastMeterStartTime = System.currentTimeMillis();
        String audioFormat = trackStub.getAudioFormat();
        MeterMonkey meterMonkey = getMeterMonkey(trackStub.getContentId(), trackSessionMeteringType, optionalStationId, trackStub.getDurationInSeconds() * 1000, trackDataBytes, audioFormat, false, lastMeterStartTime);

        Logger.d(TAG, "<--------------------INSERTED TRACK ID: " + trackStub.getContentId() + " AND TIME:" + lastMeterStartTime);

    }

    /**
     * Reports the played duration to the active meter if one exists, then always clears it so the
     * next track gets a new meter.
     */
    public void stopMetering(int totalTrackDurationMilliseconds) {
        Logger.d(TAG, "----CHROMECAST STOP meteringMonkey CALLED WITH DURATION " + totalTrackDurationMilliseconds);

        if (chromeCastMeterMonkey != null) {
            chromeCastMeterMonkey.stop(totalTrackDurationMilliseconds);
        } else {
            Logger.d(TAG, "chromecast meteringMonkey stop called with null meter monkey");
        }

        chromeCastMeterMonkey = null;
    }

    /**
     * Returns the existing meter unchanged if one is active, ignoring the new arguments; otherwise
     * it builds meter data, creates the meter and starts it before returning it.
     */
    private MeterMonkey getMeterMonkey(final String trackID, String meteringType, String optionalStationId,
                              int trackTotalDurationInMilliseconds, int audioBitRate, String audioFormat,
                              boolean isTrackPlayedOffline, long startPlayingTime) {
        if (chromeCastMeterMonkey != null) {
            return chromeCastMeterMonkey;
        }

        MeterData meterInfo = getMeterDataForTrackId(trackID, meteringType, optionalStationId, trackTotalDurationInMilliseconds, audioBitRate, audioFormat, isTrackPlayedOffline, startPlayingTime);
        if (null == meterInfo) {
            Logger.w(TAG, "meter data null failure for metering");
        }
        chromeCastMeterMonkey = new MeterMonkey(App.getContext(), meterInfo);

        chromeCastMeterMonkey.start();

        return chromeCastMeterMonkey;
    }

    /**
     * Creates the cast listener and connection callbacks, builds a client for the selected device
     * and starts connecting; the outcome arrives in ConnectionCallbacks or
     * ConnectionFailedListener. Exceptions are only logged.
     */
    private void launchReceiver() {
        try {
            mCastListener = new Cast.Listener() {

                @Override
                public void onApplicationDisconnected(int errorCode) {
                    // Error code 2005 shows a long toast from a string resource; every code is
                    // logged.
                    if (errorCode == 2005) {
                        Toast.makeText(App.getContext(), R.string.error_launching_app_due_to_battery, Toast.LENGTH_LONG).show();
                    }
                    Logger.d(TAG, "<-----------------------------------------------application has disconnected with error code:" + errorCode);
                }
            };
            // Connect to Google Play services
            mConnectionCallbacks = new ConnectionCallbacks();
            mConnectionFailedListener = new ConnectionFailedListener();

            // Uses mSelectedDevice, so it must be set from the route before this runs, as
            // onRouteSelected does.
            Cast.CastOptions.Builder castOptionsBuilder = Cast.CastOptions.builder(mSelectedDevice, mCastListener);

            mApiClient = new GoogleApiClient.Builder(App.getInstance())
                    .addApi(Cast.API, castOptionsBuilder.build())
                    .addConnectionCallbacks(mConnectionCallbacks)
                    .addOnConnectionFailedListener(mConnectionFailedListener)
                    .build();

            mApiClient.connect();
        } catch (Exception e) {
            Logger.w(TAG, "Failed launchReceiver", e);

        }
    }

    /**
     * Removes the message channel if the application started, disconnects and drops the client,
     * resets device and reconnect state, returns routing to the default route, closes metering,
     * stops the local player helper and reports idle.
     */
    public void teardown(boolean forceDisconnect) {
        Logger.w(TAG, "<------------------------------TEARDOWN IS BEING CALLED, WILL NULL OUT API CLIENT");

        if (mApiClient != null) {
            if (mApplicationStarted) {
                try {

                    if (mRhapsodyChromecastCommunicationChannel != null) {
                        Cast.CastApi.ˏ(mApiClient, mRhapsodyChromecastCommunicationChannel.getNamespace());
                        mRhapsodyChromecastCommunicationChannel = null;
                    }

                } catch (IOException e) {
                    Logger.w(TAG, "Exception while removing channel", e);
                }
                mApplicationStarted = false;
            }
            // The Cast ˊ call runs only when forceDisconnect is true; a connected client is
            // disconnected either way.
            if (mApiClient.isConnected()) {
                if (forceDisconnect) {
                    Cast.CastApi.ˊ(mApiClient);
                }
                mApiClient.disconnect();
            }
            // After this, every command method returns false until a new route is selected and
            // launchReceiver builds a client again.
            mApiClient = null;
        }
        mSelectedDevice = null;
        mWaitingForReconnect = false;

        // Route selection is posted to the main thread because MediaRouter must be used from
        // there.
        App.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mMediaRouter.selectRoute(mMediaRouter.getDefaultRoute());
            }
        });

        weSentAPlayRequest = false;
        // Example: a 180 s track whose meter started 60 s ago stops metering with min(180000,
        // 60000) = 60000 ms. A stored duration of 1 s or less skips the meter stop.
        int totalDuration = 1;
        if (lastTrackTotalDurationInSeconds > 1) {
            totalDuration = lastTrackTotalDurationInSeconds * 1000;
            totalDuration = (int) Math.min((long) totalDuration, System.currentTimeMillis() - lastMeterStartTime);
            stopMetering(totalDuration);
        }

        TorrariaPlayerHelperController playerHelperController = new TorrariaPlayerHelperController();
        playerHelperController.stop(App.getInstance());

        // Set directly because no status update arrives after disconnecting, so the players see
        // idle right away.
        chromecastMediaStatus = MediaStatus.PLAYER_STATE_IDLE;
        sendPlayerButtonsAndStateUpdatesForPlayers();
    }

    /**
     * Sends over the custom namespace when a client and channel exist, and only logs a failed
     * result. Without them the message text is shown as a short toast instead.
     */
    private void sendMessage(String msg) {
        if (mApiClient != null && mRhapsodyChromecastCommunicationChannel != null) {
            try {
                Cast.CastApi.ˏ(mApiClient, mRhapsodyChromecastCommunicationChannel.getNamespace(), msg)
                        .setResultCallback(new ResultCallback<Status>() {

                            @Override
                            public void onResult(Status result) {
                                if (!result.isSuccess()) {
                                    Logger.w(TAG, "<-------------------------------------------Sending message failed");
                                }
                            }
                        });

            } catch (Exception e) {
                Logger.w(TAG, "<-------------------------------------------Exception while sending message", e);
            }
        } else {

            Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Fetches the track by id and then loads it; a fetch error drops the request, so nothing plays
     * and no meter starts.
     */
    public void sendCastMediaItemFromTrackID(final RemoteMediaPlayer castRemotePlayer, final GoogleApiClient castApiClient, String trackId, final int posicionToRestartFrom) {
        DependenciesManager.get().getDataService().getTrack(trackId,
                new NetworkCallback<ContentTrack>() {
                    @Override
                    public void onSuccess(ContentTrack trackStub) {
                        sendCastMediaItemFromContentTrackStub(castRemotePlayer, castApiClient, trackStub, posicionToRestartFrom);
                    }

                    @Override
                    public void onError(Exception exception) {
                        // do nothing
                    }
                }
        );
    }

    /**
     * Loads the track and, only if dispatch succeeded, arms failed-load detection with the send
     * time and starts metering. A track without a usable stream gives null MediaInfo, which is
     * passed on to sendMediaInfoToChromecast.
     */
    public void sendCastMediaItemFromContentTrackStub(final RemoteMediaPlayer castRemotePlayer, final GoogleApiClient castApiClient, final ContentTrack trackStub, final int posicionToRestartFrom) {

        boolean mediaInfoSuccessfullySentViaChromecastAPI = sendMediaInfoToChromecast(
                castRemotePlayer,
                castApiClient,
                getMediaInfoFromContentTrackStub(trackStub),
                posicionToRestartFrom);

        if (mediaInfoSuccessfullySentViaChromecastAPI) {
            weSentAPlayRequest = true;
            lastPlayMessageSentTime = System.currentTimeMillis();
            lastChromeCastedTrackId = trackStub.getId();
        }

        if (mediaInfoSuccessfullySentViaChromecastAPI) {
            startMetering(trackStub);
        }
    }


    /**
     * Sends one JSON message with action, default locale and partner name over the custom channel;
     * a JSON failure aborts without sending.
     */
    public void sendBrandingTypeToChromecast() {

        JSONObject obj = new JSONObject();

        String partnerName = App.getInstance().getString(R.string.partnerName);
        try {
            obj.put("action", "lab");
            obj.put("locale", Locale.getDefault());
            obj.put("partner", partnerName);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        String brand = obj.toString();

        Logger.d(TAG, "Branding string sent to chromecast is: " + brand);

        sendMessage(brand);

    }

    /**
     * Requires both a current activity and the active-cast flag in BaseActivity.
     */
    public static boolean isChromecastRunning() {

        return (BaseActivity.getCurrentActivity() != null && BaseActivity.isChromecastActive());
    }

    /**
     * Returns an empty string when casting is not running; otherwise the "listening on" string
     * followed by the device's ˏ() value.
     */
    public static String getCurrentlyConnectedChromecastDevice() {
        String chromecastName = "";

        if (isChromecastRunning()) {
            chromecastName = BaseActivity.getCurrentActivity().getString(R.string.listening_on) + " " + BaseActivity.getChromeCastManager().mSelectedDevice.ˏ();
        }

        return chromecastName;
    }


    /**
     * Posts to the UI thread and stops the receiver only if the shared manager exists and is
     * connected; without a UI activity nothing happens.
     */
    public static void stopChromeCastPlaybackOnUIThread() {


        Activity uiActivity = BaseActivity.getUiActivity();
        if (uiActivity == null) {
            return;
        }

        uiActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {


                RhapsodyChromeCastManager rhapsodyChromeCastManager = BaseActivity.getChromeCastManager();

                if (rhapsodyChromeCastManager == null) {
                    return;
                }

                if (rhapsodyChromeCastManager.isChromecastConnected()) {
                    rhapsodyChromeCastManager.stop();
                }
            }
        });

    }

    /**
     * Like the stop variant, but runs a forced teardown when connected.
     */
    public static void teardownChromeCastPlaybackOnUIThread() {


        Activity uiActivity = BaseActivity.getUiActivity();
        if (uiActivity == null) {
            return;
        }

        uiActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {


                RhapsodyChromeCastManager rhapsodyChromeCastManager = BaseActivity.getChromeCastManager();

                if (rhapsodyChromeCastManager == null) {
                    return;
                }

                if (rhapsodyChromeCastManager.isChromecastConnected()) {
                    rhapsodyChromeCastManager.teardown(true);
                }
            }
        });

    }

    /**
     * Provides the custom namespace from a string resource; incoming messages on it are only
     * logged.
     */
    class RhapsodyChromecastCommunicationChannel implements Cast.MessageReceivedCallback {

        public String getNamespace() {
            return App.getInstance().getString(R.string.rhapsodyChromeCastNamespace);
        }

        @Override
        public void onMessageReceived(CastDevice castDevice, String namespace,
                                      String message) {
            Logger.d(TAG, "<-------------------------------------------onMessageReceived: " + message);
        }

    }

    /**
     * Drives the session from route changes: selecting a route pauses local playback, disconnects
     * the connection manager, reads the device from the route extras and launches the receiver;
     * unselecting a route tears down.
     */
    private class RhapsodyMediaRouterCallback extends MediaRouter.Callback {

        @Override
        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {

            // Local playback is paused before the remote session starts.
            new TorrariaPlayerHelperController().pause(App.getInstance());
            App.getInstance().getConnectionManager().forceDisconnect();

            Logger.d(TAG, "onRouteSelected");
            // Handle the user route selection.
            mSelectedDevice = CastDevice.getFromBundle(route.getExtras());

            // mSelectedDevice must be set just before this call because the cast options are built
            // from it.
            launchReceiver();
        }

        /**
         * Unselecting a route always forces a full teardown.
         */
        @Override
        public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route) {
            Logger.d(TAG, "onRouteUnselected: info=" + route);
            teardown(true);
        }
    }

    /**
     * Decides on connect whether to rejoin after a suspension or launch the application fresh, and
     * handles the launch result.
     */
    private class ConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {

        @Override
        public void onConnected(Bundle connectionHint) {
            Logger.d(TAG, "<-------------------------------------------onConnected");

            // A client removed by teardown before this callback ran leads to a non-forced teardown
            // to reset the remaining state.
            if (mApiClient == null) {
                Logger.d(TAG, "<-------------------------------------------disconnected null");
                // the client was torn down in the meantime
                teardown(false);
                return;
            }

            // A callback arriving after the client has disconnected is ignored.
            if (!mApiClient.isConnected()) {
                Logger.d(TAG, "<--------------------------------------- not connected in onConnected block");
                return;
            }

            try {
                // After a suspension or failure, the receiver's application-running hint decides
                // between tearing down and reattaching.
                if (mWaitingForReconnect) {
                    mWaitingForReconnect = false;

                    // Check if the receiver app is still running
                    if ((connectionHint != null)
                            && connectionHint.getBoolean(Cast.EXTRA_APP_NO_LONGER_RUNNING)) {
                        // When the receiver reports the application has stopped, the session is
                        // torn down without the forced Cast call.
                        Logger.d(TAG, "<-------------------------------------------App  is no longer running");
                        teardown(false);

                    } else {

                        // A fresh remote player replaces the static one, so its listeners must be
                        // attached again before it is used.
                        mRemoteMediaPlayer = new RemoteMediaPlayer();

                        mRemoteMediaPlayer.setOnStatusUpdatedListener(getStatusUpdateListener());
                        mRemoteMediaPlayer.setOnMetadataUpdatedListener(getMediaMeatadataUpdateListener());

                        mRhapsodyChromecastCommunicationChannel = new RhapsodyChromecastCommunicationChannel();
                        try {
                            // Routes the player's namespace messages to the new remote player; a
                            // failure is logged and the ˊ request below is still sent.
                            Cast.CastApi.setMessageReceivedCallbacks(mApiClient,
                                    mRemoteMediaPlayer.getNamespace(),
                                    mRemoteMediaPlayer);
                        } catch (IOException e) {
                            Logger.w(TAG, "<-------------------------------------------Exception while creating media channel", e);
                        }


                        mRemoteMediaPlayer
                                .ˊ(mApiClient)
                                .setResultCallback(
                                        new ResultCallback<RemoteMediaPlayer.MediaChannelResult>() {
                                            @Override
                                            public void onResult(RemoteMediaPlayer.MediaChannelResult result) {
                                                Status status = result.getStatus();
                                                // A null status or a failed result relaunches the
                                                // application; only success keeps the rejoined
                                                // session as it is.
                                                if (status != null) {
                                                    if (status.isSuccess()) {
                                                        return;
                                                    }
                                                }

                                                // the status request failed, launch the receiver app
                                                launchApplicationOnChromeCast();
                                            }
                                        });
                    }

                } else {
                    // A first connection with no pending reconnect launches the receiver
                    // application directly.
                    launchApplicationOnChromeCast();
                }
            } catch (Exception e) {
                Logger.w(TAG, "Failed to launch application", e);

            }
        }

        /**
         * Launches the receiver for mAppId; success continues in onApplicationLaunchSuccess,
         * failure is only logged.
         */
        private void launchApplicationOnChromeCast() {
            Cast.CastApi.launchApplication(mApiClient, mAppId, false)
                    .setResultCallback(
                            new ResultCallback<Cast.ApplicationConnectionResult>() {
                                @Override
                                public void onResult(Cast.ApplicationConnectionResult result) {
                                    Status status = result.getStatus();
                                    Logger.d(TAG,
                                            "ApplicationConnectionResultCallback.onResult: statusCode"
                                                    + status.getStatusCode());
                                    if (status.isSuccess()) {
                                        onApplicationLaunchSuccess(result);
                                    } else {
                                        Logger.w(TAG, "application could not launch");
                                    }
                                }
                            });
        }

        /**
         * Records the session, registers the media message callbacks, and then either brands the
         * receiver and syncs from the sequencer on a fresh launch, or arms waitingForFirstMetadata
         * and makes the ˊ call when joining an already running application.
         */
        private void onApplicationLaunchSuccess(Cast.ApplicationConnectionResult result) {
            ApplicationMetadata applicationMetadata = result.getApplicationMetadata();
            String sessionId = result.ॱ();
            String applicationStatus = result.ˎ();
            boolean wasLaunched = result.getWasLaunched();
            Logger.d(TAG,
                    "application name: "
                            + applicationMetadata.ˎ()
                            + ", status: " + applicationStatus
                            + ", sessionId: " + sessionId
                            + ", wasLaunched: " + wasLaunched);

            // Marks the application as started so teardown removes the message channel.
            mApplicationStarted = true;
            // An empty session id keeps the previously stored id.
            if (!TextUtils.isEmpty(sessionId)) {
                chromeCastSessionId = sessionId;
            }

            mRhapsodyChromecastCommunicationChannel = new RhapsodyChromecastCommunicationChannel();
            try {
                Cast.CastApi.setMessageReceivedCallbacks(mApiClient,
                        mRemoteMediaPlayer.getNamespace(),
                        mRemoteMediaPlayer);
            } catch (IOException e) {
                Logger.w(TAG, "Exception while creating media channel", e);
            }

            // On a fresh launch, branding goes out before the sequencer's track is loaded.
            if (wasLaunched) { //fresh launch scenario of application

                sendBrandingTypeToChromecast();

                putSequencerIntoGoodStateOnApplicationFirstLaunch();

            } else {

                //set the boolean so the next metadata update puts our sequencer into a good state
                waitingForFirstMetadata = true;

                // request a status update
                mRemoteMediaPlayer.ˊ(mApiClient);
            }
        }

        /**
         * Only sets the flag; the next onConnected takes the rejoin path.
         */
        @Override
        public void onConnectionSuspended(int cause) {
            Logger.d(TAG, "<-------------------------------------------onConnectionSuspended");
            mWaitingForReconnect = true;
        }
    }

    /**
     * Only sets the reconnect flag and logs; no retry is made here, so a later onConnected takes
     * the rejoin path.
     */
    private class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
        @Override
        public void onConnectionFailed(ConnectionResult result) {
            Logger.w(TAG, "<-------------------------------------------onConnectionFailed ");
            mWaitingForReconnect = true;
        }
    }
}
