/*
 * Drives playback on a Cast receiver through a CastSession's RemoteMediaClient and mirrors the
 * receiver's state to the app. enable attaches a status listener and a progress listener polled
 * every second. It must be called before play, pause, seek and the getters, which use the client
 * without a null check. disable detaches both listeners, ends the CastStateMachine session and
 * broadcasts a state change. Status updates feed the state machine, which builds metering objects
 * through a factory reading the current track and sequencer, and also produce local state
 * broadcasts plus a completion broadcast when a track finishes.
 */
package com.zentevio.player.cast;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;
import com.torraria.player.TorrariaTrackParcel;
import com.torraria.player.metering.MeterInfo;
import com.torraria.player.metering.MeterMonkey;
import com.torraria.player.metering.MeterMonkeyFactory;
import com.zentevio.RhapsodyApplication;
import com.zentevio.content.Track;
import com.zentevio.ibex.imageData.ImageData;
import com.zentevio.ibex.imageData.ImageUrlBuilder;
import com.zentevio.ibex.request.ImageRequest;
import com.zentevio.net.ServerEnvironment;
import com.zentevio.player.sequencer.PlayerContentSequencer;
import com.zentevio.util.Logger;
import com.zentevio.util.AppSettings;
import com.zentevio.util.TrackUtils;
import com.zentevio.util.dependencies.DependenciesManager;

import org.apache.commons.lang.d.b_2;
import org.json.JSONException;
import org.json.JSONObject;

public class CastController {

    private static final String LOG_TAG = "CastPlayerHelper";

    private static final int CHROMECAST_ARTWORK_DIMENSIONS = 600;

    /**
     * Interval in milliseconds passed to addProgressListener, so between seeks streamPosition is
     * refreshed about once per second.
     */
    private static final int PROGRESS_PERIOD = 1000;

    private static final String METERING_SOURCE_STATION = "STATION";
    private static final String METERING_SOURCE_PLAYLIST = "PLAYLIST";
    private static final String METERING_SOURCE_ALBUM = "ALBUM";
    private static final String METERING_SOURCE_ENDLESS = "ENDLESS";
    private static final String METERING_SOURCE_PLAYLIST_RADIO = "PLAYLISTRADIO";
    private static final String METERING_SOURCE_FAVORITES = "FAVORITES";

    /**
     * Used for metering when the track reports no audio format.
     */
    private static final String CHROMECAST_DEFAULT_AUDIO_FORMAT = "AAC PLUS";
    private static final int MILLISECONDS_IN_A_SECOND = 1000;

    /**
     * Keys are RemoteMediaClient player states and values are the local states returned by
     * getState. Keys 0 and 1 both map to 1, and any unmapped key reads as 0, the SparseIntArray
     * default.
     */
    private static final SparseIntArray stateMapping = new SparseIntArray();

    static {
        // mapping between the remote player state and the local player state
        stateMapping.put(0, 1);
        stateMapping.put(1, 1);
        stateMapping.put(4, 2);
        stateMapping.put(3, 4);
        stateMapping.put(2, 3);
    }

    private RemoteMediaClient remoteMediaClient;
    private TorrariaTrackParcel currentTrack;
    /**
     * Handed to CastStateMachine so it can ask for a meter when it needs one. Each call builds a
     * new MeterMonkey from the current track, or returns null before any track has been played.
     */
    private final MeterMonkeyFactory meteringMonkeyCreator = new MeterMonkeyFactory() {
        @Override
        public MeterMonkey createInstance() {
            return CastController.this.createMeteringMonkey();
        }
    };

    /**
     * Milliseconds into the current stream as known locally; written by play, stop, seek and the
     * progress listener.
     */
    private int streamPosition = 0;
    private CastStateMachine castStateMachine;
    private RemoteMediaClientProgressListener remoteMediaClientProgressListener;
    private RemoteMediaClientListener remoteMediaClientListener;

    public CastController() {
        super();
        this.remoteMediaClientListener = new RemoteMediaClientListener();
        this.remoteMediaClientProgressListener = new RemoteMediaClientProgressListener();
        final b_2 signalListener = new b_2();
        this.castStateMachine = new CastStateMachine(meteringMonkeyCreator, signalListener);
    }

    public void enable(CastSession mCastSession) {
        // Resume progress updates
        remoteMediaClient = mCastSession.getRemoteMediaClient();
        remoteMediaClient.addListener(remoteMediaClientListener);
        remoteMediaClient.addProgressListener(remoteMediaClientProgressListener, PROGRESS_PERIOD);
    }

    public void disable() {
        // Returns early when the controller was never enabled or is already disabled, so a second
        // disable call does nothing.
        if (remoteMediaClient == null) {
            return;
        }

        // The state machine session ends while the client is still set, before the listeners are
        // removed and the client is cleared.
        castStateMachine.endSession();

        remoteMediaClient.removeProgressListener(remoteMediaClientProgressListener);
        remoteMediaClient.removeListener(remoteMediaClientListener);
        remoteMediaClient = null;

        Intent intent = new Intent("com.torraria.player.STATE_CHANGE");
        // The value 1 is what stateMapping gives for the unknown and idle receiver states.
        intent.putExtra("com.torraria.player.STATE_NAME", 1);
        RhapsodyApplication.getInstance().sendLocalBroadcast(intent);
    }

    void play(Context context, TorrariaTrackParcel track, int startingPos) {
        currentTrack = track;
        // The receiver starts playing at once from startingPos milliseconds. currentTrack is
        // stored first so that metering created from the following status updates sees the new
        // track.
        final MediaLoadOptions mediaLoadOptions = new MediaLoadOptions.Builder().setAutoplay(true).setPlayPosition(
                startingPos).build();
        remoteMediaClient.load(mediaInfoFromTrackParcel(context, track), mediaLoadOptions);
        // streamPosition reads 0 here even when startingPos is not 0, until the first progress
        // update arrives.
        streamPosition = 0;
    }

    private MeterMonkey createMeteringMonkey() {
        final PlayerContentSequencer sequencer = DependenciesManager.get().getPlayerContentSequencer();
        if (currentTrack == null) {
            return null;
        }
        // The Track used for bitrate, format and duration comes from the sequencer, while the
        // source type comes from the parcel passed to play.
        Track track = sequencer.getCurrentTrack();
        String meteringSource = getMeteringSource(currentTrack);
        // For a STATION source outside playlist radio mode, the tuned radio id becomes the
        // metering request id. In playlist radio mode the case falls through to the default and,
        // like every other source, uses the parcel's context id.
        switch (meteringSource) {
            case METERING_SOURCE_STATION:
                if(!sequencer.isInPlaylistRadioMode()) {
                    return startMetering(track, meteringSource, RhapsodyApplication.getInstance().getRadioStation().getRadioId());
                }
            default:
                break;
        }

        return startMetering(track, meteringSource, currentTrack.getContextId());
    }

    void stop() {
        if (remoteMediaClient != null) {
            // The stop request is only sent when the receiver has a media session; the position is
            // reset either way.
            if (remoteMediaClient.hasMediaSession()) {
                remoteMediaClient.stop();
            }
        }
        streamPosition = 0;
    }

    void togglePause() {
        remoteMediaClient.togglePlayback();
    }

    void seek(int pos) {
        // Seeks are ignored unless the receiver is playing or paused.
        if (!(isPlaying() || isPaused()))
            return;

        // The resume state is 1 while playing and 0 otherwise, so a playing stream keeps playing
        // after the seek.
        final int resumeState = isPlaying() ? 1 : 0;
        streamPosition = pos; // set stream position to new position immediately
        remoteMediaClient.seek(pos, resumeState);
    }

    void pause() {
        remoteMediaClient.pause();
    }

    void unpause() {
        remoteMediaClient.play();
    }

    int getStreamDuration() {
        return (int) remoteMediaClient.getStreamDuration();
    }

    boolean isPlaying() {
        return remoteMediaClient.isPlaying();
    }

    boolean isPaused() {
        return remoteMediaClient.isPaused();
    }

    int getState() {
        int state = remoteMediaClient.getPlayerState();
        // For example, a remote state of 2 returns 3, and a remote state of 4 returns 2.
        return stateMapping.get(state);
    }

    int getStreamPosition() {
        return streamPosition;
    }

    void setAudioLevel(float level) {
        remoteMediaClient.setStreamVolume(level);
    }

    TorrariaTrackParcel getCurrentTrack() {
        return currentTrack;
    }

    String getTrackId() {
        // Answers only while playing. The id is read back from the custom data that
        // mediaInfoFromTrackParcel attached, and a missing key gives null.
        if (!isPlaying()) return null;

        MediaInfo mediaInfo = remoteMediaClient.getMediaInfo();
        try {
            JSONObject customData = mediaInfo.getCustomData();
            String trackId = customData.getString("trackId");
            return trackId;
        } catch (JSONException e) {
            return null;
        }
    }

    private MediaInfo mediaInfoFromTrackParcel(Context context, TorrariaTrackParcel track) {
        // Title, artist and album are written both under the Cast metadata keys and under plain
        // custom keys.
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK);
        metadata.putString(MediaMetadata.KEY_TITLE, track.getTitle());
        metadata.putString(MediaMetadata.KEY_SUBTITLE, track.getArtistName());
        metadata.putString(MediaMetadata.KEY_ALBUM_ARTIST, track.getArtistName());
        metadata.putString(MediaMetadata.KEY_ALBUM_TITLE, track.getAlbumName());
        metadata.putString(MediaMetadata.KEY_ARTIST, track.getArtistName());
        metadata.putString("albumName", track.getAlbumName());
        metadata.putString("artistName", track.getArtistName());
        metadata.putString("songName", track.getTitle());

        // Artwork is requested as a 600 by 600 JPG for the track's artwork id.
        final ImageRequest request = new ImageRequest(CHROMECAST_ARTWORK_DIMENSIONS, CHROMECAST_ARTWORK_DIMENSIONS);
        final String url = new ImageUrlBuilder(track.getArtworkId(), ImageData.ImageFormat.JPG).buildUrl(context,
                track.getArtworkId(), request);
        final WebImage image = new WebImage(Uri.parse(url));
        metadata.addImage(image);
        metadata.addImage(image);

        JSONObject jsonData = new JSONObject();
        // A JSON failure is only logged, so the media still loads with whatever fields were put
        // before the failure.
        try {
            jsonData.put("trackContainer", track.getAlbumName());
            jsonData.put("type", "audio");
            jsonData.put("trackId", track.getTrackId());
            jsonData.put("userId", AppSettings.getUserId());
        } catch (JSONException e) {
            Logger.e(LOG_TAG, "Error creating custom data JSON", e);
        }

        // The content id becomes the Cast media id, and the content type is derived from the
        // track's format.
        return new MediaInfo.Builder(track.getContentId()).setContentType(TrackUtils.getContentType(track.getFormat())).setStreamType(1)
                .setMetadata(metadata).setCustomData(jsonData).build();
    }

    private MeterMonkey startMetering(Track track, String type, String requestId) {
        int trackBitrate = track.getBitrate();
        // A bitrate of 0 is metered as 192. The duration is converted from seconds, so 215 s
        // becomes 215000 ms.
        int bitRate = trackBitrate == 0 ? 192 : trackBitrate;
        long baseUtc = System.currentTimeMillis();
        String trackFormat = track.getAudioFormat();
        String audioFormat = TextUtils.isEmpty(trackFormat) ? CHROMECAST_DEFAULT_AUDIO_FORMAT : trackFormat;

        // The user guid comes from the current session's user, so a session must exist when
        // metering starts.
        MeterInfo meterInfo = new MeterInfo(AppSettings.getClientId(), AppSettings.getSessionId(),
                DependenciesManager.get().getSessionManager().getCurrentSession().getUser().getGuid(),
                type, requestId, audioFormat, track.getId(),
                bitRate, false, baseUtc, track.getDurationSeconds() * MILLISECONDS_IN_A_SECOND, ServerEnvironment.getBAValue(RhapsodyApplication.getInstance()));
        return new MeterMonkey(RhapsodyApplication.getAppContext(), meterInfo);
    }

    private String getMeteringSource(TorrariaTrackParcel currentTrack) {
        // Starts empty, so a source type that matches no case yields an empty source, which
        // createMeteringMonkey meters with the parcel's context id.
        String source = "";
        switch (currentTrack.getSourceType()) {
            case METERING_SOURCE_STATION:
                String stationId = RhapsodyApplication.getInstance().getRadioStation().getRadioId();
                // A STATION source is metered as PLAYLIST only when station playback is not
                // allowed and no station id is tuned; otherwise it stays STATION.
                boolean endlessRadio = DependenciesManager.get().getUserManager().isStationPlaybackAllowed();
                if (endlessRadio) {
                    source = METERING_SOURCE_STATION;
                } else if (TextUtils.isEmpty(stationId)) {
                    // no tuned station id: meter it as a playlist
                    source = METERING_SOURCE_PLAYLIST;
                } else {
                    source = METERING_SOURCE_STATION;
                }
                break;
            case METERING_SOURCE_ALBUM:
                source = METERING_SOURCE_ALBUM;
                break;
            case METERING_SOURCE_FAVORITES:
                source = METERING_SOURCE_FAVORITES;
                break;
            case METERING_SOURCE_PLAYLIST:
                source = METERING_SOURCE_PLAYLIST;
                break;
            case METERING_SOURCE_ENDLESS:
                source = METERING_SOURCE_ENDLESS;
                break;
            case METERING_SOURCE_PLAYLIST_RADIO:
                source = METERING_SOURCE_PLAYLIST_RADIO;
                break;
        }
        return source;
    }

    private void sendCompletedBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.torraria.player.PLAYBACK_COMPLETE");
        LocalBroadcastManager.getInstance(RhapsodyApplication.getAppContext()).a(intent);
    }

    private class RemoteMediaClientProgressListener implements RemoteMediaClient.ProgressListener {
        @Override
        public void onProgressUpdated(long progressMs, long durationMs) {
            // Stores the latest receiver position for getStreamPosition, then sends a global
            // broadcast, not a local one, for the progress bar update.
            streamPosition = (int) progressMs;
            Intent intent = new Intent("com.prirara.UPDATE_PROGRESS_BAR");
            RhapsodyApplication.getInstance().sendBroadcast(intent);
        }
    }

    private class RemoteMediaClientListener implements RemoteMediaClient.Listener {

        /**
         * Starts true, so an idle-finished status that arrives before any playback does not report
         * a completed track.
         */
        private boolean waitingForNextTrack = true;

        @Override
        public void onAdBreakStatusUpdated() {
        }

        @Override
        public void onMetadataUpdated() {
        }

        @Override
        public void onPreloadStatusUpdated() {
        }

        @Override
        public void onSendingRemoteMediaRequest() {
        }

        @Override
        public void onStatusUpdated() {
            int state = remoteMediaClient.getPlayerState();
            int idleReason = remoteMediaClient.getIdleReason();

            // Each status reaches the state machine first, then completion is checked, and only
            // then is the mapped state broadcast locally.
            castStateMachine.trigger(state);
            handleNextTrackState(state, idleReason);

            //fire pause/play broadcast
            Intent intent = new Intent("com.torraria.player.STATE_CHANGE");
            intent.putExtra("com.torraria.player.STATE_NAME", getState());
            RhapsodyApplication.getInstance().sendLocalBroadcast(intent);
        }

        @Override
        public void onQueueStatusUpdated() {
        }

        /**
         * Sends the complete broadcast once the player goes idle because the track finished,
         * and waits again after playback has started.
         */
        private void handleNextTrackState(int state, int idleReason) {
            Logger.d(LOG_TAG, String.format("RemoteMediaClient state: %s; waitingForNextTrack: %b",
                    CastStateMachine.TRIGGER.values()[state], waitingForNextTrack));
            // state 1 = idle, idle reason 1 = finished, state 2 = playing
            if (state == 1 && idleReason == 1 && !waitingForNextTrack) {
                waitingForNextTrack = true;
                sendCompletedBroadcast();
            } else if (state == 2) {
                waitingForNextTrack = false;
            }
        }
    }
}
