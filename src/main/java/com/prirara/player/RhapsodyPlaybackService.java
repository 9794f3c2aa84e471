/*
 * Runs audio playback as an Android started service. onStartCommand reads a command string and
 * flags from each intent, then hands the command to a PlaybackHandler or broadcasts a request code
 * for the UI client. onCreate builds the player, a background HandlerThread with its handler, the
 * wifi and wake locks, and the state-change receiver; onDestroy releases them. startPlayback sets
 * up the foreground notification, the noisy-audio and call-state listeners, audio focus and the
 * lock-screen remote control client, and tearDownPlayback undoes each of these. The handler and
 * its thread are static, so the static getPlayer works without an instance but returns null before
 * the first onCreate.
 */
package com.prirara.player;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import androidx.core.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import playback.AlbumArtLoader;
import playback.BroadcastSender;
import playback.CallStateListener;
import playback.DefaultPlaybackController;
import playback.DeviceId;
import playback.FocusChangeListener;
import playback.IdleStopRunnable;
import playback.NoisyAudioReceiver;
import playback.PlaybackController;
import playback.Player;
import playback.SleepRunnable;
import playback.StateChangeReceiver;

/**
 * A Service that handles the audio playback work of the app.
 * <p/>
 * Commands sent to the service are handed to a static handler {@link PlaybackHandler}
 * that runs on its own background thread and reaches the player through the service.
 * The service also manages the foreground notification, the remote control client,
 * audio focus and the wifi and wake locks while it is alive.
 */
public class RhapsodyPlaybackService extends Service {
	/**
	 * Used both as the log tag and as the tag of the wifi and wake locks.
	 */
	private static final String logTag = RhapsodyPlaybackService.class.getName();

	/**
	 * 45000 ms, so a "stop" command leads to an idle stop 45 seconds later unless another command
	 * clears the timer first.
	 */
	private static final int IDLE_DELAY = 45000;

	// Id of the foreground playback notification.
	private static final int FOREGROUND_NOTIFICATION_ID = 748034;
	/**
	 * Read by onStartCommand; the play/pause button intents built in buildRemoteViews set it to
	 * true.
	 */
	private static final String STAY_IN_FOREGROUND_FLAG = "com.prirara.player.STAY_IN_FOREGROUND";

	//Broadcast
	private static final String ACTION_STATE_CHANGE = "com.prirara.player.STATE_CHANGE";

	//Metadata
	private static final String COMMAND_NAME = "com.prirara.player.COMMAND";
	/**
	 * Read by the "play" command; an intent without it starts at position 0.
	 */
	private static final String INITIAL_POSITION = "com.prirara.player.PLAY_FROM_POSITION";

	/**
	 * Both handlers are cleared at the top of every onStartCommand, so a pending idle-stop or
	 * sleep task lives only until the next command arrives.
	 */
	private static Handler stopHandler = new Handler();
	private static Handler sleepHandler = new Handler();

	// Devices on which the custom notification layout is not used.
	private static DeviceId[] excludedDevices = new DeviceId[]{new DeviceId("ZTE", ".*"),
			new DeviceId("DG800"), new DeviceId("LGL34C"),
			new DeviceId("N9515"), new DeviceId("MP118\\+"),
			new DeviceId("G3")};

	/**
	 * Action of the broadcast that carries a Request code to the UI client under the
	 * CLIENT_REQUEST extra key.
	 */
	private static final String ACTION_CLIENT_REQUEST = "com.prirara.player.CLIENT_REQUEST";
	private static final String CLIENT_REQUEST = "com.prirara.player.REQUEST";

	/**
	 * Static and replaced by each onCreate; getPlayer and onDestroy reach the player through
	 * these.
	 */
	private static PlaybackHandler playbackHandler;
	private static HandlerThread playbackThread;
	/**
	 * Created in onCreate only when still null, and released in onDestroy.
	 */
	private Player player;
	private BroadcastReceiver stateReceiver;
	private BroadcastReceiver noisyReceiver;
	private WifiManager.WifiLock wifiLock;
	private PowerManager.WakeLock wakeLock;
	private Executor artExecutor;
	private boolean playbackActive;
	/**
	 * Held as Object and cast to RemoteControlClient on each use; null until updateMediaSession
	 * first runs and again after tearDownPlayback.
	 */
	private Object remoteControlClient;
	/**
	 * Non-null only while startPlayback's focus request is held; tearDownPlayback abandons focus
	 * with it and clears it.
	 */
	private Object audioFocusListener;
	private boolean focusRequested;
	/**
	 * Reset to false by every command and set from the extra only when the intent carries it.
	 */
	private boolean stayInForeground;
	private PhoneStateListener phoneStateListener;
	/**
	 * Drawn into the custom notification only when non-null.
	 */
	private Bitmap albumArt;
	private PlaybackController callbacks = new DefaultPlaybackController();
	private boolean useDefaultAudioFocus = true; //assume we need to ask for focus
	/**
	 * Overwritten by every command from its extras, defaulting to true, and passed on to the
	 * player.
	 */
	private boolean meteringEnabled = true;


	@Override
	public IBinder onBind(Intent arg0) {
		// Started-only service: bind requests get no binder.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Keeps an existing player instead of building a second one.
		if (player == null) {
			player = new Player(getApplicationContext());
		}

		// Only messages dispatched through handleMessage run on this thread; the PlaybackHandler
		// command methods are direct calls and run on the caller's thread.
		playbackThread = new HandlerThread("RhapsodyPlaybackServiceThread");
		playbackThread.start();

		playbackHandler = new PlaybackHandler(playbackThread.getLooper(), this);

		// The locks are taken for the service's whole life and released in onDestroy only if still
		// held.
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, logTag);
		wifiLock.acquire();
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, logTag);
		wakeLock.acquire();

		IntentFilter stateFilter = new IntentFilter();
		stateFilter.addAction(ACTION_STATE_CHANGE);

		stateReceiver = new StateChangeReceiver(this);
		// The receiver is registered with the app's own BroadcastSender, not with the system, and
		// is removed first in onDestroy.
		BroadcastSender.getInstance(this).registerReceiver(stateReceiver, new IntentFilter(stateFilter));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);

		// Shut the service down if the intent or its extras are missing.
		if (intent == null || intent.getExtras() == null) {
			stopSelf();
			return START_NOT_STICKY;
		}

		Bundle b = intent.getExtras();
		// The command string selects at most one branch below; an unknown string matches none, and
		// only the flag updates and timer clears above take effect.
		String command = b.getString(COMMAND_NAME);
		// A missing key means true, so a command sent without this extra keeps the focus request
		// made in startPlayback.
		useDefaultAudioFocus = b.getBoolean("com.prirara.player.DEFAULT_AUDIO_FOCUS", true);
		meteringEnabled = b.getBoolean("com.prirara.player.METERING_ENABLED", true);
		player.setMeteringEnabled(meteringEnabled);
		stayInForeground = false;
		if (b.containsKey(STAY_IN_FOREGROUND_FLAG)) {
			stayInForeground = b.getBoolean(STAY_IN_FOREGROUND_FLAG);
		}

		// Clear any outstanding tasks that might be sitting around and clear their timers.
		sleepHandler.removeCallbacksAndMessages(null);
		stopHandler.removeCallbacksAndMessages(null);

		// Commands are compared exactly and case-sensitively.
		if (command.equals("play")) {
			RhapsodyTrackParcel rt = (RhapsodyTrackParcel) intent
					.getParcelableExtra("com.prirara.player.RHAPSODY_TRACK_PARCEL");
			int pos = intent.getIntExtra(INITIAL_POSITION, 0);
			playbackHandler.play(rt, pos);
		} else if (command.equals("toggle_pause")) {
			playbackHandler.togglePause();
			// Sends request code 6 to the client after toggling, so the UI can refresh its state.
			broadcastClientRequest(this, Request.notify_state_changed);
		} else if (command.equals("resume")) {
			playbackHandler.resume();
			broadcastClientRequest(this, Request.notify_resume);
		} else if (command.equals("seek")) {
			// Bundle defaults apply: a missing position reads as 0 and a missing play flag as
			// false.
			playbackHandler.seek(b.getInt("com.prirara.player.POSITION"),
					b.getBoolean("com.prirara.player.PLAY_AFTER_SEEK"));
		} else if (command.equals("stop")) {
			// The idle stop is scheduled before stopping the player; because every command clears
			// stopHandler, any later command within 45 seconds cancels it.
			scheduleIdleStop();
			sendClientRequest(this, Request.notify_stop);
			playbackHandler.stopPlayback();
		} else if (command.equals("next")) {
			// Next, previous and open only forward a request code to the client; the service
			// changes nothing itself.
			sendClientRequest(this, Request.notify_next);
		} else if (command.equals("previous")) {
			sendClientRequest(this, Request.notify_previous);
		} else if (command.equals("open_player")) {
			sendClientRequest(this, Request.notify_open);
		} else if (command.equals("lock_and_notification")) {
			RhapsodyTrackParcel track = (RhapsodyTrackParcel) intent
					.getParcelableExtra("com.prirara.player.RHAPSODY_TRACK_PARCEL");
			playbackHandler.getPlayer().getState();
			// Passing true asks for transient, duckable focus without a listener, apart from the
			// focus tracked by audioFocusListener.
			updateMediaSession(track, true);
		}
		// Not sticky: after the process is killed the system does not restart the service with a
		// null intent.
		return START_NOT_STICKY;
	}

	/**
	 * Sends a request to the UI Client via a Broadcast.
	 *
	 * @param command
	 */
	private void sendClientRequest(Context context, int command) {
		// Builds the same broadcast as the static broadcastClientRequest.
		Intent intent = new Intent(ACTION_CLIENT_REQUEST);
		intent.putExtra(CLIENT_REQUEST, command);
		BroadcastSender.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * @return - the single instance of the player used by this service.
	 */
	public static Player getPlayer() {
		// Null before any service instance has been created; otherwise the handler's player, which
		// is null once its weakly held service is gone.
		if (playbackHandler == null) {
			return null;
		}

		return playbackHandler.getPlayer();
	}

	private void startPlayback() {
		// Goes through the static handler, so it needs onCreate to have run.
		RhapsodyTrackParcel parcel = getPlayer().getCurrentTrack();

		// Log and return instead of failing with an NPE further down.
		if (parcel == null) {
			Log.i(logTag, "RhapsodyTrackParcel was null. Not starting active playback service.");
			return;
		}

		// The notification is posted first, making the service foreground before listeners and
		// focus are registered.
		showForegroundNotification(false, parcel);

		// Each listener is registered only while its field is null, so repeated calls register it
		// once; tearDownPlayback clears the fields so a later call registers again.
		if (noisyReceiver == null) {
			noisyReceiver = new NoisyAudioReceiver(this);
			registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		}

		if (phoneStateListener == null) {
			phoneStateListener = new CallStateListener(this);
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}

		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Focus is requested once per setup, and only when the latest command left
		// useDefaultAudioFocus true.
		if (audioFocusListener == null && useDefaultAudioFocus) {
			audioFocusListener = new FocusChangeListener(this);
			am.requestAudioFocus((AudioManager.OnAudioFocusChangeListener) audioFocusListener,
					AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		}

		// False: startPlayback has already dealt with focus above.
		updateMediaSession(parcel, false);
	}

	private void applyMetering(boolean enabled) {
		player.updateMetering(enabled);
	}

	/**
	 * Registers the media button receiver and the remote control client with the
	 * metadata of the given track, so that playback can be controlled from the
	 * lock screen, and starts loading the album art.
	 *
	 * @param rhapsodyTrack The Rhapsody Track that is currently playing
	 */
	public void updateMediaSession(RhapsodyTrackParcel rhapsodyTrack,
								   boolean requestFocus) {
		// Registers the media button receiver and, on first use, a remote control client whose
		// pending intent targets that receiver.
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		if (requestFocus) {
			audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
		}
		ComponentName mediaButtonReceiverComponent = new ComponentName(this,
				MediaButtonReceiver.class);
		audioManager.registerMediaButtonEventReceiver(mediaButtonReceiverComponent);

		Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
		mediaButtonIntent.setComponent(mediaButtonReceiverComponent);
		// Request code 0 and no flags: an existing matching PendingIntent is reused as is.
		PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(this, 0,
				mediaButtonIntent, 0);

		// One client is reused for every track until tearDownPlayback unregisters and clears it.
		if (remoteControlClient == null) {
			remoteControlClient = new RemoteControlClient(mediaPendingIntent);
		}

		// Default controls are previous, next and play/pause; a track whose type is
		// "TERRESTRIALSTATION" in any case, such as "terrestrialStation", gets only play and stop.
		int flags = RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS |
				RemoteControlClient.FLAG_KEY_MEDIA_NEXT |
				RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE;


		if(rhapsodyTrack.getType().equalsIgnoreCase("TERRESTRIALSTATION")) {
			flags = RemoteControlClient.FLAG_KEY_MEDIA_PLAY |
					RemoteControlClient.FLAG_KEY_MEDIA_STOP;
		}

		((RemoteControlClient) remoteControlClient).setTransportControlFlags(flags);
		((RemoteControlClient) remoteControlClient)
				.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
		audioManager
				.registerRemoteControlClient((RemoteControlClient) remoteControlClient);

		// Update the remote controls
		RemoteControlClient.MetadataEditor editor = ((RemoteControlClient) remoteControlClient).editMetadata(true);
		editor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, rhapsodyTrack.getTitle());
		editor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, rhapsodyTrack.getArtist());
		editor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, rhapsodyTrack.getAlbum());
		editor.apply();

		// Art is loaded off the calling thread on a lazily created cached pool, and only when the
		// track has an image value or an album id.
		if (rhapsodyTrack.getImageUrl() != null || rhapsodyTrack.getAlbumId() != null) {
			if (artExecutor == null) {
				artExecutor = Executors.newCachedThreadPool();
			}
			// The image value goes to the loader either as a reference or, when it is a full URL, as a URL.
			String imageReference = !TextUtils.isEmpty(rhapsodyTrack.getImageUrl())
					&& (rhapsodyTrack.getImageUrl().contains("http://")
					|| rhapsodyTrack.getImageUrl().contains("https://")) ? null : rhapsodyTrack.getImageUrl();
			// The album-id URL is always built and handed to the loader with the other two values.
			String url = buildArtUrl(rhapsodyTrack.getAlbumId());
			String imageUrl = !TextUtils.isEmpty(rhapsodyTrack.getImageUrl())
					&& (rhapsodyTrack.getImageUrl().contains("http://")
					|| rhapsodyTrack.getImageUrl().contains("https://")) ? rhapsodyTrack.getImageUrl() : null;
			artExecutor.execute(new AlbumArtLoader(this, imageReference, imageUrl, url, rhapsodyTrack));
		}
	}

	/**
	 * Puts the album id into a fixed artwork path that asks for the 500x500 image.
	 */
	private String buildArtUrl(String albumId) {
		return "http://artwork.example/imageserver/v2/albums/"
				+ albumId + "/images/500x500.jpg";
	}

	/**
	 * Removes the notification, then releases each listener, client and focus only if its field is
	 * set, clearing the field so a second call skips it; the media button receiver is unregistered
	 * on every call.
	 */
	private void tearDownPlayback() {
		stopForeground(true);

		if (noisyReceiver != null) {
			unregisterReceiver(noisyReceiver);
			noisyReceiver = null;
		}

		if (phoneStateListener != null) {
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
			phoneStateListener = null;
		}

		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		if (remoteControlClient != null) {
			audioManager.unregisterRemoteControlClient((RemoteControlClient) remoteControlClient);
			remoteControlClient = null;
		}

		if (audioFocusListener != null) {
			audioManager.abandonAudioFocus((AudioManager.OnAudioFocusChangeListener) audioFocusListener);
			audioFocusListener = null;
		}

		audioManager.unregisterMediaButtonEventReceiver(new ComponentName(
				this, MediaButtonReceiver.class));
	}

	/**
	 * Returns true when any entry of excludedDevices equals DeviceId.current(); such devices get
	 * the plain notification.
	 */
	private static boolean isBlockedDevice() {

		DeviceId deviceId = DeviceId.current();

		for (DeviceId currDeviceId : excludedDevices) {
			if (currDeviceId.equals(deviceId)) {
				return true;
			}
		}
		return false;
	}

	private void showForegroundNotification(boolean paused,
											RhapsodyTrackParcel currentTrack) {

		// A null track posts no notification and does not make the service foreground.
		if (currentTrack == null) {
			// Log and return instead of failing with an NPE further down.
			Log.i(logTag, "RhapsodyTrackParcel was null. Not starting foreground service.");
			return;
		}

		int normalIcon = currentTrack.getIcon();
		int pausedIcon = currentTrack.getPausedIcon();
		// Example: paused with pausedIcon 7 gives 7; paused with pausedIcon 0, or not paused,
		// gives normalIcon. If the result is 0, no notification is built.
		int largeIconResourceId = !paused || pausedIcon == 0 ? normalIcon : pausedIcon;
		int targetId = FOREGROUND_NOTIFICATION_ID;
		if (largeIconResourceId != 0) {
			Notification notification;
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
			builder.setSmallIcon(largeIconResourceId);
			builder.setWhen(0);
			Intent contentIntent = new Intent(this,
					RhapsodyPlaybackService.class);
			contentIntent.putExtra(COMMAND_NAME, "open_player");
			// Request code open_player keeps this PendingIntent apart from the control buttons,
			// and FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
			PendingIntent pendingIntent = PendingIntent.getService(this,
					PendingRequest.open_player, contentIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentIntent(pendingIntent);
			// Without a custom layout, or on a listed device, a plain notification with title and
			// artist is posted and the method returns.
			if ((currentTrack.getNotificationLayout() == null) || isBlockedDevice()) {
				builder.setContentTitle(currentTrack.getTitle());
				builder.setContentText(currentTrack.getArtist());
				notification = builder.build();
				startForeground(targetId, notification);
				return;
			}

			notification = builder.build();
			notification.contentView = buildRemoteViews(this,
					largeIconResourceId, currentTrack, currentTrack.getNotificationLayout().getLayout());
			int version = Build.VERSION.SDK_INT;
			// API level 16 is where Notification.bigContentView became available, so older
			// versions get only the normal layout.
			if (version >= 16) {
				notification.bigContentView = buildRemoteViews(this,
						largeIconResourceId, currentTrack, currentTrack.getNotificationLayout().getBigLayout());
			}

			startForeground(targetId, notification);
		}
	}

	/**
	 * Each button restarts this service with a command extra; each PendingIntent gets its own
	 * request code, since intents differing only in extras would otherwise resolve to one
	 * PendingIntent.
	 */
	private RemoteViews buildRemoteViews(Context context, int logo, RhapsodyTrackParcel track, int layout) {
		RemoteViews result = new RemoteViews(getPackageName(), layout);
		Intent previousIntent = new Intent(context, RhapsodyPlaybackService.class);
		previousIntent.putExtra(COMMAND_NAME, "previous");
		Intent nextIntent = new Intent(context, RhapsodyPlaybackService.class);
		nextIntent.putExtra(COMMAND_NAME, "next");
		Intent playIntent = new Intent(context, RhapsodyPlaybackService.class);
		// The play button keeps the service in the foreground through STAY_IN_FOREGROUND_FLAG.
		playIntent.putExtra(COMMAND_NAME, "toggle_pause").putExtra(STAY_IN_FOREGROUND_FLAG, true);
		Intent stopIntent = new Intent(context, RhapsodyPlaybackService.class);
		stopIntent.putExtra(COMMAND_NAME, "stop");
		PendingIntent previousPendingIntent = PendingIntent.getService(context, PendingRequest.notification_control_previous, previousIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent playPendingIntent = PendingIntent.getService(context, PendingRequest.notification_control_play, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent nextPendingIntent = PendingIntent.getService(context, PendingRequest.notification_control_next, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent stopPendingIntent = PendingIntent.getService(context, PendingRequest.notification_control_stop, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		int stopViewId = track.getNotificationLayout().getStopViewId();
		int previousViewId = track.getNotificationLayout().getPreviousViewId();
		int playViewId = track.getNotificationLayout().getPlayViewId();
		int nextViewId = track.getNotificationLayout().getNextViewId();

		result.setTextViewText(track.getNotificationLayout().getTitleViewId(), track.getTitle());
		result.setTextViewText(track.getNotificationLayout().getArtistViewId(), track.getArtist());
		result.setTextViewText(track.getNotificationLayout().getAlbumViewId(), track.getAlbum());
		if (albumArt != null) {
			result.setImageViewBitmap(track.getNotificationLayout().getArtworkViewId(), albumArt);
		}

		result.setImageViewResource(previousViewId, track.getNotificationLayout().getPreviousIcon());
		result.setOnClickPendingIntent(previousViewId, previousPendingIntent);

		// When the player reports state 4 the button shows the play icon and toggles; otherwise it
		// shows pause, which sends "stop" for a terrestrial station and "toggle_pause" for any
		// other track.
		if (getPlayer().getState() == 4) {
			result.setImageViewResource(playViewId, track.getNotificationLayout().getPlayIcon());
			result.setOnClickPendingIntent(playViewId, playPendingIntent);
		} else {
			result.setImageViewResource(playViewId, track.getNotificationLayout().getPauseIcon());
			if (track.getType().equalsIgnoreCase("TERRESTRIALSTATION") == true) {
				result.setOnClickPendingIntent(playViewId, stopPendingIntent);
			}
			else {
				result.setOnClickPendingIntent(playViewId, playPendingIntent);
			}
		}
		result.setViewVisibility(previousViewId, View.VISIBLE);
		result.setImageViewResource(nextViewId, track.getNotificationLayout().getNextIcon());
		result.setOnClickPendingIntent(nextViewId, nextPendingIntent);
		result.setImageViewResource(stopViewId, track.getNotificationLayout().getStopIcon());
		result.setOnClickPendingIntent(stopViewId, stopPendingIntent);

		return result;
	}

	@Override
	public void onDestroy() {
		// The state receiver goes first so that no more state broadcasts reach this instance, then
		// playback is torn down and the looper quit before the player is released.
		if (stateReceiver != null) {
			BroadcastSender.getInstance(this).unregisterReceiver(stateReceiver);
			stateReceiver = null;
		}
		tearDownPlayback();

		if (playbackHandler != null) {
			playbackHandler.quitLooper();
		}

		if (getPlayer() != null) {
			getPlayer().release();
		}

		// release() on a lock that is not held throws, so each lock is released only if held.
		if (wifiLock != null && wifiLock.isHeld()) {
			wifiLock.release();
		}

		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}

		super.onDestroy();
	}

	private void startSleepTimer() {
		Runnable sleepRunnable = new SleepRunnable(this);
		// 60000 * 15 ms is 900000 ms, or 15 minutes, before SleepRunnable runs.
		sleepHandler.postDelayed(sleepRunnable, 60000 * 15);
	}

	private void scheduleIdleStop() {
		Runnable idleStopRunnable = new IdleStopRunnable(this);
		stopHandler.postDelayed(idleStopRunnable, IDLE_DELAY);
	}

	private void sendPlayStateChanged() {
		// Uses the stock music app's action so that outside listeners can follow playback.
		broadcastMusicState("com.android.music.playstatechanged");
	}

	private void sendMetaChanged() {
		broadcastMusicState("com.android.music.metachanged");
	}

	/**
	 * Broadcasts the current track and playback state in the format of the stock music app.
	 */
	private void broadcastMusicState(String action) {
		// With no current track the text fields are empty strings; ListSize is always 1, and the
		// broadcast goes through the system, not through BroadcastSender.
		Intent intent = new Intent(action);
		intent.putExtra("id", Long.valueOf(player.getId()));
		if (player.getCurrentTrack() != null) {
			intent.putExtra("artist", player.getCurrentTrack().getArtist());
			intent.putExtra("album", player.getCurrentTrack().getAlbum());
			intent.putExtra("track", player.getCurrentTrack().getTitle());
		} else {
			intent.putExtra("artist", "");
			intent.putExtra("album", "");
			intent.putExtra("track", "");
		}
		intent.putExtra("playing", player.isPlaying());
		intent.putExtra("ListSize", 1);
		intent.putExtra("duration", player.getDuration());
		intent.putExtra("position", player.getPosition());
		intent.putExtra("scrobbling_source", getPackageName());
		sendBroadcast(intent);
	}

	/**
	 * Static form of sendClientRequest, usable without a service instance.
	 */
	private static void broadcastClientRequest(Context context, int command) {
		Intent intent = new Intent(ACTION_CLIENT_REQUEST);
		intent.putExtra(CLIENT_REQUEST, command);
		BroadcastSender.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * Request codes 1 to 5 keep each notification PendingIntent distinct.
	 */
	private static class PendingRequest {
		private static final int notification_control_play = 1;
		private static final int notification_control_previous = 2;
		private static final int notification_control_next = 3;
		private static final int notification_control_stop = 4;
		private static final int open_player = 5;
	}

	/**
	 * Codes sent in the CLIENT_REQUEST extra; the receiving client must use the same values.
	 */
	private static class Request {
		private static final int notify_next = 1;
		private static final int notify_previous = 0;
		private static final int notify_open = 2;
		private static final int notify_state_changed = 6;
		private static final int notify_stop = 7;
		private static final int notify_resume = 5;
	}

	/**
	 * A static class holding the service only through a WeakReference, so a queued message does
	 * not keep the service alive.
	 */
	public static class PlaybackHandler extends Handler {
		/**
		 * The only message handleMessage acts on; it runs tearDownPlayback on the playback thread.
		 */
		private static final int TEAR_DOWN_PLAYBACK = 3741;

		private final WeakReference<RhapsodyPlaybackService> serviceRef;

		public PlaybackHandler(Looper looper, RhapsodyPlaybackService service) {
			super(looper);
			serviceRef = new WeakReference<RhapsodyPlaybackService>(service);
		}

		public Player getPlayer() {
			RhapsodyPlaybackService service = serviceRef.get();
			return service == null ? null : service.player;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case TEAR_DOWN_PLAYBACK:
					serviceRef.get().tearDownPlayback();
					break;
			}
		}

		/**
		 * Every command method swallows any exception, including one from a cleared service
		 * reference; only play logs it.
		 */
		public void stopPlayback() {
			try {
				Player player = serviceRef.get().player;
				player.stop();
			} catch (Exception e) {

			}
		}

		public void togglePause() {
			try {
				serviceRef.get().player.togglePause();
			} catch (Exception e) {
			}
		}

		public void resume() {
			try {
				serviceRef.get().player.resume();
			} catch (Exception e) {
			}
		}

		public void seek(int position, boolean play) {
			try {
				serviceRef.get().player.seek(position, play);
			} catch (Exception e) {
			}
		}

		public void play(RhapsodyTrackParcel track, int position) {
			try {
				int state = serviceRef.get().player.getState();
				// A player in state 3 or 4 is stopped before the new track is played.
				if (state == 3 || state == 4) {
					serviceRef.get().player.stop();
				}
				serviceRef.get().player.play(track, position);
			} catch (Exception e) {
				Log.e(logTag, "Exception trying to play: ");
				e.printStackTrace();
			}
		}

		public void quitLooper() {
			// quit() drops pending messages unprocessed, and is called only while the looper's
			// thread is alive.
			if (getLooper().getThread().isAlive()) {
				getLooper().quit();
			}
		}
	}
}
