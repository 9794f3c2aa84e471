package com.qualcomm.qce.allplay.clicksdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import com.qualcomm.qce.allplay.controllersdk.ConnectionState;
import com.qualcomm.qce.allplay.controllersdk.Device;
import com.qualcomm.qce.allplay.controllersdk.IControllerEventListener;
import com.qualcomm.qce.allplay.controllersdk.LoopMode;
import com.qualcomm.qce.allplay.controllersdk.OnboardingState;
import com.qualcomm.qce.allplay.controllersdk.Player;
import com.qualcomm.qce.allplay.controllersdk.PlayerManager;
import com.qualcomm.qce.allplay.controllersdk.PlayerState;
import com.qualcomm.qce.allplay.controllersdk.Playlist;
import com.qualcomm.qce.allplay.controllersdk.ShuffleMode;
import com.qualcomm.qce.allplay.controllersdk.UpdateStatus;
import com.qualcomm.qce.allplay.controllersdk.UserPassword;
import com.qualcomm.qce.allplay.controllersdk.Zone;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.Vector;

class AllPlayControllerInternal implements IControllerEventListener {
	private static AllPlayControllerInternal sInstance;
	private static volatile boolean sInitialized = false;
	private Context mContext;
	private PlayerManager mPlayerManager;
	private AllPlayPlayer mAllPlayPlayer;
	private AllPlayListener mAllPlayListener;
	private boolean mAllPlayPlayerAvailable = false; // cached availability flag
	private boolean mHaveLocalPlayerMode = true;
	private Boolean mGroupOperation = false;
	// to keep previous item/index for comparison
	private AllPlayMediaItem mPreviousItem;
	private int mPreviousIndex = -1;

	private boolean mAnimationStarted = false;
	private Timer mAnimationTimer;

	private boolean mCurrentZoneRemoved = false;

	private String mAllPlayApplicationName;

	private static final String TAG = "AllPlayController";

	/**
	 * Lazily creates the single instance on first use. init() must still be called before the
	 * player is used.
	 */
	static AllPlayControllerInternal getInstance() {
		if (!sInitialized) {
            synchronized (AllPlayControllerInternal.class) {
                if (!sInitialized) {
                    Log.d(TAG, "AllPlayControllerInternal created.");
                    sInstance = new AllPlayControllerInternal();
                    sInitialized = true;
                }
            }
		}
		return sInstance;
	}

	private AllPlayControllerInternal() {

	}

	/*****************************************************************
	 * Handlers
	 ****************************************************************/
	private Vector<ControllerEventListener> mControllerEventListeners = new Vector<ControllerEventListener>();

	private Map<String, Boolean> mRestoredZoneMap = Collections
			.synchronizedMap(new HashMap<String, Boolean>());
	private Map<String, Boolean> mSelectedZoneMap = Collections
			.synchronizedMap(new HashMap<String, Boolean>());

	/*****************************************************************
	 * IControllerEventListener
	 ****************************************************************/

	@Override
	public void onDeviceAdded(Device device) {
		// nothing to do at the moment
	}

	@Override
	public void onDeviceRemoved(Device device) {
		// nothing to do at the moment
	}

    @Override
    public void onDeviceDisplayNameChanged(Device device, String displayName) {
        // nothing to do at the moment
    }

	@Override
	public void onDeviceUpdateStarted(Device device) {
		// nothing to do at the moment
	}

    @Override
    public void onDeviceAutoUpdateChanged(Device device, boolean enabled) {
        // nothing to do at the moment
    }

	@Override
	public void onDeviceUpdateAvailable(Device device) {
		// nothing to do at the moment
	}

	@Override
	public void onDeviceUpdateStatusChanged(Device device, UpdateStatus status) {
		// nothing to do at the moment
	}

	@Override
	public void onDeviceUpdateProgressChanged(Device device,
			double percentageDownloaded) {
		// nothing to do at the moment
	}

	@Override
	public void onDeviceUpdatePhysicalRebootRequired(Device device) {
		// nothing to do at the moment
	}

	@Override
	public void onDeviceBatteryStatusChanged(Device device, boolean batteryPowered,
			int batteryLevel, int chargeTimeToFull, int chargeTimeToEmpty) {
		// nothing to do at the moment
	}

	@Override
	public UserPassword onDevicePasswordRequested(Device device) {
		// no password is supplied, an empty one is returned
		return new UserPassword();
	}

	@Override
	public void onDeviceConnectionStateChanged(Device device,
											   ConnectionState state) {
		// nothing to do at the moment
	}

	@Override
	public void onOnboardingStateChanged(String ipAddr,
			OnboardingState onboardingState) {
		// nothing to do at the moment
	}

    @Override
    public void onPlayerVolumeEnabledChanged(Player player, boolean enabled) {
        Log.d(TAG, "onPlayerVolumeEnabledChanged and enabled flag is " + enabled + " for player " + player.getDisplayName());
        Zone currentZone = mAllPlayPlayer.getZone();
        // when allplay player is not selected this callback will be notified even
        // though none of the allplay player's volume control properties changed.
        if (player == null || currentZone == null ||
                !currentZone.getPlayers().contains(player)) {
            return;
        }

        mAllPlayPlayer.onPlayerVolumeEnabledChanged(enabled);
        // pass on the event
        synchronized (mControllerEventListeners) {
            // Listener callbacks run while the list's lock is held. Null entries are skipped.
            for (int i = 0; i < mControllerEventListeners.size(); i++) {
                if (mControllerEventListeners.get(i) != null) {
                    mControllerEventListeners.get(i).onPlayerVolumeEnabledChanged(player, enabled);
                }
            }
        }
    }

	@Override
	public void onPlayerInterruptibleChanged(Player player, boolean interruptible) {
		Log.d(TAG, "onPlayerInterruptibleChanged and interruptible flag is " + interruptible + " for player " + player.getDisplayName() + ")");
		// A player that stops being interruptible inside the selected zone is handled as a lost
		// player (the error path: no stop is sent and PLAYER_OFFLINE is reported). Listeners are
		// told in every case.
		if (!interruptible) {
			Zone currentZone = mAllPlayPlayer.getZone();
			// only react when the player belongs to the selected allplay zone
			if (currentZone == null
					|| currentZone.getPlayers() == null
					|| !currentZone.getPlayers().contains(player)) {
				// do nothing
			} else {
				updateAllPlayIcon();
				// allplay player lost
				notifyAllPlayPlayerLost(true, false);
			}
		}
		// pass on the event
		synchronized (mControllerEventListeners) {
			for (int i = 0; i < mControllerEventListeners.size(); i++) {
				if (mControllerEventListeners.get(i) != null) {
					mControllerEventListeners.get(i).onPlayerInterruptibleChanged(player, interruptible);
				}
			}
		}
	}

    @Override
    public void onPlayerPartyModeEnabledChanged(Player player, boolean enabled) {
        Log.d(TAG, "onPlayerPartyModeEnabledChanged enabled flag " + enabled +
                " for player " + player.getDisplayName());
        synchronized (mControllerEventListeners) {
            for (int i = 0; i < mControllerEventListeners.size(); i++) {
                if (mControllerEventListeners.get(i) != null) {
                    mControllerEventListeners.get(i).onPlayerPartyModeEnabledChanged(player, enabled);
                }
            }
        }
    }

	@Override
	public void onZoneAdded(Zone zone) {
		Log.d(TAG, "onZoneAdded(" + ((zone != null) ? zone.getDisplayName() : "") + ")");
		synchronized (mGroupOperation) {
			if (!mGroupOperation) {
				Zone currentZone = mAllPlayPlayer.getZone();
				// Group changes recreate zones. A new zone holding all the selected players
				// replaces the current one, and otherwise a zone matching the saved selection is
				// offered for reconnect.
				if (currentZone != null && !zone.equals(currentZone) && isSelectedZone(zone)) {
					mAllPlayPlayer.setZone(zone);
					mAllPlayPlayer.onPlayerStateChanged();
				} else if (isRestoredZone(zone)) {
					checkToHandleReconnect(zone);
				}
			}
		}
		updateAllPlayIcon();
	}

	@Override
	public void onZoneRemoved(Zone zone) {
		Log.d(TAG, "onZoneRemoved(" + ((zone != null) ? zone.getDisplayName() : "") + ")");
		// Ignore calls if performing group operation
		synchronized (mGroupOperation) {
			if (!mGroupOperation && zone != null && mAllPlayPlayer != null) {
				Zone currentZone = mAllPlayPlayer.getZone();
				if (currentZone != null && currentZone.equals(zone)) {
					// Order matters here. The flag makes the saveLastSelectedZone(null) call
					// inside notifyAllPlayPlayerLost keep the stored selection, and loading the
					// lost zone's ids as restored lets onZoneAdded or onZonePlayersListChanged
					// reconnect when those players reappear.
					mCurrentZoneRemoved = true;
					parseRestoredString(getZoneString(zone));
					notifyAllPlayPlayerLost(true, false);
				}
			}
		}
		updateAllPlayIcon();
	}

	@Override
	public void onZonePlayerStateChanged(Zone zone,
			PlayerState playerState) {
		Log.d(TAG, "onPlayerStateChanged() zone = " + zone.getDisplayName() + ", playerState = " + playerState);
		Zone currentZone = mAllPlayPlayer.getZone();
		if (currentZone != null && currentZone.equals(zone)) {
			if (playerState != PlayerState.BUFFERING
					&& playerState != PlayerState.TRANSITIONING) {
				// The animation stops only on settled states. BUFFERING and TRANSITIONING keep it
				// running until the timer in startAnimation ends it.
				stopAnimation();
			}
			
			Playlist playlist = currentZone.getPlaylist();
			if (playlist != null && playlist.isMine()) {
				
				// Validity is read before checkValid(), so the interruption fires only on a change
				// from valid to invalid, not on every event for an invalid playlist.
				boolean validPlaylist = mAllPlayPlayer.isValidPlaylist();
				mAllPlayPlayer.checkValid();
				if (validPlaylist != mAllPlayPlayer.isValidPlaylist()) {
					if (!mAllPlayPlayer.isValidPlaylist()) {
						// clear playlist
						mAllPlayPlayer.onPlayerPlayBackInterrupted();
					}
				}
				
				if (!mAllPlayPlayer.isValidPlaylist()) {
					return;
				}

				boolean isPlayerChanged = false;
				
				// query current item
				if(updateItem()) {
					isPlayerChanged = true;
					mAllPlayPlayer.onPlayerCurrentlyPlayingItemChanged();
					// pass on the event
					synchronized (mControllerEventListeners) {
						for (int i = 0; i < mControllerEventListeners.size(); i++) {
							if (mControllerEventListeners.get(i) != null) {
								mControllerEventListeners.get(i).onZoneCurrentlyPlayingItemChanged();
							}
						}
					}
				}
				
				if (playerState == PlayerState.TRANSITIONING
						|| playerState == PlayerState.BUFFERING) {
					startAnimation();
					// Transitioning is reported onward as buffering.
					playerState = PlayerState.BUFFERING;
				}

				if (playerState != PlayerState.TRANSITIONING || isPlayerChanged) {
					mAllPlayPlayer.onPlayerStateChanged();
				}

			} else {
				Log.d(TAG, "onPlayerStateChanged() playlist is not 'mine' anymore, do nothing.");
			}
		} else {
			// pass on the event
			synchronized (mControllerEventListeners) {
				for (int i = 0; i < mControllerEventListeners.size(); i++) {
					if (mControllerEventListeners.get(i) != null) {
						mControllerEventListeners.get(i).onZonePlayerStateChanged();
					}
				}
			}
		}
	}

	@Override
	public void onZonePlaybackError(Zone zone, int index,
			com.qualcomm.qce.allplay.controllersdk.Error serviceError, String description) {
		Zone currentZone = mAllPlayPlayer.getZone();
		if (currentZone != null && currentZone.equals(zone)) {
	
			Playlist playlist = currentZone.getPlaylist();
			if (playlist != null && playlist.isMine()) {

				// Errors with a negative index are ignored.
				if (index >= 0) {
					Log.d(TAG, "onZonePlaybackError(" + zone.getDisplayName() + ", index=" + index + " " +
							"error=" + serviceError.toString()
							+" description=" + description + ")");
					mAllPlayPlayer.onPlayerPlaybackError(index, AllPlayUtils.fromPlayToError(serviceError), description);
				}
			}
		}
	}

	@Override
	public void onZonePlayersListChanged(Zone zone) {
		Log.d(TAG, "onZonePlayersListChanged(" + zone.getDisplayName() + ")");
		//if we are in the middle of an operation from the gui don't touch anything, it will be handled in the operation.
		synchronized (mGroupOperation) {
			if (!mGroupOperation) {
				Zone currentZone = mAllPlayPlayer.getZone();
				if (currentZone != null && zone.equals(currentZone)) {
					// update to new players in case playlist is cached in the zone
					parseSelectedString(getZoneString(zone));
					mAllPlayPlayer.setZone(zone);
					mAllPlayPlayer.onPlayerStateChanged();
				} else if (isRestoredZone(zone)) {
					checkToHandleReconnect(zone);
				}
			}
		}
		// pass on the event
		synchronized (mControllerEventListeners) {
			for (int i = 0; i < mControllerEventListeners.size(); i++) {
				if (mControllerEventListeners.get(i) != null) {
					mControllerEventListeners.get(i).onZoneChanged(zone);
				}
			}
		}
		updateAllPlayIcon();
	}

	// Check if the zone we need to handle belongs to us.
	private void checkToHandleReconnect(Zone zone) {
		Playlist playlist = zone.getPlaylist();
		if (playlist != null && playlist.isMine()) {
			handleReconnect(zone);
		}
	}

	@Override
	public void onZoneIDChanged(Zone zone, String oldZoneId) {
		Log.d(TAG, "onZoneIDChanged(" + zone.getDisplayName() + "), " +
				"new id=" + zone.getID() + " and old id=" + oldZoneId);
		// keep following the selected zone under its new id
		Zone currentZone = mAllPlayPlayer.getZone();
		// The current zone still carries the old id, so it is compared against oldZoneId rather
		// than against the new zone.
		if (currentZone != null && currentZone.getID().equals(oldZoneId)) {
			mAllPlayPlayer.setZone(zone);
			mAllPlayPlayer.onPlayerStateChanged();
		}
		// pass on the event
		synchronized (mControllerEventListeners) {
			for (int i = 0; i < mControllerEventListeners.size(); i++) {
				if (mControllerEventListeners.get(i) != null) {
					mControllerEventListeners.get(i).onZoneChanged(zone);
				}
			}
		}
		updateAllPlayIcon();
	}

	@Override
	public void onPlayerDisplayNameChanged(Player player, String displayName) {
		Log.d(TAG, "onPlayerDisplayNameChanged " + displayName);
		// Only the first zone containing the player is reported.
		for (Zone zone : mPlayerManager.getAvailableZones()) {
			if (zone.getPlayers().contains(player)) {
				// pass on the event for the zone containing the player
				synchronized (mControllerEventListeners) {
					for (int i = 0; i < mControllerEventListeners.size(); i++) {
						if (mControllerEventListeners.get(i) != null) {
							mControllerEventListeners.get(i).onZoneChanged(zone);
						}
					}
				}
				return;
			}
		}
	}

	@Override
	public void onPlaylistChanged(Playlist playlist) {
		Zone zone = mAllPlayPlayer.getZone();
		if(null == zone || null == playlist){
		    return;
		}
		if (!zone.equals(playlist.getZone())) {
			// receive a playlist from another zone, do nothing
			return;
		}
		
		mAllPlayPlayer.checkValid();
		
		// A playlist that is no longer ours means another controller took over the zone. The cache
		// is dropped and playback is reported as interrupted.
		if (!playlist.isMine()) {
			mAllPlayPlayer.clearPlaylistCache();
			mAllPlayPlayer.onPlayerPlayBackInterrupted();
		} else {
			// An empty playlist is applied at once. A non-empty one is reloaded asynchronously.
			if (playlist.size() == 0) {
				mAllPlayPlayer.clearPlaylistCache();
				mAllPlayPlayer.onPlayerPlaylistChanged();
			} else {
				mAllPlayPlayer.loadPlaylistCacheAsync(true);
			}
		}
		
	}

	@Override
	public void onPlayerVolumeStateChanged(Player player, int state) {
        // Serialises volume handling on this controller instance.
        synchronized (this) {

            Zone currentZone = mAllPlayPlayer.getZone();
            // when allplay player is not selected this callback will be notified even
            // though none of the allplay player's volume control properties changed.
            if (player == null || currentZone == null) {
                return;
            } else if (currentZone.getPlayers().contains(player)) {
                mAllPlayPlayer.onPlayerVolumeChanged();
                // pass on the event
                synchronized (mControllerEventListeners) {
                    for (int i = 0; i < mControllerEventListeners.size(); i++) {
                        if (mControllerEventListeners.get(i) != null) {
                            mControllerEventListeners.get(i).onPlayerVolumeChanged(player);
                        }
                    }
                }
            }
        }
	}

    @Override
    public void onPlayerInputSelectorChanged(Player player, String input) {
        Log.d(TAG, "onPlayerInputSelectorChanged" + " player=" + player.getDisplayName() +
                " input=" + input);
        synchronized (mControllerEventListeners) {
            for (int i = 0; i < mControllerEventListeners.size(); i++) {
                if (mControllerEventListeners.get(i) != null) {
                    mControllerEventListeners.get(i).onPlayerInputSelectorChanged(player, input);
                }
            }
        }
    }

    @Override
    public void onZoneControlsEnabledChanged(Zone zone) {
    }

    @Override
    public void onPlaylistLoopStateChanged(Playlist playlist, LoopMode loopMode) {
    }

    @Override
    public void onPlaylistShuffleStateChanged(Playlist playlist, ShuffleMode shuffleMode) {
    }

	private boolean updateItem() {
		boolean isPlayerChanged = false;
		AllPlayMediaItem currentItem = mAllPlayPlayer.getCurrentItem();
	    //determine if we have a new item (it will also catch when they are both null values)
	    if ((currentItem == null && mPreviousItem != null) ||
	            (mPreviousItem != null && currentItem != null && !currentItem.getMediaItem().equals(mPreviousItem.getMediaItem()))) {
	        isPlayerChanged = true;
	    }
	    if (mPreviousIndex != mAllPlayPlayer.getCurrentPlaylistIndex()) {
	        isPlayerChanged = true;
	    }
	    mPreviousItem = currentItem;
	    mPreviousIndex = mAllPlayPlayer.getCurrentPlaylistIndex();
        return isPlayerChanged;
	}
	
	/*****************************************************************
	 * Internal controller methods and properties
	 ****************************************************************/

	/**
	 * Set the given controller event listener to be notified about controller
	 * events.
	 * 
	 * @param controllerEventListener
	 *            the controller event listener to be notified about events
	 */
	void addControllerEventListener(
			ControllerEventListener controllerEventListener) {
		synchronized (mControllerEventListeners) {
			mControllerEventListeners.add(controllerEventListener);
		}
	}

	/**
	 * Reset the given controller event listener.
	 * 
	 * @param controllerEventListener
	 *            the controller event listener
	 */
	void removeControllerEventListener(
			ControllerEventListener controllerEventListener) {
		synchronized (mControllerEventListeners) {
			mControllerEventListeners.remove(controllerEventListener);
		}
	}

	/**
	 * Reset all of the controller event listeners.
	 */
	void clearControllerEvenListener() {
		synchronized (mControllerEventListeners) {
			mControllerEventListeners.clear();
		}
	}

	void resetRestoredPlayer() {
		mRestoredZoneMap.clear();
	}

	/***
	 * Starts the player manager if needed and tries to reconnect to the
	 * last selected zone.
	 */
	private void initPlayTo() {
		
		if (mPlayerManager == null) {
			Log.d(TAG, "initPlayTo()");
			mPlayerManager = PlayerManager.getInstance(mContext);
			mPlayerManager.setControllerEventListener(this);
		}

		// Restore last selected zone from SharedPreferences
		if (!mPlayerManager.isStarted()) {
			mPlayerManager.start();
			if (mContext != null) {
				SharedPreferences prefs = mContext.getSharedPreferences(PREF_ALLPLAY, Context.MODE_PRIVATE);
				String restoredPlayer = prefs.getString(PREF_SELECTED_DEVICE, "");
				parseRestoredString(restoredPlayer);
			}
			// Reconnect player
			if (mRestoredZoneMap.size() > 0) {
				for (Zone zone : mPlayerManager.getAvailableZones()) {
					if (isRestoredZone(zone)) {
						checkToHandleReconnect(zone);
						break;
					}
				}
			}
		}
	}

	private void parseRestoredString(String str) {
		mRestoredZoneMap.clear();
		if (str == null || str.length() == 0) {
			return;
		}

		String[] tmp_restored = str.split(",");
		for (int i = 0; i < tmp_restored.length; i++) {
			// Only the keys are used. Duplicate ids collapse into one entry.
			mRestoredZoneMap.put(tmp_restored[i], false);
		}
	}

	private boolean isRestoredZone(Zone zone) {
		if (zone == null || mRestoredZoneMap.size() == 0) {
			return false;
		}
		String zoneString = getZoneString(zone);
		if (zoneString == null || zoneString.length() == 0) {
			return false;
		}
		int count = 0;
		String[] tmp_selected = zoneString.split(",");
		for (int i = 0; i < tmp_selected.length; i++) {
			String id = tmp_selected[i];
			if (mRestoredZoneMap.containsKey(id)) {
				count++;
			}
		}

		// The zone matches when every saved id appears among its players, and extra players do not
		// matter. With saved {a,b}, a zone of a,b,c counts 2 of 2 and matches, but a zone of a
		// alone counts 1 of 2 and does not.
		return (count == mRestoredZoneMap.size());
	}

	private void parseSelectedString(String str) {
		mSelectedZoneMap.clear();
		if (str == null || str.length() == 0) {
			return;
		}

		String[] tmp_selected = str.split(",");
		for (int i = 0; i < tmp_selected.length; i++) {
			mSelectedZoneMap.put(tmp_selected[i], false);
		}
	}

	private boolean isSelectedZone(Zone zone) {
		if (zone == null || mSelectedZoneMap.size() == 0) {
			return false;
		}
		String zoneString = getZoneString(zone);
		if (zoneString == null || zoneString.length() == 0) {
			return false;
		}
		int count = 0;
		String[] tmp_selected = zoneString.split(",");
		for (int i = 0; i < tmp_selected.length; i++) {
			String id = tmp_selected[i];
			if (mSelectedZoneMap.containsKey(id)) {
				count++;
			}
		}

		// Same rule as isRestoredZone, but against the ids of the zone last selected. It lets a
		// regrouped zone that still holds all those players be followed as the current zone.
		return (count == mSelectedZoneMap.size());

	}

	/**
	 * Stop the player manager.
	 */
	void stop() {
		// Uses the same class lock as start() and getInstance().
		synchronized (AllPlayControllerInternal.class) {
			if (mPlayerManager != null) {
				mPlayerManager.stop();
			}
		}
	}

	/**
	 * Start PlayTo-service.
	 */
	void start() {
		synchronized (AllPlayControllerInternal.class) {
			// initPlayTo runs on a new thread, so starting the manager and reading preferences
			// never block the caller. The class lock covers only the thread's creation.
			Thread thread = new Thread() {
				@Override
				public void run() {
					initPlayTo();
					updateAllPlayIcon();
				}
			};
			thread.start();
		}
	}

	/**
	 * Check to see if the player manager is started.
	 * 
	 * @return true if the player manager is started
	 */
	boolean isStarted() {
		if (mPlayerManager == null) {
			return false;
		}
		return mPlayerManager.isStarted();
	}

	boolean isStandby() {
		if (mPlayerManager == null) {
			return false;
		}
		return mPlayerManager.isStandby();
	}

	void setStandby(boolean standby) {
		if (mPlayerManager != null) {
			mPlayerManager.setStandby(standby);
		}
	}

	private void updateAllPlayIcon() {
		for (int i = 0; i < AllPlayButtonView.getAllPlayButtonViews().size(); i++) {
			updateIcon(AllPlayButtonView.getAllPlayButtonViews().get(i));
		}
	}

	private void onPlayerChanged(boolean onPlayerChanged) {
		for (int i = 0; i < AllPlayButtonView.getAllPlayButtonViews().size(); i++) {
			AllPlayButtonView.getAllPlayButtonViews().get(i)
					.onPlayerChanged(onPlayerChanged);
		}
	}

	private void startAnimation() {
		// The guard keeps repeated buffering events from restarting the animation and scheduling
		// extra timers. A new Timer is created for each start, and the animation ends after 15000
		// ms (15 s) even if no settled state arrives.
		if (mAnimationStarted) {
			return;
		}
		for (int i = 0; i < AllPlayButtonView.getAllPlayButtonViews().size(); i++) {
			AllPlayButtonView.getAllPlayButtonViews().get(i).startAnimation();
		}
		mAnimationStarted = true;

		// Timer for stop the animation
		mAnimationTimer = new Timer();
		mAnimationTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				stopAnimation();
			}
		}, 15000);
	}


	private void stopAnimation() {
		if (!mAnimationStarted) {
			return;
		}
		for (int i = 0; i < AllPlayButtonView.getAllPlayButtonViews().size(); i++) {
			AllPlayButtonView.getAllPlayButtonViews().get(i).stopAnimation();
		}
		if (mAnimationTimer != null) {
			mAnimationTimer.cancel();
			mAnimationTimer = null;
		}
		mAnimationStarted = false;
	}

	// get all the playable zones for this player list.
	List<Zone> getAvailableZones() {
		// Returns a new list, empty when the manager is not yet created.
		List<Zone> returnList = new ArrayList<Zone>();
		if (mPlayerManager != null) {
			returnList.addAll(mPlayerManager.getAvailableZones());
		}
		return returnList;
	}

    /**
     * Get all of the available players on the network that can be partied together.
     *
     * @return the list of party mode enabled players
     */
    List<Player> getPartyModeEnabledPlayers(){
        List<Player> returnList = new ArrayList<Player>();
        if (mPlayerManager != null) {
            returnList.addAll(mPlayerManager.getPartyModeEnabledPlayers());
        }
        return returnList;
    }

	/**
	 * Update icon view for a device on media listing.
	 */
	void updateIcon(final AllPlayButtonView button) {
		// Runs on the button's UI thread. The availability listener fires only when the cached
		// flag flips, not on every refresh.
		button.post(new Runnable() {
			@Override
			public void run() {
				if (mPlayerManager == null
						|| !mPlayerManager.isStarted()
						|| mPlayerManager.getAvailableZones().size() <= 0) {
					if (mAllPlayPlayerAvailable) {
						mAllPlayPlayerAvailable = false;
						if (mAllPlayListener != null) {
							mAllPlayListener
									.onAllPlayAvailabilityChanged(false);
						}
					}
				} else {
					if (!mAllPlayPlayerAvailable) {
						mAllPlayPlayerAvailable = true;
						if (mAllPlayListener != null) {
							mAllPlayListener.onAllPlayAvailabilityChanged(true);
						}
					}
				}

				// Visibility is managed only in local-player mode. Without it the button stays as
				// the app set it.
				if (mHaveLocalPlayerMode) {
					button.setVisibility(mAllPlayPlayerAvailable ? View.VISIBLE
							: View.GONE);
				}

				boolean currentZoneStillExists = false;
				if (mAllPlayPlayer != null) {
					Zone currentZone = mAllPlayPlayer.getZone();
					if (currentZone != null) {
						currentZoneStillExists = true;
						Playlist playlist = currentZone.getPlaylist();
						if (playlist != null && playlist.isMine()) {
							if (currentZone.getPlayerState() == PlayerState.TRANSITIONING) {
								button.startAnimation();
							} else if (currentZone.getPlayerState() != PlayerState.BUFFERING) {
								button.stopAnimation();
							}
						}
					}
				}
				// The button switches to local mode only when no zone is selected. A selected zone
				// leaves it unchanged here.
				if (!currentZoneStillExists) {
					button.onPlayerChanged(currentZoneStillExists);
				}
				// pass on the event
				synchronized (mControllerEventListeners) {
					for (int i = 0; i < mControllerEventListeners.size(); i++) {
						if (mControllerEventListeners.get(i) != null) {
							mControllerEventListeners.get(i).onZoneListChanged(
									mPlayerManager.getAvailableZones());
						}
					}
				}
			}
		});
	}

    // Set or clear current zone. If zone is null, allplay is withdrawn from device playing.
	void setCurrentZone(Zone selectedZone, boolean closing) {
		Log.d(TAG, "setCurrentZone(" + ((selectedZone != null) ? selectedZone.getDisplayName() : "") + ")");
		if (selectedZone != null) {
			// Ignore if current zone is already selected as the target zone.
			Zone currentZone = mAllPlayPlayer.getZone();
			// The stream info is taken from the old zone before switching, because
			// switchToAllPlayPlayerFromAllPlayPlayer replaces the zone and clears the old playlist
			// in the background. It is this captured info, not that method's return value, that
			// gets played.
			if (!selectedZone.equals(currentZone)) {
				AllPlayStreamInfo streamInfo = null;
				if (currentZone == null) {
					//Switching from local player
					streamInfo = switchToAllPlayPlayerFromLocalPlayer(selectedZone);
				} else {
					//Switching from AllPlay player
					streamInfo = setupStreamInfo(currentZone, mAllPlayPlayer.getPlaylist());
					switchToAllPlayPlayerFromAllPlayPlayer(selectedZone, streamInfo);
				}
				switchToAllPlayPlayer(selectedZone, streamInfo, false);
			}
		} else {
			// set to null
			notifyAllPlayPlayerLost(false, closing);
		}
	}

	boolean isAllPlayPlayerSelected() {
		if (mAllPlayPlayer == null) {
			return false;
		}

		return mAllPlayPlayer.getZone() != null;
	}

	AllPlayPlayer getAllPlayPlayer() {
		return mAllPlayPlayer;
	}

	void init(Context context) {
		mHaveLocalPlayerMode = true;
		mContext = context;
		mAllPlayPlayer = AllPlayPlayer.getInstance();
	}

	boolean haveLocalPlayerMode() {
		return mHaveLocalPlayerMode;
	}

	void setHaveLocalPlayer(boolean haveLocalPlayerMode) {
		mHaveLocalPlayerMode = haveLocalPlayerMode;
	}

	void setAllPlayListener(AllPlayListener allPlayListener) {
		mAllPlayListener = allPlayListener;
	}

    void setApplicationName(String applicationName) {
        String androidId = Settings.Secure.getString(mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // Android ID can be null
        if(androidId == null || androidId.length() == 0) {
            androidId = UUID.randomUUID().toString();
        }

        // Example: "MyApp" with id "abc" gives "MyApp-abc". Without an Android id, a fresh random
        // UUID is used on each call, so the name differs between runs. init() must have set the
        // context first.
        mAllPlayApplicationName = applicationName.concat("-" + androidId);
    }

	String getApplicationName() {
		return mAllPlayApplicationName;
	}

	boolean createZone(List<Player> selectedPlayers) {
		if (selectedPlayers == null || selectedPlayers.size() == 0) {
			// error - no players provided
			return false;
		}
		
		synchronized (mGroupOperation) {
			// While this flag is true, onZoneAdded, onZoneRemoved and onZonePlayersListChanged
			// ignore their events. The regroup below decides the current zone itself, so the flag
			// must be cleared on every exit path.
			mGroupOperation = true;
		}
		
		boolean currentPlayerStillSelected = false;
		
		Zone currentZone = mAllPlayPlayer.getZone();
		if (currentZone != null) {
			currentPlayerStillSelected = selectedPlayers
					.containsAll(currentZone.getPlayers());
		}
		com.qualcomm.qce.allplay.controllersdk.Error error;
		
		AllPlayStreamInfo streamInfo = null;
		
		// find out if we have a current playing zone, and if so will the new
		// group include all of its players.
		Player leadPlayer = null;
		if (currentZone != null) {
			leadPlayer = currentZone.getLeadPlayer();
		}

		// in case last player selected is not counted in newly create zone
		if (!selectedPlayers.contains(leadPlayer)) {
			leadPlayer = null;
		}

		if (currentPlayerStillSelected) {

			// we are keeping the current source.
			streamInfo = setupStreamInfo(currentZone, mAllPlayPlayer.getPlaylist());

			// stop playback
			mAllPlayPlayer.setZone(null);
		}

		if (leadPlayer != null) {
			// This removes the lead player from the caller's own list. Afterwards selectedPlayers
			// no longer contains it, which is why the match below also tests for the lead player
			// directly.
			selectedPlayers.remove(leadPlayer);
			error = mPlayerManager.createZone(leadPlayer,
					selectedPlayers);
		} else {
			error = mPlayerManager.createZone(selectedPlayers);
		}

		if (com.qualcomm.qce.allplay.controllersdk.Error.NONE.equals(error)) {
			Log.v(TAG, "createZone() success");
			for (final Zone zone : mPlayerManager.getAvailableZones()) {
				if ((leadPlayer != null && zone.getPlayers().contains(
						leadPlayer))
						|| selectedPlayers.containsAll(zone.getPlayers())) {
					if (currentPlayerStillSelected) {
						if (streamInfo != null) {
							switchToAllPlayPlayerFromAllPlayPlayer(
									zone, streamInfo);
						}
						saveLastSelectedZone(zone);	
						mAllPlayPlayer.onPlayerStateChanged();
						updateAllPlayIcon();
					} else {
						//need to clear playlist to force client to reload the new track.
						Thread thread = new Thread(new Runnable() {
							
							@Override
							public void run() {
								if (zone != null) {
									zone.getPlaylist().clear();
								}
							}
						});
						thread.start();
					}
					break;
				}
			}
		} else {
			Log.e(TAG, "createZone() error: " + error);
			if (currentPlayerStillSelected) {
				mAllPlayPlayer.setZone(currentZone);
				notifyAllPlayPlayerLost(false, false);
			}
		}
		synchronized (mGroupOperation) {
			mGroupOperation = false;
		}
		// The result reflects only the argument check. An SDK error from createZone is logged but
		// still returns true.
		return true;
	}

	boolean editZone(Zone zone, List<Player> selectedPlayers) {
		if (zone == null) {
			// error - no zone provided
			return false;
		}
		
		synchronized (mGroupOperation) {
			mGroupOperation = true;
		}
		
		// An empty selection deletes the zone. selectedPlayers must not be null.
		if (selectedPlayers.size() == 0) {
			boolean currentPlayerRemoved = false;
			Zone currentZone = mAllPlayPlayer.getZone();
			if (currentZone != null) {
				currentPlayerRemoved = zone.equals(currentZone);
			}
			if (currentPlayerRemoved) {
				setCurrentZone(null, true);
			}
			com.qualcomm.qce.allplay.controllersdk.Error error = mPlayerManager.deleteZone(zone);
			
			if (com.qualcomm.qce.allplay.controllersdk.Error.NONE.equals(error)) {
				Log.v(TAG, "editZone() - delete zone successful");
			} else {
				Log.e(TAG, "editZone() - delete error: " + error);
			}
			
			synchronized (mGroupOperation) {
				mGroupOperation = false;
			}
			
		} else {
			boolean currentPlayerRemoved = false;
			boolean currentPlayerStillSelected = false;

			Zone currentZone = mAllPlayPlayer.getZone();
			if (currentZone != null) {
				// Despite the name, this is true when the zone being edited is the one currently
				// playing. Only in that case is the stream carried over to the resulting zone.
				currentPlayerRemoved = zone.equals(currentZone);
				// currentZone may be equal to Zone be edited.
				if (!currentPlayerRemoved) {
					currentPlayerStillSelected = selectedPlayers
							.containsAll(currentZone.getPlayers());
				}
			}

			AllPlayStreamInfo streamInfo = null;

			if (currentPlayerRemoved) {
				streamInfo = setupStreamInfo(currentZone, mAllPlayPlayer.getPlaylist());
				// stop playback
				mAllPlayPlayer.setZone(null);
			} else if (currentPlayerStillSelected) {
				// The current zone's players are being pulled into the edited zone, so playback on
				// it is detached and stopped before the edit.
				setCurrentZone(null, false);
			}

			com.qualcomm.qce.allplay.controllersdk.Error error = mPlayerManager.editZone(zone,
					selectedPlayers);
	
			if (com.qualcomm.qce.allplay.controllersdk.Error.NONE.equals(error)) {
				Log.v(TAG, "editZone - edit zone successful");
				for (final Zone newZone : mPlayerManager.getAvailableZones()) {
					if (selectedPlayers.containsAll(newZone.getPlayers())) {
						if (currentPlayerRemoved) {
							if (streamInfo != null) {
								switchToAllPlayPlayerFromAllPlayPlayer(
										newZone, streamInfo);
							}
							saveLastSelectedZone(newZone);
							mAllPlayPlayer.onPlayerStateChanged();
							updateAllPlayIcon();
						}
						
						break;
					}
				}
			} else {
				Log.e(TAG, "editZone() edit error: " + error);
				if (currentPlayerRemoved) {
					mAllPlayPlayer.setZone(currentZone);
					notifyAllPlayPlayerLost(false, false);
				}
			}
			synchronized (mGroupOperation) {
				mGroupOperation = false;
			}
		}
		return true;
	}

	/**
	 * Callbacks through which the controller passes events on to in-package users. They are
	 * invoked while the listener list is locked.
	 */
	interface ControllerEventListener {
        /**
         * Called when a player's interruptible state has changed. An interruptible player
         * allows interruptions such as calls to stop playback.
         *
         * @param player the player whose property has changed
         * @param interruptible true if this player is interruptible
         */
        void onPlayerInterruptibleChanged(Player player, boolean interruptible);

		/**
		 * Called when a zone has changed. Can occur when zones are merged.
		 *
		 * @param zone
		 *            the changed zone
         */
		void onZoneChanged(Zone zone );

		/**
		 * Called when a zone's player state has changed.
		 */
		void onZonePlayerStateChanged();

		/**
		 * Called when the list of available zones has changed.
		 * 
		 * @param zones
		 *            list of zones
		 */
		void onZoneListChanged(List<Zone> zones);

		/**
		 * Called when zone's volume has changed.
		 * 
		 * @param player
		 *            the player whose volume has changed
		 */
		void onPlayerVolumeChanged(Player player);

		/**
		 * Called when a device's volume enable-state has changed. There are
		 * 2 states that exist: enabled or disabled. When the devices volume
		 * is disabled the volume cannot be changed through a
		 * 'PlayerManager' aka AllPlay controller.
		 *
         * @param player the player whose property has changed
		 * @param enabled The current volume enable-state of the device.
		 */
		void onPlayerVolumeEnabledChanged(Player player, boolean enabled);

        /**
         * Called when a device's party mode enable-state has changed.
         *
         * @param player the player whose state has changed
         * @param enabled the party mode enable-state of the device.
         */
        void onPlayerPartyModeEnabledChanged(Player player, boolean enabled);

        /**
         * Called when a player's currently selected input changes.
         *
         * @param player
         *            the player whose input has changed
         * @param input
         *            the input that is currently selected
         */
        void onPlayerInputSelectorChanged(Player player, String input);

		/**
		 * Called when the currently playing item has changed
		 */
		void onZoneCurrentlyPlayingItemChanged();
	}

    // Update zoneString to SharedPreference to allow retrieving it on next connectivity, if zone is null,
	// clear the last selected zone in SharedPreference.
	private void saveLastSelectedZone(Zone zone) {
		// A current zone that vanished keeps its stored selection so it can be reconnected later.
		// This call only consumes the flag and forgets the in-memory selected ids.
		if (mCurrentZoneRemoved) {
			Log.d(TAG, "saveLastSelectedZone skipping (currentPlayerRemoved)");
			// Reset flag
			mCurrentZoneRemoved = false;
			// Clear selected zones.
			mSelectedZoneMap.clear();
		} else {
			Log.d(TAG, "saveLastSelectedZone");
			
			// Save last selected player or clear last selected player
			if (mContext == null) {
				return;
			}

            String zoneString = getZoneString(zone);
			parseSelectedString(zoneString);
			
			SharedPreferences prefs = mContext.getSharedPreferences(PREF_ALLPLAY, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			if (zone == null) {
				// Clears the whole "prefAllPlay" file, not just the selected-device key. commit()
				// writes synchronously on the calling thread.
				editor.clear();
			} else {
				editor.putString(PREF_SELECTED_DEVICE, zoneString);
			}
			editor.commit();
		}
	}

    // @param selectedZone - selected player zone
    // @param streamInfo - stream data from previous player device
	// switchToAllPlayPlayerFromAllPlayPlayer() is the function that will be called when switching from one AllPlay player to a different one.
	private AllPlayStreamInfo switchToAllPlayPlayerFromAllPlayPlayer(
			Zone selectedZone,
			AllPlayStreamInfo streamInfo) {
		Zone currentZone = mAllPlayPlayer.getZone();
		mAllPlayPlayer.setZone(selectedZone);
		
		//clear previous AllPlay player
		
		if (currentZone != null) {
			Playlist playlist = currentZone.getPlaylist();
	        // remove playlist if it belongs to us
	        if (playlist != null && playlist.isMine() && playlist.size() > 0) {
	               // clear
	            final Playlist finalPlaylist = playlist;
	            final Zone finalOldZone = currentZone;
                Thread thread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        if (finalOldZone != null) {
                            com.qualcomm.qce.allplay.controllersdk.Error error = finalPlaylist.clear();
                            AllPlayUtils.checkError(error);
                        }
                    }
                });
                thread.start();
	        }
		}
		
		// pass on the event
		if (mAllPlayListener == null) {
			return null;
		}
		return mAllPlayListener.onAllPlayPlayerChanged(mAllPlayPlayer, streamInfo);
	}
	
	//switchToAllPlayPlayerFromLocalPlayer() will be called when switching from the local player to an AllPlay player
	private AllPlayStreamInfo switchToAllPlayPlayerFromLocalPlayer(Zone selectedZone) {

		// The listener's result becomes the stream played on the new zone.
		mAllPlayPlayer.setZone(selectedZone);

		// pass on the event
		if (mAllPlayListener == null) {
			return null;
		}

		return mAllPlayListener.onAllPlayPlayerSelected(mAllPlayPlayer);
	}


	private void notifyAllPlayPlayerLost(boolean error, final boolean closing) {
		onPlayerChanged(false); // change all allplay button view to local player mode.
		final Zone currentZone = mAllPlayPlayer.getZone();
		if (currentZone != null) {
			// This must be built before setZone(null), while the player still refers to the zone
			// and its cached playlist.
			AllPlayStreamInfo streamInfo = setupStreamInfo(currentZone, mAllPlayPlayer.getPlaylist());
			mAllPlayPlayer.setZone(null);
			mAllPlayPlayer.clearPlaylistCache();
			// stop the existing player.
			if (!error && currentZone != null) {    
				final Playlist playlist = currentZone.getPlaylist();
				if (playlist != null && playlist.isMine()) {
					Thread thread = new Thread(new Runnable() {

						@Override
						public void run() {
							if (playlist != null) {
								// When closing, the playlist is cleared. Otherwise the zone is
								// only stopped, and only if something is at a valid index. The
								// network calls run off the caller's thread.
								if (closing) {
									com.qualcomm.qce.allplay.controllersdk.Error error = playlist.clear();
									AllPlayUtils.checkError(error);
								} else {
									if (playlist.getIndexPlaying() >= 0) {
										if (currentZone != null) {
											currentZone.stop();
										}
									}
								}
							}
						}
					});
					thread.start();
				}
			}
			
			// pass on the event
			if (error && mAllPlayListener != null) {
				mAllPlayListener.onError(AllPlayError.PLAYER_OFFLINE);
				// prevent onAllPlayerLost from trying to start playing.
				streamInfo.setPaused(true);
			}

			if (mAllPlayListener != null) {
				if (!mHaveLocalPlayerMode) {
					mAllPlayListener.onAllPlayPlayerLost(streamInfo);
				} else {
					mAllPlayListener.onLocalPlayerSelected(streamInfo);
				}
			}
			saveLastSelectedZone(null);
		}
	}

	private void handleReconnect(Zone zone) {
		Log.d(TAG, "handleReconnect");
		// The restored ids are dropped first, so that later zone events cannot trigger a second
		// reconnect for the same selection.
		resetRestoredPlayer();
		if (mAllPlayListener != null && zone != null) {

			// The zone and cached playlist are attached before asking the listener, so it can
			// inspect the stream it is being offered. A refusal undoes both and forgets the stored
			// selection.
			mAllPlayPlayer.setZone(zone);
			mAllPlayPlayer.loadPlaylistCache(false);

			AllPlayStreamInfo streamInfo = setupStreamInfo(zone, mAllPlayPlayer.getPlaylist());
			boolean reconnect = mAllPlayListener.shouldConnectToLastSelectedPlayer(mAllPlayPlayer, streamInfo);
			if (reconnect) {
				saveLastSelectedZone(zone);
				onPlayerChanged(true);
                mAllPlayPlayer.onPlayerStateChanged();
                mAllPlayPlayer.onPlayerVolumeChanged();
			} else {
				mAllPlayPlayer.setZone(null);
				mAllPlayPlayer.clearPlaylistCache();
				saveLastSelectedZone(null);
			}
		} else {
			Log.d(TAG, "handleReconnect returned for empty zone or listener");
		}

	}

    /**
     * Unlike handleReconnect, this connects without asking the listener and leaves the restored
     * ids in place.
     */
    public void handleConnectToAvailableAllPlayPlayer(Zone zone) {
        mAllPlayPlayer.setZone(zone);
        mAllPlayPlayer.loadPlaylistCache(false);

        saveLastSelectedZone(zone);
        onPlayerChanged(true);
        mAllPlayPlayer.onPlayerStateChanged();
    }

	private AllPlayStreamInfo setupStreamInfo(Zone zone, AllPlayPlaylist thePlaylist) {
		AllPlayStreamInfo streamInfo = new AllPlayStreamInfo();
		
		if (zone != null) {
			
			Playlist playlist = zone.getPlaylist();
			
			boolean isPlaying = false;
			if (playlist != null && playlist.isMine()) {
				// The playlist counts as ours and active when it is empty with no current item, or
				// non-empty with a playing index of 0 or more. Otherwise the returned info keeps
				// its defaults.
				if ((playlist.size() == 0 && playlist.getCurrentItem() == null)
						|| (playlist.size() > 0 && playlist.getIndexPlaying() >= 0)) {
					isPlaying = true;
				}
			}
			
			// Apply playlist, current index, position, loop/shuffle modes and paused state.
			if (isPlaying && playlist != null) {
				
				streamInfo.setPlaylist(thePlaylist);
				streamInfo.setCurrentIndex(playlist.getIndexPlaying());
				streamInfo.setPlayerPosition(zone.getPlayerPosition());
				
				streamInfo.setAllPlayLoopMode(AllPlayUtils.fromPlayToLoopMode(playlist.getLoopMode()));
				streamInfo.setAllPlayShuffleMode(AllPlayUtils.fromPlayToShuffleMode(playlist.getShuffleMode()));
				
				boolean paused = false;
				switch (zone.getPlayerState()) {
				case STOPPED:
					paused = true;
					break;
				case PAUSED:
					paused = true;
					break;
				default:
					// do nothing
				}
				
				// if the zone is not stopped or paused, get from allplay player
				streamInfo.setPaused(!paused ? mAllPlayPlayer.isPaused() : paused);
			}
		}

		return streamInfo;
		
	}
	
	private void switchToAllPlayPlayer(Zone targetZone,
									   AllPlayStreamInfo streamInfo, boolean clearPlaylist) {
		if (targetZone == null) {
			return;
		} else {
			// Selecting a zone cancels any pending "current zone removed" state, so the save below
			// is written.
			mCurrentZoneRemoved = false;
		}
		onPlayerChanged(true);

		if (streamInfo == null) {
			streamInfo = new AllPlayStreamInfo();
		}
		
		// When there is nothing to resume, the cache is reloaded from the zone and only the state
		// is refreshed. Otherwise playback restarts from the captured stream.
		if (clearPlaylist || streamInfo.getPlaylist().getItems() == null || streamInfo.getCurrentItem() == null) {
			mAllPlayPlayer.loadPlaylistCache(true);
			mAllPlayPlayer.onPlayerStateChanged();
		} else {
			mAllPlayPlayer.play(streamInfo);
		}
		
		saveLastSelectedZone(targetZone);
	}

	// Add devices' id of the zone into a string and separate with ","
	private String getZoneString(Zone zone) {
		// Builds a comma-joined list of the zone's player ids with a trailing comma. For players
		// "a" and "b" this gives "a,b,"; String.split drops the trailing empty piece, so parsing
		// it back yields the keys "a" and "b". A null zone gives "".
		if (zone == null) {
			return "";
		}

		String zoneString = "";
		for (Player player : zone.getPlayers()) {
			zoneString += (player.getID() + ",");
		}
		return zoneString;
	}
	
	/**
	 * Preference file and key holding the comma-joined player ids of the last selected zone.
	 */
	private final String PREF_ALLPLAY = "prefAllPlay";
	private final String PREF_SELECTED_DEVICE = "selectedDevice";
}
