/*
 * Measures how long a track takes to start playing and posts that time to a log server, along with
 * device, network, catalog and playback-mode details. The expected order is startTiming when a
 * track is picked, then setupOrigin and setIsCachedTrack as details arrive, stopTiming when
 * streaming begins, and logTiming to send one record. logError can be called at any point; it
 * sends a playback-error record through the same server path and always files a report with the
 * session store. The fields hold one measurement at a time, and LogPostTask builds and posts each
 * message on a background thread. Some fields are copied into a map before posting, but
 * mCachedTrack, mUserInitiated and the player state are read only when the task runs.
 */
package com.zentevio.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.firebase.perf.network.FirebasePerfHttpClient;
import com.prirara.torraria.R;
import com.zentevio.RhapsodyApplication;
import com.zentevio.content.ContentIdType;
import com.zentevio.net.HttpClientFactory;
import com.zentevio.player.PlayerController;
import com.zentevio.player.PlayerPicker;
import com.zentevio.player.PlayerRepeatModeStorage;
import com.zentevio.player.PlayerStorage;
import com.zentevio.player.sequencer.Repeat;
import com.zentevio.player.sequencer.mode.PlaylistRadioSequencerMode;
import com.zentevio.util.dependencies.DependenciesManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import o.PlaybackManager;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;

/**
 * Class to track and log the response time of launching of a track.
 */
@SuppressWarnings("PMD.GodClass")
public class PlaybackLogger {

    /**
     * Returned by getElapsedTime before any timing has started, so callers can tell "never
     * started" apart from a real elapsed time.
     */
    private static final long ELAPSED_TIME_WITHOUT_START = -1;

    /**
     * Category of a playback error. The enum constant's name is concatenated into the ErrorType
     * key of the posted message and into the session-store exception text.
     */
    public enum ErrorType {
        // Mobile Errors
        GENERAL_ERROR,
        CONNECT_ERROR,
        READ_ERROR,
        ENCRYPTION_ERROR,
        STORAGE_ERROR,
        MEDIA_PLAYBACK_DELAY_DIALOG,

        // Server errors
        SERVER_ERROR,

        // Exo Errors
        EXO_ERROR_SOURCE,
        EXO_ERROR_RENDERER,
        EXO_ERROR_UNEXPECTED,
    }

    private static final String TAG = Logger.getTag();

    private static final String LOG_URL = "http://log.musicservice.example/log.xml";

    /*
     * The time at which the track was selected for playing.
     */
    private long mStartMillis = 0;

    /*
     * The time at which play started.
     */
    private long mStopMillis = 0;

    /*
     * The source of the call, as declared by the caller.
     */
    private String mSource;

    /*
     * The trackid of the track.
     */
    private String mContentId;

    /*
     * True if and only if we've logged play time (DO NOT DOUBLE LOG!)
     */
    private boolean mHasLoggedPlayTime;

    /*
     * True if using a oneCall manifest.
     */

    private boolean mIsOneCall;

    /*
     * True if this track came from the device's cache.
     */
    private boolean mCachedTrack;

    /**
     * Origin details for the timed track, set only by setupOrigin when its id matches mContentId.
     * startTiming does not clear them, so a track whose origin is never reported is posted with
     * the previous values.
     */
    private String origin;
    private String age;
    private boolean isOriginCached;
    /**
     * Unlike the timing fields, this flag is not copied into the params map; LogPostTask reads it
     * when it runs.
     */
    private boolean mUserInitiated;


    /**
     * Resolved once at construction and used for progress, bitrate and format lookups.
     */
    private PlayerController playerController;

    /**
     * Default constructor
     */
    public PlaybackLogger() {
        if(Logger.DEBUG)
            Logger.debug(TAG, "PlaybackLogger created. " + this);
        playerController = DependenciesManager.get().getPlayerController();
    }

    /**
     * Used to start timing when you select a track to play.
     *
     * @param source     Which context the track created from.
     * @param contentId    Track ID Number
     * @param isOneCall    True if using a oneCall manifest
     */
    public void startTiming(String source, String contentId, final boolean isOneCall, boolean isUserInitiated) {
        // An early return leaves all earlier timing state in place. The id check in logToRhapsody
        // keeps a later log call for this untimed track from using that state.
        if (contentId == null || DependenciesManager.get().getNetworkStatus().isOffline()) {
            if(Logger.DEBUG){
                Logger.debug(TAG,
                        " PlaybackLogger, start timing called but no" +
                        " trackId (or offline). Won't log this play."
                );
            }
            return;
        }

        // Reset so that logTiming can post exactly once for this newly started track.
        mHasLoggedPlayTime = false;

        // Cleared so that a stop time left from the previous track is not paired with the new
        // start time.
        mStopMillis = 0;
        mIsOneCall = isOneCall;
        mSource = source;
        mStartMillis = System.currentTimeMillis();
        mUserInitiated = isUserInitiated;
        mContentId = contentId;

        if(Logger.DEBUG){
            Logger.debug(TAG, " PlaybackLogger.startTiming... " + mStartMillis + " from " + source);
        }
    }

    public void setIsCachedTrack(boolean cachedTrack) {
        mCachedTrack = cachedTrack;
    }

    /**
     * Only writes to the local log; it does not touch the timing state.
     */
    public void logHeaders(final HttpURLConnection myConnection) {
        if(myConnection != null && myConnection.getHeaderFields() != null)
            Logger.info(TAG, "Response Headers for Origin: " + myConnection.getHeaderFields().toString());
    }

    public void setupOrigin(String trackId, String origin, boolean isOriginCached, String ageValue) {

        // Calls for any track other than the one being timed are dropped. trackId must be non-null
        // because equals is called on it.
        if(! trackId.equals(mContentId)) return;

        this.origin = origin;
        this.isOriginCached = isOriginCached;

        // When ageValue is empty according to StringUtils.isNotEmpty, it is stored as "-1"; a
        // value such as "120" is kept as it is.
        this.age = !StringUtils.isNotEmpty(ageValue) ? "-1" : ageValue;
    }

    /**
     * Call this once when streaming starts.
     */
    public void stopTiming(String contentId) {
        if (DependenciesManager.get().getNetworkStatus().isOffline())
            return;

        // contentId is not compared here, so the stop time belongs to whichever track startTiming
        // last accepted.
        if (mStartMillis > 0) {
            mStopMillis = System.currentTimeMillis();
            if(Logger.DEBUG){
                Logger.debug(
                        TAG,
                        " PlaybackLogger.stopTiming... "
                                + mStopMillis + " originally played from  " + mSource
                );
            }
        } else {
            if(Logger.DEBUG){
                Logger.debug(
                        TAG,
                        " PlaybackLogger.stopTiming skipped, startMillis is 0"
                );
            }
        }
    }

    public void logTorrariaPlayerError(Context context, String contentId, Intent intent) {

        // The error code defaults to 0 when the extra is absent. With a what-string "x" and a code
        // of 1, the message becomes "Error x(1)".
        int errorInfo = intent.getIntExtra("com.torraria.player.ERROR_INFO", 0);

        String errorMessage = "Error "+ intent.getStringExtra("com.torraria.player.ERROR_WHAT") + "(" + errorInfo + ")";

        // ExoPlayer exception type codes pick the matching ErrorType, and any other code falls
        // back to GENERAL_ERROR. Each branch passes a null exception, so the session store gets a
        // wrapper with no cause.
        switch (errorInfo){
            case ExoPlaybackException.TYPE_SOURCE:
                logError(context, contentId, ErrorType.EXO_ERROR_SOURCE, errorMessage, null);
                break;
            case ExoPlaybackException.TYPE_RENDERER:
                logError(context, contentId, ErrorType.EXO_ERROR_RENDERER, errorMessage, null);
                break;
            case ExoPlaybackException.TYPE_UNEXPECTED:
                logError(context, contentId, ErrorType.EXO_ERROR_UNEXPECTED, errorMessage, null);
                break;
            default:
                logError(context, contentId, ErrorType.GENERAL_ERROR, errorMessage, null);
        }
    }

    /**
     * Logs a playback error to the log server and the crash reporter.
     */
    public void logError(
            Context context,
            String contentId,
            ErrorType errorType,
            String errorMessage,
            Exception ex
    ) {
        int durationPlayed = (int) playerController.getTrackProgressMilis();
        // Progress of zero on the track stored for resume means playback has not moved yet. The
        // stored resume start time is used so the record reflects where playback was meant to
        // begin.
        if(durationPlayed == 0 && PlayerStorage.isThisTrackTheOneToResume(contentId)){
            // we probably tried to seek and it won't move until track has started.
            // in this case we'll detect the problem and use the resume time.
            durationPlayed   = PlayerStorage.getTrackStartTimeMillis();
        }
        // The server record can still be dropped by the offline, id or start checks in
        // logToRhapsody. The session-store report on the next line runs in every case.
        logErrorToRhapsody(contentId, errorType, errorMessage, durationPlayed);
        logErrorToCrittercism(errorType, errorMessage, ex);
    }

    /**
     * Log an error to the playback log server
     *
     * @param errorType     Use enum to categorize the kind of error that occurred
     * @param errorMessage  Message generated by exception when error was generated
     * @param durationPlayed  millis duration that was possible to stream
     */
    private void logErrorToRhapsody(
            String contentId,
            ErrorType errorType,
            String errorMessage,
            int durationPlayed
    ) {
        // Each key starts with a space because LogPostTask appends this string directly to its
        // message. An example is " ErrorType=READ_ERROR ErrorString=Error x(1)
        // DurationPlayed=3000".
        String parms = " ErrorType=" + errorType +
                " ErrorString=" + errorMessage +
                " DurationPlayed=" + durationPlayed;

        logToRhapsody("PlaybackError", contentId, parms);
    }

    /**
     * Log an error to crittercism
     *
     * @param errorType  Use enum to categorize the kind of error that occurred
     * @param logMessage Message generated by exception when error was generated
     * @param exception  Depending on the error, there may not be a thrown exception to track
     */
    private void logErrorToCrittercism(ErrorType errorType, String logMessage, Exception exception) {
        // With no exception given, a plain Exception carrying this text is reported. Otherwise the
        // given exception becomes its cause, so its stack trace is kept.
        String errorMessage = "Exo PlaybackError: " + errorType + " " + logMessage;

        if(exception == null){
            //If there was no exception, just report a generic one
            RhapsodyApplication.getSessionStore().logException(new Exception(errorMessage));
        } else {
            RhapsodyApplication.getSessionStore().logException(new Exception(errorMessage, exception));
        }
    }

    /**
     * HTTP-post the timing information.
     */
    public void logTiming(String contentId) {
        // The flag is set even when logToRhapsody returns early (offline, id mismatch or no
        // start), so a dropped timing record is never retried for this start.
        if (!mHasLoggedPlayTime) {
            logToRhapsody("TapToPlay", contentId, null);
            mHasLoggedPlayTime = true;
        } else {
            if(Logger.DEBUG){
                Logger.debug(TAG, " PlaybackLogger.logTiming skipped, timing was already logged");
            }
        }
    }

    private void logToRhapsody(final String action, String contentId, final String parms) {

        // Checks run in order: online, non-null id, timing started, and id matching the timed
        // track. Failing any of them posts nothing.
        if (DependenciesManager.get().getNetworkStatus().isOffline()) {
            return;
        }

        if (contentId == null) {
            return;
        }

        if (mStartMillis > 0) {
            // sometimes the last track doesn't download in time to log timing here
            // so we compare id's to make sure that isn't happening
            if (contentId.equals(mContentId) == false) {
                return;
            }

            if(Logger.DEBUG){
                Logger.debug(TAG, " PlaybackLogger found an entry, will log...");
            }

            // With start 10000 and stop 12500, the elapsed time is 2500 ms.
            long elapsedTime = mStopMillis - mStartMillis;
            // Built only for the debug output below; the posted values come from the params map.
            StringBuilder urlString = new StringBuilder()
                .append("?tts=")
                .append(elapsedTime)
                .append("&playedfrom=")
                .append(mSource);
            if(Logger.DEBUG){
                Logger.debug(TAG, " PlaybackLogger.logTiming... " + urlString);
            }

			// Timing values are copied on the calling thread, so a later startTiming cannot change
			// what this post sends. elapsed, start and stop are boxed as Long, which the casts in
			// doInBackground rely on.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("source", mSource);
			params.put("elapsed", elapsedTime);
			params.put("start", mStartMillis);
			params.put("stop", mStopMillis);
			params.put("contentid", contentId);
			params.put("isOneCall", mIsOneCall);
			params.put("mccmnc", AppSettings.getMccMnc());
            params.put("origin", origin);
            params.put("origincached", isOriginCached);
            params.put("agevalue", age);

            // AsyncTask.execute runs doInBackground off the calling thread. A new task is created
            // for each post because an AsyncTask instance can only be executed once.
            new LogPostTask(action, parms).execute(params);
        } else {
            if(Logger.DEBUG){
                Logger.debug(TAG, " PlaybackLogger.logTiming skipped, startMillis is 0");
            }
        }
    }

    public long getElapsedTime() {
        // This measures up to the current time, not to mStopMillis. For example, start 10000 and
        // now 10800 give 800.
        return (mStartMillis == 0) ? ELAPSED_TIME_WITHOUT_START :
                System.currentTimeMillis() - mStartMillis;
    }


    /**
     * Posts one log message. The action and the optional extra key/value text are fixed when the
     * task is built.
     */
    private class LogPostTask extends AsyncTask<Map<String, Object>, Void, Void> {

        private final String action;
        private final String extraInfo;

        public LogPostTask(String action, String extraInfo) {
            this.action = action;
            this.extraInfo = extraInfo;
        }

        /**
         * Builds the log message from the given values and posts it to the log server.
         */
        @Override
        protected Void doInBackground(Map<String, Object>... params) {
            // Only the first map is read; logToRhapsody always passes exactly one.
            Map<String, Object> result = params[0];

            // Locale.US keeps the digits and the zone-offset format stable whatever the device
            // locale is.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US);
            ConnectivityManager connManager = (ConnectivityManager) RhapsodyApplication.getInstance()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // This is null when no network is active; the NetworkType and NetworkSubtype keys are
            // then left out.
            NetworkInfo netInfo = connManager.getActiveNetworkInfo();

            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/x-www-form-urlencoded");

            BasicHttpParams httpParams = new BasicHttpParams();
            List<NameValuePair> postParams = new ArrayList<NameValuePair>();

            HttpConnectionParams.setSocketBufferSize(httpParams, 2 * 1024);

            DefaultHttpClient httpClient = HttpClientFactory.createDefault(httpParams);
            BasicHttpContext httpContext = new BasicHttpContext();

            HttpPost httpPost = new HttpPost(LOG_URL);

            for (String header : headers.keySet()) {
                httpPost.setHeader(header, headers.get(header));
            }

            // The message is a single line of space-separated key=value pairs, posted as one form
            // field named "msg".
            StringBuilder msg = new StringBuilder();
            msg.append("BandwidthInKBps=0");
            msg.append(" SourceLocation=");
            msg.append(result.get("source"));
            msg.append(" Action=");
            msg.append(action);
            msg.append(" DeviceModel=");
            msg.append(CompatUtil.getDeviceModel());
            msg.append(" StartDateTime=");
            msg.append(sdf.format(new Date((Long) result.get("start"))));
            msg.append(" BuildVersion=");
            msg.append(RhapsodyApplication.getAppUtils().getVersionName());
            msg.append(" AnonymousUUID=");
            msg.append(RhapsodyApplication.getInstance().getDevice().getDeviceId());
            if (netInfo != null) {
                msg.append(" NetworkType=");
                msg.append(netInfo.getTypeName());
                msg.append(" NetworkSubtype=");
                msg.append(netInfo.getSubtypeName());
            }
            msg.append(" DeviceOSVersion=");
            msg.append(Build.VERSION.RELEASE);
            msg.append(" DeviceOS=Android");
            msg.append(" AudioFormat=");
            msg.append(getAudioFormat());
            msg.append(" isUserPlay=");
            msg.append(mUserInitiated);
            msg.append(" AppName=");
            msg.append(RhapsodyApplication.getInstance().getString(R.string.partner_build_name));
            msg.append(" EndDateTime=");
            msg.append(sdf.format(new Date((Long) result.get("stop"))));
            msg.append(" DurationInSeconds=");
            // intValue truncates the long before dividing by 1000.0, so an elapsed time of 2500
            // gives 2.5.
            msg.append(((Long) result.get("elapsed")).intValue() / 1000.0);
            msg.append(" ActualElapsedMS=");
            msg.append(result.get("elapsed"));
            msg.append(" ContentId=");
            msg.append(result.get("contentid"));
            // contentid cannot be null here, because logToRhapsody returns earlier on a null id.
            if (DependenciesManager.get().getDownloadManager().isDownloaded(result.get("contentid").toString())) {
                msg.append(" DownloadedTrack=true");
            } else {
                msg.append(" DownloadedTrack=false");
            }
            msg.append(" CachedTrack=");
            msg.append(mCachedTrack);
            msg.append(" GUID=");
            msg.append(AppSettings.getGuid());
            msg.append(" MCCMNC=");
            msg.append(result.get("mccmnc"));
            msg.append(" IsOneCall=");
            msg.append(result.get("isOneCall"));
            msg.append(" Cocat=");
            com.torraria.service.network.types.Catalog catalog = DependenciesManager.get().getNapiCatalogStorage().get();
            // When there is no stored catalog, the key is written with an empty value.
            msg.append(catalog == null ? "" : catalog.cocat);
            msg.append(" Player=");
            msg.append(getPlayerType());
            msg.append(" origin=");
            msg.append(result.get("origin"));
            msg.append(" origincached=");
            msg.append(result.get("origincached"));
            msg.append(" agevalue=");
            msg.append(result.get("agevalue"));

            String context = PlaybackSession.getPlayContext();
            // The play context is added only when it is known and not "unknown".
            if(context != null && ! context.equals("unknown")){
                msg.append(" context=");
                msg.append(context);
            }

            msg.append(" repeatmode=");
            msg.append(getRepeatMode(result));

            PlaybackManager playerContentSequencer = DependenciesManager.get().getPlaybackManager();
            msg.append(" endlessplayback=");
            msg.append(playerContentSequencer.isInEndlessPlaybackMode());

            msg.append(" playlistradio=");
            // Reports true only in playlist-radio mode with a recommended track currently playing.
            msg.append(isPlaylistRadioPlaying(playerContentSequencer));

            // Error text from logErrorToRhapsody already starts with a space, so it can be
            // appended as it is.
            if(extraInfo != null)
                msg.append(extraInfo);
            postParams.add(new BasicNameValuePair("msg", msg.toString()));

            try {
                // If encoding fails, the error is only logged and execution continues to the
                // request below.
                httpPost.setEntity(new UrlEncodedFormEntity(postParams));
            } catch (UnsupportedEncodingException e) {
                if (Logger.LOG_ERRORS) {
                    Logger.error("Exception encoding. " + e);
                }
            }

            if(Logger.DEBUG)
                Logger.debug(TAG, "Easier to read values: " + msg.toString());

            // Debug builds encode the fields a second time to show the exact form body that is
            // sent.
            if(Logger.DEBUG){

                try {
                    String bodyString = EntityUtils.toString(new UrlEncodedFormEntity(postParams));
                    Logger.debug(TAG, "Actual HTTP POST body value: " + bodyString);
                } catch (ParseException e) {
                    // ignored
                } catch (IOException e) {
                    // ignored
                }
            }


            try {
                // The response status is only logged in debug builds, and I/O failures are
                // swallowed, so a failed post is neither retried nor reported.
                HttpResponse httpResponse = FirebasePerfHttpClient.execute(httpClient, httpPost, httpContext);
                int responseStatus = httpResponse.getStatusLine().getStatusCode();
                if(Logger.DEBUG) {
                    Logger.debug(TAG, " metric sample responseStatus: " + responseStatus);
                }
            } catch (IOException ex) {
                // ignored
            }
            // Each task builds its own client, so its connections are released here once the
            // request has finished.
            httpClient.getConnectionManager().shutdown();
            return null;
        }
    }

    /**
     * Whenever the manager reports playlist-radio mode, its current mode is cast to
     * PlaylistRadioSequencerMode.
     */
    private boolean isPlaylistRadioPlaying(PlaybackManager playerContentSequencer) {
        boolean isPlaylistRadioPlaying = false;
        if(playerContentSequencer.isInPlaylistRadioMode()){
            final PlaylistRadioSequencerMode playlistRadioSequencerMode = (PlaylistRadioSequencerMode) playerContentSequencer.getMode();
            isPlaylistRadioPlaying = playlistRadioSequencerMode.isRecommendedTrackPlaying();
        }
        return isPlaylistRadioPlaying;
    }

    private String getRepeatMode(Map<String, Object> result){
        // Station and radio sources always report Repeat.OFF; every other source reports the
        // stored repeat mode.
        return isRadioContent(result) ? Repeat.OFF.name : PlayerRepeatModeStorage.getMode();
    }

    private boolean isRadioContent(Map<String, Object> result){
        boolean radioContent = false;

        // Any exception, such as a failed cast of the source value, is caught and leaves the
        // result false.
        try{
            String contextSource = (String) result.get("source");
            radioContent = ContentIdType.isStationSource(contextSource) || ContentIdType.isRadioSource(contextSource);
        } catch (Exception e){
            // ignored. Non-existent source is still a valid source; this just won't show "radio content"
        }

        return radioContent;
    }

    private String getPlayerType() {
        // Reports the cast label while PlayerPicker says casting is active, and "exo" otherwise.
        return PlayerPicker.isCast() ? "chromecast" : "exo";
    }

    private String getAudioFormat() {
        // A bitrate of 320 with format F gives "320-F".
        return getTrackBitrate() + "-" + getTrackFormat();
    }

    private String getTrackFormat() {
        String format = playerController.getTrackFormat(RhapsodyApplication.getAppContext());
        // A null format becomes "unknown", which gives values such as "320-unknown".
        return (format != null) ? format : "unknown";
    }

    private String getTrackBitrate() {
        return String.valueOf(playerController.getTrackBitrate());
    }
}
