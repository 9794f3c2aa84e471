/*
 * Android media browser service that plays tracks through its own player or, after an "app_player"
 * command, lets a bridge of the app's player drive the media session and the notification.
 * Commands arrive as start intents: onStartCommand clears the paused and shutdown timers and then
 * handleCommand routes each command to the handler thread, a local client request or the bridge.
 * The own player's states come back as local STATE_CHANGE broadcasts; these set the session state,
 * move the notification in and out of the foreground, register the noisy, phone and audio-focus
 * listeners and arm the timers. The command handler, both timer handlers and the running instance
 * are static, so the service created last owns them.
 */
package com.torraria.player;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media.MediaBrowserServiceCompat;
import androidx.media.session.MediaButtonReceiver;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.torraria.player.session.MediaSessionCallback;
import com.torraria.player.session.PlaybackStateBuilder;
import com.torraria.player.util.BitmapUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import playback.PlaybackServiceBridge;

public class TorrariaPlaybackService extends MediaBrowserServiceCompat {

    private static final String logTag = TorrariaPlaybackService.class.getName();

    /**
     * After a stop, startShutdownTimer waits this long (45 000 ms) before stopping the service if
     * the player is still in state 1.
     */
    private static final long shutdownDelayMillis = TimeUnit.SECONDS.toMillis(45);
    /**
     * After a pause, startPausedTimer waits this long (15 minutes, 900 000 ms) before stopping a
     * player still in state 4.
     */
    private static final long pausedTimeoutMillis = TimeUnit.MINUTES.toMillis(15);

    /**
     * Both locks are acquired in onCreate without a timeout and released in onDestroy only if
     * still held.
     */
    private WifiManager.WifiLock wifiLock;
    private PowerManager.WakeLock wakeLock;

    /**
     * These three are non-null only while registered; releaseResources nulls them, so the next
     * startActivePlayback registers them again.
     */
    private AudioManager.OnAudioFocusChangeListener focusChangeListener;
    private BroadcastReceiver noisyReceiver;
    private PhoneStateListener phoneStateListener;
    /**
     * Local receiver for STATE_CHANGE broadcasts, registered in onCreate and unregistered first
     * thing in onDestroy.
     */
    private BroadcastReceiver stateReceiver;

    /**
     * Latest prepared album art, used by every notification built afterwards.
     */
    private Bitmap artBitmap;
    /**
     * Counts loadArtwork calls; a download whose number no longer matches was overtaken by a newer
     * track and is dropped.
     */
    private int artRequest;
    /**
     * Cached thread pool created on the first artwork load and kept for the service's life.
     */
    private Executor executor;

    /**
     * Track the notification shows; set by "play" and "set_notification_track", cleared by
     * "clear_notification". While null, startForegroundNotification does nothing.
     */
    private TorrariaTrackParcel currentTrack;
    /**
     * Used here for the position, the state, metering and ducking; onDestroy nulls it after
     * releasing the handler's player.
     */
    protected ExoPlayerWrapper exoPlayerWrapper;
    private MediaSessionCompat mediaSession;
    /**
     * Set when a transient focus loss paused or ducked playback, so that a later focus gain
     * resumes it.
     */
    private boolean audioFocusPaused;
    /**
     * True while the volume is lowered for a duckable focus loss instead of pausing.
     */
    private boolean audioFocusDucked;
    /**
     * Set when a ringing or off-hook call paused playback; the idle call state resumes only while
     * this is set.
     */
    private boolean phoneCallPaused;
    /**
     * Read from each command's extras (true when absent); audio focus is requested only while it
     * is true.
     */
    private boolean defaultAudioFocus;
    /**
     * The listeners pause, resume, stop and read the state through this controller rather than
     * through the wrapper.
     */
    private PlaybackController playbackController = new PlaybackController();

    /**
     * Static, so pending timers outlive a single service instance; every command other than a
     * media button clears both handlers.
     */
    private static Handler shutdownHandler = new Handler();
    private static Handler pausedHandler = new Handler();

    /**
     * Replaced on each onCreate; getPlayer reads the player through it and returns null before the
     * first service is created.
     */
    private static PlaybackHandler serviceHandler;

    /**
     * The service while it runs, for the media browser's change notices.
     */
    private static TorrariaPlaybackService running;

    /**
     * Makes the bridge of the app's player (set by the app); each service that joins the app's
     * player takes a new one, as disposing its streams ends a bridge.
     */
    private static Supplier<PlaybackServiceBridge> appPlayerBridges;

    /**
     * The app's player that the session shows and controls, once an "app_player" command joined it;
     * null while the session is this service's own player's.
     */
    private PlaybackServiceBridge appPlayerBridge;
    /**
     * Holds the bridge's metadata and state subscriptions; leaveAppPlayer clears it so it can be
     * reused, onDestroy disposes it for good.
     */
    private final CompositeDisposable appPlayerSubscriptions = new CompositeDisposable();
    /**
     * Last metadata from the bridge; no app-player notification is shown until the first one
     * arrives.
     */
    private MediaMetadataCompat appPlayerMetadata;
    /**
     * Last session state code from the bridge, which toggle_pause and the notification decide
     * from; reset to STATE_NONE on leaving.
     */
    private int appPlayerState = PlaybackStateCompat.STATE_NONE;

    @Override
    @SuppressLint("WakelockTimeout")
    public void onCreate() {
        // The session, the player, the command thread and the locks are set up before the state
        // receiver is registered, because the receiver's handler uses mediaSession and
        // serviceHandler.
        super.onCreate();

        createNotificationChannel();

        // This default callback stays in place until joinAppPlayer swaps in the bridge's callback;
        // leaveAppPlayer installs a fresh one.
        mediaSession = new MediaSessionCompat(this, "MusicApp");
        MediaSessionCallback mediaSessionCallback = new MediaSessionCallback(getApplicationContext());
        mediaSession.setCallback(mediaSessionCallback);
        // handle both media buttons and transport controls
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        // Media browser clients connect through this token, so it is set before any client can ask
        // for the root.
        setSessionToken(mediaSession.getSessionToken());

        logDebug("Service created!");

        // Only made when not set already, so a value set beforehand is kept.
        if(exoPlayerWrapper == null){
            exoPlayerWrapper = new ExoPlayerWrapper(getApplicationContext());
            logVerbose("exoPlayerWrapper created! ");
        }

        // Player commands are handled on a separate thread.
        HandlerThread serviceHandlerThread = new HandlerThread("TorrariaPlaybackServiceThread");
        serviceHandlerThread.start();
        // The handler runs on the new thread's looper, so play, seek and the other player calls
        // leave the main thread.
        serviceHandler = new PlaybackHandler(serviceHandlerThread.getLooper(), this);
        // Lets notifyBrowserChildrenChanged reach this instance until onDestroy clears it.
        running = this;

        WifiManager wifiMgr = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if(wifiMgr != null){
            // High-performance Wi-Fi lock held for the service's whole life, as artwork and tracks
            // can come over the network.
            wifiLock = wifiMgr.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, logTag);
            wifiLock.acquire();
        }

        // Keeps the CPU awake while playback is paused.
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if(powerManager != null) {
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, logTag);
            wakeLock.acquire();
        }

        // register the listener that will be updating playback state
        IntentFilter filter = new IntentFilter("com.torraria.player.STATE_CHANGE");
        stateReceiver = createStateReceiver();
        LocalBroadcastManager.getInstance(this)
           .registerReceiver(stateReceiver, filter);
    }

    /**
     * The channel id is "torraria_playback" and its name comes from AppSettings; low importance
     * and no vibration keep playback updates quiet. Below API 26 there are no channels, so nothing
     * is created.
     */
    private void createNotificationChannel(){
      // create the playback notification channel if the API level requires it.

      if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
        return;
      }
      NotificationManager notificationManager = (NotificationManager)
              getSystemService(NOTIFICATION_SERVICE);


      if(notificationManager != null){
          String appContext = AppSettings.getInstance().getNotificationChannelName();
          NotificationChannel mainNotificationChannel = new NotificationChannel("torraria_playback",
                  appContext, NotificationManager.IMPORTANCE_LOW);

          mainNotificationChannel.enableVibration(false);
          mainNotificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
          notificationManager.createNotificationChannel(mainNotificationChannel);

      }
    }

    /**
     * Each own-player state sets the session's playback state and then drives the notification,
     * the listeners and the timers. The switch acts on codes 1, 2, 3, 4 and 6 and ignores every
     * other code.
     */
    private BroadcastReceiver createStateReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Joined to the app's player, the session follows its bridge (these broadcasts are
                // the app's player's states too).
                if("com.torraria.player.STATE_CHANGE".equals(action) && appPlayerBridge == null){

                    // stop the handler's pending state polling message
                    serviceHandler.removeMessages(PlaybackHandler.MESSAGE_POLL_STATE);
                    // A broadcast without the extra gives -1, which only sets the session state
                    // and falls to the default branch.
                    int stateName = intent.getIntExtra("com.torraria.player.STATE_NAME", -1);

                    // Without a wrapper the reported position is 0.
                    int position = exoPlayerWrapper != null ? exoPlayerWrapper.getPosition() : 0;
                    PlaybackStateCompat state = PlaybackStateBuilder.buildState(
                            stateName,
                            position,
                            PlaybackController.browserDelegate
                    );
                    mediaSession.setPlaybackState(state);

                    logVerbose("bundle.get(STATE_KEY): "+stateName);
                    // state codes are the player's own
                    switch(stateName){

                        // Clears the paused timer and both auto-pause flags, then
                        // startActivePlayback sets the metadata, the notification, the listeners,
                        // the audio focus and the artwork.
                        case 2:
                            pausedHandler.removeCallbacksAndMessages(null);
                            audioFocusPaused = false;
                            phoneCallPaused = false;
                            startActivePlayback();

                            break;

                        // Same clearing as state 2, but only the notification is refreshed; no
                        // listeners or artwork are started.
                        case 3:
                            pausedHandler.removeCallbacksAndMessages(null);
                            audioFocusPaused = false;
                            phoneCallPaused = false;
                            updateNotification();
                            break;

                        case 4:
                            // A pause while only ducked was not made by focus loss, so a later
                            // focus gain must not resume it.
                            if (audioFocusDucked && !phoneCallPaused) {
                                audioFocusPaused = false;
                                audioFocusDucked = false;
                                setDucked(false);
                            }
                            // A user pause detaches the notification from the foreground; a pause
                            // by audio focus or a call keeps the service in the foreground.
                            if (!audioFocusPaused && !phoneCallPaused) {
                                // detach the notification when paused by the user
                                startForegroundNotification(true);
                            }
                            else {
                                startForegroundNotification(false);
                            }
                            // The paused timer stays armed until a later state 2, 3, 6 or 1, or
                            // any command, clears it.
                            startPausedTimer();
                            break;

                        // releaseResources leaves the foreground and drops the listeners and the
                        // audio focus; the nulled fields make the next state 2 register them
                        // again.
                        case 6:
                            pausedHandler.removeCallbacksAndMessages(null);
                            releaseResources();
                            break;

                        // Both timer handlers are cleared first so that only one shutdown timer is
                        // pending; the state poll queued for one second later is removed again by
                        // the next broadcast.
                        case 1:
                            pausedHandler.removeCallbacksAndMessages(null);
                            shutdownHandler.removeCallbacksAndMessages(null);
                            startShutdownTimer();
                            serviceHandler.sendEmptyMessageDelayed(PlaybackHandler.MESSAGE_POLL_STATE, 1000L);
                            break;

                       default: break;
                    }
                }
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent, or one without extras, stops the service at once; no command can be read
        // from it.
        if(intent == null || intent.getExtras() == null) {
            stopSelf();
        }else{
            logIntent(intent);
            // Media button events are handed to the media session.
            String action = intent.getAction();
            // Media button intents go to the session without clearing the timers and return the
            // superclass's value instead of START_NOT_STICKY.
            if (isMediaButtonIntent(action)) {
                MediaButtonReceiver.handleIntent(mediaSession, intent);
                return super.onStartCommand(intent, flags, startId);
            }else {
                Bundle extras = intent.getExtras();
                // Each command resets this flag, so one sent without the extra turns default audio
                // focus back on.
                defaultAudioFocus = extras.getBoolean("com.torraria.player.DEFAULT_AUDIO_FOCUS", true);
                if (exoPlayerWrapper != null) {
                    // Metering is likewise re-set on every command, defaulting to enabled.
                    exoPlayerWrapper.setMeteringEnabled(extras.getBoolean("com.torraria.player.METERING_ENABLED", true));
                }
                // every command clears the pending paused and shutdown timers
                pausedHandler.removeCallbacksAndMessages(null);
                shutdownHandler.removeCallbacksAndMessages(null);

                handleCommand(intent, extras);
            }
        }
        // START_NOT_STICKY: after the system kills the process, the service is not restarted with
        // a null intent.
        return START_NOT_STICKY;
    }

    private void handleCommand(Intent intent, Bundle extras){
        // An intent whose extras lack a command reaches here after onStartCommand has already
        // cleared both timers, and then does nothing more.
        String command = extras.getString("com.torraria.player.COMMAND");
        if (command == null) {
            return;
        }

        switch(command){
            case "refresh_custom_actions":
                // Without a wrapper the state is rebuilt as code 1 at position 0, so the browser
                // delegate's custom actions are still refreshed.
                int stateName = exoPlayerWrapper != null ? exoPlayerWrapper.getState() : 1;
                int position = exoPlayerWrapper != null ? exoPlayerWrapper.getPosition() : 0;

                PlaybackStateCompat currentState =
                        PlaybackStateBuilder.buildState(
                                stateName,
                                position,
                                PlaybackController.browserDelegate
                        );

                mediaSession.setPlaybackState(currentState);
                break;

            case "external_error":
                String externalError = extras.getString("com.torraria.player.ERROR_WHAT");
                // Error state at position 0 and speed 1 with error code 0; the message is whatever
                // ERROR_WHAT held, possibly null.
                PlaybackStateCompat errorState =
                        new PlaybackStateCompat.Builder()
                                .setState(PlaybackStateCompat.STATE_ERROR, 0, 1)
                                .setErrorMessage(0, externalError)
                                .build();

                mediaSession.setPlaybackState(errorState);
                break;

            case "app_player":
                joinAppPlayer();
                break;

            case "play":
                // Leaving the app player first restores this service's own session callback before
                // its player starts the new track.
                leaveAppPlayer();

                TorrariaTrackParcel newTrack = intent.getParcelableExtra("com.torraria.player.TORRARIA_TRACK_PARCEL");
                currentTrack = newTrack;
                // A missing start position plays from 0 ms.
                int playFromMilli = intent.getIntExtra("com.torraria.player.PLAY_FROM_POSITION", 0);
                boolean shouldUseAlarmVolume = intent.getBooleanExtra("com.torraria.player.SHOULD_USE_ALARM_VOLUME", false);
                serviceHandler.play(newTrack, playFromMilli, shouldUseAlarmVolume);
                break;

            case "stop":
                // Armed before the stop, so if the player still reports state 1 when it fires 45 s
                // later, the service stops itself.
                startShutdownTimer();
                sendClientRequest(this, 7);
                serviceHandler.stop();
                break;

            case "toggle_pause":
                // Joined to the app's player, the choice rests on its last known state: playing or
                // buffering pauses, and any other state (paused, stopped, none) plays.
                if (appPlayerBridge != null) {
                    if (appPlayerState == PlaybackStateCompat.STATE_PLAYING
                            || appPlayerState == PlaybackStateCompat.STATE_BUFFERING) {
                        appPlayerBridge.getMediaSessionCallback().onPause();
                    } else {
                        appPlayerBridge.getMediaSessionCallback().onPlay();
                    }
                    break;
                }
                serviceHandler.togglePause();
                sendClientRequest(this, 6);
                break;

            case "next":
                // Joined, skips go to the bridge's callback; otherwise the request code is
                // broadcast to the in-process client.
                if (appPlayerBridge != null) {
                    appPlayerBridge.getMediaSessionCallback().onSkipToNext();
                    break;
                }
                sendClientRequest(this, 1);
                break;

            case "previous":
                if (appPlayerBridge != null) {
                    appPlayerBridge.getMediaSessionCallback().onSkipToPrevious();
                    break;
                }
                sendClientRequest(this, 0);
                break;

            case "open_player":
                if (appPlayerBridge != null) {
                    // the app opens its player screen on this request (its "playbackServiceOpenFsp" receiver)
                    sendBroadcast(new Intent("playbackServiceOpenFsp").setPackage(getPackageName()));
                    break;
                }
                sendClientRequest(this, 2);
                break;

            case "seek":
                // A missing position gives 0, which seeks to the start.
                int positionMilli = extras.getInt("com.torraria.player.POSITION");
                serviceHandler.seek(positionMilli);
                break;

            case "apply_current_earprint_profile":
                serviceHandler.applyCurrentEarprintProfile();
                break;

            case "clear_applied_earprint_profile":
                serviceHandler.clearAppliedEarprintProfile();
                break;

            case "even_processing_enabled":
                serviceHandler.setEvenProcessingEnabled(true);
                break;

            case "even_processing_disabled":
                serviceHandler.setEvenProcessingEnabled(false);
                break;

            case "even_processing_reset":
                serviceHandler.resetEvenProcessing();
                break;

            case "set_notification_track":
                // Shows the notification for this track even when nothing is playing; a null
                // parcel leaves it untouched because startForegroundNotification skips a null
                // track.
                currentTrack = intent.getParcelableExtra("com.torraria.player.TORRARIA_TRACK_PARCEL");
                updateNotification();
                break;

            case "clear_notification":
                // With the track null, later refreshes show nothing until a new track is set.
                currentTrack = null;
                // stopForeground(true) also removes the notification.
                stopForeground(true);
                break;

            default: break;
        }
    }

    /**
     * Lets the app's player's bridge drive the session: its callback takes the transport controls
     * and media buttons, and its states and track fill the session and the notification.
     */
    private void joinAppPlayer() {
        // Does nothing when already joined, so a repeated "app_player" does not add subscriptions,
        // or when the app never set a bridge supplier.
        if (appPlayerBridge != null || appPlayerBridges == null) {
            return;
        }
        appPlayerBridge = appPlayerBridges.get();
        // From here transport controls and media buttons reach the app's player instead of this
        // service's player.
        mediaSession.setCallback(appPlayerBridge.getMediaSessionCallback());
        appPlayerSubscriptions.add(appPlayerBridge.getMediaMetadataChanges()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(metadata -> {
                    appPlayerMetadata = metadata;
                    mediaSession.setMetadata(metadata);
                    showAppPlayerNotification();
                }, error -> Log.w(logTag, "App player metadata failed", error)));
        appPlayerSubscriptions.add(appPlayerBridge.getPlaybackStateChanges()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(state -> {
                    appPlayerState = state.getState();
                    mediaSession.setPlaybackState(state);
                    // The queue title is read from the bridge on every state change.
                    mediaSession.setQueueTitle(appPlayerBridge.getQueueTitle());
                    boolean stopped = appPlayerState == PlaybackStateCompat.STATE_NONE
                            || appPlayerState == PlaybackStateCompat.STATE_STOPPED;
                    // The session is active in every state except none and stopped.
                    mediaSession.setActive(!stopped);
                    showAppPlayerNotification();
                    // as when its own player stops: the service ends unless a command comes first
                    if (stopped) {
                        // Pending timers are cleared first so that repeated stopped states leave
                        // one shutdown timer.
                        shutdownHandler.removeCallbacksAndMessages(null);
                        startShutdownTimer();
                    }
                }, error -> Log.w(logTag, "App player state failed", error)));
    }

    /** The session goes back to this service's own player, which a "play" command starts. */
    private void leaveAppPlayer() {
        if (appPlayerBridge == null) {
            return;
        }
        // clear() ends both subscriptions but keeps the container usable for a later join, unlike
        // dispose().
        appPlayerSubscriptions.clear();
        appPlayerBridge = null;
        appPlayerMetadata = null;
        appPlayerState = PlaybackStateCompat.STATE_NONE;
        // A fresh callback gives the transport controls back to this service's player.
        mediaSession.setCallback(new MediaSessionCallback(getApplicationContext()));
    }

    /**
     * The app's player's notification: in the foreground while it plays or loads, kept but detached
     * while paused, removed once it stops.
     */
    private void showAppPlayerNotification() {
        // Without metadata there is nothing to show; the next metadata update calls this again.
        if (appPlayerMetadata == null) {
            return;
        }
        boolean active = appPlayerState == PlaybackStateCompat.STATE_PLAYING
                || appPlayerState == PlaybackStateCompat.STATE_BUFFERING;
        // Example: STATE_PAUSED makes active false, so the notification is built as paused,
        // started in the foreground and then detached with stopForeground(false). Stopped, none or
        // error states remove it.
        if (active || appPlayerState == PlaybackStateCompat.STATE_PAUSED) {
            // The notification id is the same as for the own player's notification, so one
            // notification replaces the other.
            startForeground(748034, NotificationBuilder.build(this, !active, appPlayerMetadata, mediaSession));
            if (!active) {
                stopForeground(false);
            }
        } else {
            stopForeground(true);
        }
    }

    /** The app hands the playback service the bridges of its player (see joinAppPlayer). */
    public static void setAppPlayerBridges(Supplier<PlaybackServiceBridge> bridges) {
        // Must be set before an "app_player" command arrives, or joinAppPlayer ignores it.
        appPlayerBridges = bridges;
    }

    /**
     * Logs only; nothing here changes state.
     */
    private void logIntent(Intent intent){
        String command = intent.getStringExtra("com.torraria.player.COMMAND");

        logDebug(" onStart. Is the extras empty? " + (intent.getExtras() == null));
        logDebug(" onStart. key? " + command);
        logDebug(" onStart. serviceHandler null? " + (serviceHandler == null));
    }

    private boolean isMediaButtonIntent(String action){
        return action != null && action.equals(Intent.ACTION_MEDIA_BUTTON);
    }

    /**
     * Returns the handler's player, which may be a different object from the exoPlayerWrapper
     * field; null before the first onCreate.
     */
    public static ExoPlayerWrapper getPlayer(){
        if(serviceHandler==null){
            return null;
        }
        return serviceHandler.getPlayer();
    }

    private void startActivePlayback() {
        // Without a player or a current track nothing starts: no metadata, notification, listeners
        // or artwork.
        if(getPlayer() == null){
            return;
        }

        TorrariaTrackParcel npp = getPlayer().getCurrentTrack();
        if(npp ==null){
            logDebug("TorrariaTrackParcel was null. Not starting active playback service.");
            return;
        }

        // Metadata goes out first without art; loadArtwork replaces it once art is ready.
        this.mediaSession.setMetadata(PlaybackStateBuilder.buildMetadata(npp, null));
        this.mediaSession.setActive(true);
        logDebug("Starting active playback...");
        updateNotification();

        // Pause when audio output becomes noisy (e.g. headphones unplugged).
        if(this.noisyReceiver == null) {
            registerNoisyReceiver();
        }

        // Pause during phone calls.
        if(this.phoneStateListener == null) {
            registerPhoneStateListener();
        }

        logDebug("Entering audio focus...");
        // Focus is requested once per registration, and not at all when the last command turned
        // default audio focus off.
        if(this.focusChangeListener == null && defaultAudioFocus) {
            requestAudioFocus();
        }

        // Runs last, so the notification above is first built with any art from an earlier track.
        loadArtwork(npp);
    }

    private void registerNoisyReceiver(){
        this.noisyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Pauses when playing normally or only ducked. Example: audioFocusPaused true,
                // audioFocusDucked true, no call means playback is still audible, so it pauses.
                if((!audioFocusPaused || audioFocusDucked) && !phoneCallPaused) {
                    logDebug("Audio noisy, received intent, pausing... " + intent);
                    playbackController.pause(context);
                }else{
                    // If we aren't going to pause, clear autopause states
                    audioFocusPaused = false;
                    phoneCallPaused = false;
                }
            }
        };

        registerReceiver(this.noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        logDebug("Audio noisy, receiver registered...");
    }

    private void registerPhoneStateListener(){
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            this.phoneStateListener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String incomingNumber) {

                    // The state is read at each call change; outside states 2 and 3 a call is
                    // ignored unless a call already paused playback.
                    int playbackState = playbackController.getState( TorrariaPlaybackService.this);
                    // only react while playing or when a call already paused playback
                    if(phoneCallPaused || playbackState == 3 || playbackState == 2) {
                        switch (state) {
                            case TelephonyManager.CALL_STATE_OFFHOOK:
                                logDebug("call state off hook...");
                                // Ringing and off-hook both mark the pause as call-made and pause.
                                phoneCallPaused = true;
                                playbackController.pause(TorrariaPlaybackService.this);
                                break;

                            case TelephonyManager.CALL_STATE_RINGING:
                                logDebug("call state ringing...");
                                phoneCallPaused = true;
                                playbackController.pause(TorrariaPlaybackService.this);
                                break;

                            case TelephonyManager.CALL_STATE_IDLE:
                                logDebug("call state idle, autopaused? " + audioFocusPaused);
                                // Resumes only a call-made pause while focus loss doesn't also
                                // hold it; the flag is cleared either way.
                                if (!audioFocusPaused && phoneCallPaused) {
                                    playbackController.unpause(TorrariaPlaybackService.this);
                                }
                                phoneCallPaused = false;
                                break;

                            default:
                                break;
                        }
                    }
                }
            };
            // Unregistered in releaseResources with LISTEN_NONE.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            logDebug("phonestate listening...");
        }
    }

    private void requestAudioFocus(){
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        if (audioManager != null) {

            logDebug("focus change listener was null, creating new...");
            this.focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    logDebug("audio focus change, focus change:... "+focusChange);
                    int playbackState = playbackController.getState(TorrariaPlaybackService.this);
                    // Focus changes are ignored unless the player is in state 2, 3 or 4.
                    if(playbackState == 3 || playbackState == 2 || playbackState == 4) {
                        switch (focusChange) {
                            case AudioManager.AUDIOFOCUS_GAIN:
                                logDebug("audio focus gain, auto paused? "+audioFocusPaused);
                                // Resumes only what a transient focus loss paused or ducked, and
                                // only when no call holds playback; volume is restored too.
                                if (audioFocusPaused && !phoneCallPaused) {
                                    playbackController.unpause(TorrariaPlaybackService.this);
                                    setDucked(false);
                                    audioFocusPaused = false;
                                    audioFocusDucked = false;
                                }
                                break;


                            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                                int playerState = playbackController.getState(TorrariaPlaybackService.this);
                                logDebug("audio focus loss, state?..." + playerState);
                                // A transient loss acts only in state 3.
                                if (playerState == 3) {
                                    if (!audioFocusPaused) {
                                        if (!phoneCallPaused) {
                                            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                                                // lower the volume instead of pausing
                                                setDucked(true);
                                                audioFocusDucked = true;
                                            }else {
                                                audioFocusDucked = false;
                                                playbackController.pause(TorrariaPlaybackService.this);
                                            }
                                        }else{
                                            logDebug("Not pausing audio focus due to phone call already having paused it");
                                        }
                                        // Set even when a call already paused playback, so the
                                        // call's idle state won't resume it and the focus gain
                                        // will.
                                        audioFocusPaused = true;
                                    }else{
                                        logDebug("not pausing audio due to isAudioFocusPaused already being true");
                                    }
                                }
                                break;

                            case AudioManager.AUDIOFOCUS_LOSS:
                                logDebug("audio focus loss, stopping...");
                                // A permanent loss stops playback; the listener stays registered
                                // until releaseResources abandons focus.
                                playbackController.stop(TorrariaPlaybackService.this);
                                audioFocusPaused = false;
                                break;
                        }
                    }
                }
            };

            audioManager.requestAudioFocus(this.focusChangeListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        }

        logDebug("audio focus requested...");
    }

    private void setDucked(boolean ducked){
        // Without a wrapper, ducking requests do nothing.
        if(exoPlayerWrapper != null){
            exoPlayerWrapper.setDucked(ducked);
        }
    }

    private void loadArtwork(final TorrariaTrackParcel track){
        // Incremented before the early return, so a track without art still makes any pending art
        // of the previous track stale.
        final int request = ++artRequest;
        if(track.getAlbumArtSource() == null && track.getAlbumId() == null){
           return;
        }

        if(executor == null) {
            executor = Executors.newCachedThreadPool();
        }

        logDebug("Art source: " + track.getAlbumArtSource());

        String tempArtSource;

        // A remote art source is not a local file.
        if(!TextUtils.isEmpty(track.getAlbumArtSource())
                && (track.getAlbumArtSource().contains("http://") || track.getAlbumArtSource().contains("https://"))){
            tempArtSource = null;
        }
        else {
            tempArtSource = track.getAlbumArtSource();
        }

        // The album-id URL is built every time, and used when neither a local file nor a remote
        // source yields art.
        final String url = buildArtUrl(track.getAlbumId());

        final String fullArtUrl;
        if(!TextUtils.isEmpty(track.getAlbumArtSource())
                && (track.getAlbumArtSource().contains("http://") || track.getAlbumArtSource().contains("https://"))) {
            fullArtUrl = track.getAlbumArtSource();
        } else {
            fullArtUrl = null;
        }
        logDebug("Art source file: " + tempArtSource);
        logDebug("Art source url: " + url);
        logDebug("Art source fullArtUrl: " + fullArtUrl);

        final String artFilePath = tempArtSource;

        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap art = null;
                // A local file that exists is decoded directly; otherwise the remote source is
                // fetched, or failing that the album-id URL with an extra request header.
                if(artFilePath != null && new File(artFilePath).exists()) {
                    art = BitmapFactory.decodeFile(artFilePath);
                }
                else {
                    try {
                        URL trueUrl;
                        HttpURLConnection urlConnection;
                        String dotURL;
                        if(!TextUtils.isEmpty(fullArtUrl)) {
                            dotURL = fullArtUrl;
                            trueUrl = new URL(fullArtUrl);
                            urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(trueUrl.openConnection());
                        }else{
                            dotURL = url;
                            trueUrl = new URL(url);
                            urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(trueUrl.openConnection());
                            urlConnection.setRequestProperty("x-rds-devkey", "YOUR_DEV_KEY");
                        }

                        try {
                            urlConnection.connect();

                            // Only a 200 response is decoded; any other status leaves art null.
                            if (urlConnection.getResponseCode() == 200 && (url.equals(dotURL) || fullArtUrl.equals(dotURL))) {
                                BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
                                try {
                                    art = BitmapFactory.decodeStream(in);
                                } finally {
                                    in.close();
                                }
                            }
                        } finally {
                            // Disconnect runs in finally, so a failed read still releases the
                            // connection.
                            urlConnection.disconnect();
                        }

                    } catch (IOException | NullPointerException e) {
                        // artwork is optional; failures are ignored
                    }
                }

                // When no art came (missing file, decode failure, non-200 response, error), the
                // art-less metadata stays.
                if(art != null) {
                    // The bitmap is prepared on the worker thread, and the session and
                    // notification are updated on the main thread.
                    final Bitmap prepared = BitmapUtils.prepareArtwork(art);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Example: track A starts request 5, then track B starts request 6;
                            // A's art arrives carrying 5, which no longer equals 6, and is
                            // discarded.
                            if (request != artRequest) {
                                return;
                            }
                            logDebug("bitmap wasn't null");
                            artBitmap = prepared;
                            mediaSession.setMetadata(PlaybackStateBuilder.buildMetadata(track, artBitmap));
                            updateNotification();
                        }
                    });
                }
            }
        });
    }

    private String buildArtUrl(String albumArtId) {
        final String ART_ROOT = "http://images.example/imageserver/v2/albums/";
        final String ART_SIZE = "/images/500x500.jpg";
        // The album id is placed between a fixed root and a 500x500 image path.
        return ART_ROOT + albumArtId + ART_SIZE;
    }

    /**
     * Leaves the foreground and releases the noisy receiver, the phone state
     * listener and the audio focus.
     */
    protected void releaseResources(){

        // Removes the notification along with leaving the foreground.
        stopForeground(true);

        // Each listener is nulled after release, so calling this again (state 6, then onDestroy)
        // skips what is already gone.
        if(noisyReceiver != null){
            unregisterReceiver(noisyReceiver);
            noisyReceiver = null;
        }

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (phoneStateListener != null && telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            phoneStateListener = null;
        }

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (focusChangeListener != null && audioManager != null) {
            // Abandoning with the same listener object that requested focus releases that request.
            audioManager.abandonAudioFocus(focusChangeListener);
            focusChangeListener = null;
        }
    }
    /**
     * Builds the playback notification and starts the service in the foreground.
     * When detach is true the service leaves the foreground again but keeps the notification.
     */

    private void startForegroundNotification(boolean detach){
        // Without a track there is nothing to show, and the service stays out of the foreground.
        if(currentTrack == null){
            logDebug("TorrariaTrackParcel was null. Not starting foreground service.");
            return;
        }
        // The paused look comes from the wrapper's state 4, not from the caller.
        boolean paused = (exoPlayerWrapper != null && exoPlayerWrapper.getState() == 4);
        final Notification n = NotificationBuilder.build(this, paused, currentTrack, artBitmap, mediaSession);
        startForeground(748034, n);

        // Detaching keeps the notification visible while the service leaves the foreground.
        if(detach) {
            stopForeground(false);
        }

        logDebug("Foreground service started...");
    }

    private void updateNotification(){
        // Always attached: the service stays in the foreground.
        startForegroundNotification(false);
    }

    @Override
    public void onDestroy() {
        logVerbose("Destroying service...");
        // The state receiver goes first so that no broadcast reaches the session or the player
        // while they are being released.
        if(stateReceiver != null){
            LocalBroadcastManager.getInstance(this).unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }

        releaseResources();

        if(serviceHandler != null){
            serviceHandler.shutdown();
        }

        // The handler's player is released and the field nulled, so later state reads in this
        // instance see no wrapper.
        if(getPlayer() != null){
            getPlayer().release();
            exoPlayerWrapper = null;
        }

        if(wifiLock != null && wifiLock.isHeld()){
            wifiLock.release();
        }

        if(wakeLock != null && wakeLock.isHeld()){
            wakeLock.release();
        }

        appPlayerSubscriptions.dispose();
        // The session is released after everything that could still set its state.
        mediaSession.release();

        // Cleared only if it is this instance, so a newer service that already replaced it stays
        // reachable.
        if (running == this) {
            running = null;
        }

        super.onDestroy();
    }

    /**
     * Stops playback if the player is still paused when the paused timeout expires.
     */
    private void startPausedTimer(){
        Runnable pausedTimerRunnable = new Runnable() {
            @Override
            public void run() {
                // The state is checked when the timer fires, so a player resumed in the meantime
                // is not stopped.
                if(getPlayer() != null && getPlayer().getState() == 4){
                    logVerbose("Client reached max paused time, stopping playback...");
                    getPlayer().stop();
                }
            }
        };

        long convertedMilli = pausedTimeoutMillis;
        // The minutes in the log come from 900 000 / 1000 / 60 = 15, modulo 60.
        logVerbose("Starting the paused timer, will check state in " + convertedMilli + " milliseconds (" + (convertedMilli / 1000 / 60) % 60 + ") minutes)");
        pausedHandler.postDelayed(pausedTimerRunnable, convertedMilli);
    }

    /**
     * Stops the service if the player is still stopped when the shutdown delay expires.
     */
    private void startShutdownTimer(){
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // With no player there is nothing to check and the service keeps running.
                if(getPlayer() == null){
                    logVerbose("Shutdown timer finished but player is null, so just ignore...");
                    return;
                }

                int state = getPlayer().getState();

                // Only state 1 when the timer fires stops the service; any other state leaves it
                // running.
                if(state == 1) {
                    logVerbose("Time's up! Shutting down...");
                    stopSelf();
                }
            }
        };

        logVerbose("Starting shut down timer... " +
                "if you have Runnables pinging the player (i.e. for position) you should be " +
                "shutting them down when you call stop or when the state 'stopped' is broadcast.");

        shutdownHandler.postDelayed(r, shutdownDelayMillis);
    }

    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        // Both browser calls go to the controller's static delegate, which also builds the custom
        // actions in the session states.
        return PlaybackController.browserDelegate.getRoot(clientPackageName, clientUid, rootHints);
    }

    @Override
    public void onLoadChildren(String parentMediaId,
                               Result<List<MediaBrowserCompat.MediaItem>> result) {
        // The session is passed on so the delegate can work with it while loading children.
        PlaybackController.browserDelegate.loadChildren(getApplicationContext(), parentMediaId, result, mediaSession);
    }

    /**
     * Tells the connected media browsers that the children of parentId changed; nothing while the
     * service isn't running.
     */
    public static void notifyBrowserChildrenChanged(String parentId) {
        if (running != null) {
            running.notifyChildrenChanged(parentId);
        }
    }

    public static void init(){
    }

    /**
     * Local broadcast, so only receivers in this process get the request code.
     */
    private static void sendClientRequest(Context context, int request){
        Intent intent = new Intent("com.torraria.player.CLIENT_REQUEST");
        intent.putExtra("com.torraria.player.REQUEST", request);
        LocalBroadcastManager
                .getInstance(context)
                .sendBroadcast(intent);
    }

    private void logDebug(String message) {
      // The logging flag is read on every call, so changing it takes effect at once.
      if(AppSettings.getInstance().isLoggingEnabled()) {
        Log.i(logTag, message);
      }
    }

    private void logVerbose(String message) {
      if(AppSettings.getInstance().isLoggingEnabled()) {
        Log.v(logTag, message);
      }
    }
}
