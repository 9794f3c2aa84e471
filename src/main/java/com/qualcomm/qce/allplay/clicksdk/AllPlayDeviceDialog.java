/*
 * A single shared dialog lets the user pick AllPlay players, create or edit groups (zones) and set
 * master and per-player volume. It switches between four frames by swapping the adapter of one
 * ListView inside show(frameId), which posts its work to the main looper and moves
 * controller-event registration from the old adapter to the new one. Controller callbacks pick the
 * frame again and refresh the master volume bar. Seek-bar drags and hardware volume keys set the
 * selected player's volume and, for zones of more than one player, open the per-player volume
 * frame. Group saves run in ZoneTask on a background thread behind a progress dialog, and
 * dismissing clears the static instance so the next getInstance builds a new dialog.
 */
package com.qualcomm.qce.allplay.clicksdk;

import com.prirara.torraria.R;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.qualcomm.qce.allplay.controllersdk.Player;
import com.qualcomm.qce.allplay.controllersdk.Zone;

import java.util.List;

class AllPlayDeviceDialog extends AlertDialog implements View.OnClickListener
		, SeekBar.OnSeekBarChangeListener, AllPlayDeviceListAdapter.OnEditGroupClickedListener
		, AllPlayDeviceListAdapter.OnDeviceClickedListener, AllPlayGroupListAdapter.OnGroupDeviceClickedListener
		, AllPlayControllerInternal.ControllerEventListener, AllPlayVolumeListAdapter.OnPlayerVolumeChangedListener {

	/**
	 * Created lazily by getInstance and set back to null by the dismiss listener, so a dismissed
	 * dialog is never reused.
	 */
	private static AllPlayDeviceDialog sAllPlayDeviceDialogInstance = null;
	private static final String TAG = "AllPlayDeviceDialog";
	/**
	 * Set from isShowing after the posted show runs, and reset on dismiss;
	 * showAllPlayPlayersSelectionDialog checks it so a second request does nothing while the
	 * dialog is up.
	 */
	private static Boolean sDialogShown = false;
	private Context mContext;
	private AllPlayVolumeSeekBar mVolumeBar;
	private TextView mTitleTextView;
	private Button mGroupButton;
	private Button mOkButton;
	private Button mCancelButton;
	private ListView mDeviceList;
	/**
	 * Null until the first posted show(frameId) runnable runs; every branch that reads it before
	 * then treats it as matching no frame.
	 */
	private AllPlayFrameID mFrameId;
	/**
	 * Only kept while the frame is AllPlayEditGroup; show(frameId) clears it for every other
	 * frame, and ZoneTask reads it when saving an edit.
	 */
	private Zone mEditZone = null;
	private LinearLayout mButtonsLayout;
	private LinearLayout mVolumeLayout;
	/**
	 * The master value before the current user change, passed as the old value to
	 * updateVolumeAdapter so per-player bars scale from it.
	 */
	private int mCurrentMasterVolumeValue = 0;

	/**
	 * Each frame decides which adapter fills mDeviceList and which of the group button, OK/Cancel
	 * row and volume row are visible.
	 */
	private enum AllPlayFrameID {
		AllPlayDevices,
		AllPlayGroup,
		AllPlayEditGroup,
		AllPlayVolume,
	}

	/**
	 * Locking on the class means concurrent callers share one instance; the context is used only
	 * when a new instance is built.
	 */
	public static AllPlayDeviceDialog getInstance(Context context) {
		synchronized (AllPlayDeviceDialog.class) {
			if (sAllPlayDeviceDialogInstance == null) {
				sAllPlayDeviceDialogInstance = new AllPlayDeviceDialog(context);
				sAllPlayDeviceDialogInstance
						.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(
									DialogInterface dialogInterface) {
								sDialogShown = false;
								sAllPlayDeviceDialogInstance = null;
							}
						});
			}

			return sAllPlayDeviceDialogInstance;
		}

	}

	/**
	 * Inflates the layout, wires every button and the seek bar to this dialog, and registers with
	 * the controller so zone and volume events arrive from creation onward.
	 */
	protected AllPlayDeviceDialog(Context context) {
		super(context);
		mContext = context;
		// removing icon on dialog title
		this.setIcon(null);
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View organizerView = inflater.inflate(R.layout.all_play_device_list,
				null);
		mVolumeBar = (AllPlayVolumeSeekBar) organizerView
				.findViewById(R.id.allplay_volume_bar);
		mVolumeBar.setOnSeekBarChangeListener(this);
		mTitleTextView = (TextView) organizerView
				.findViewById(R.id.allplay_dialog_title);
		mGroupButton = (Button) organizerView
				.findViewById(R.id.allplay_dialog_group_button);
		mGroupButton.setOnClickListener(this);
		mDeviceList = (ListView) organizerView
				.findViewById(R.id.allplay_dialog_devices_list);
		mDeviceList.setFastScrollEnabled(true);
		mVolumeLayout = (LinearLayout) organizerView
				.findViewById(R.id.allplay_dialog_volume_layout);
		mButtonsLayout = (LinearLayout) organizerView
				.findViewById(R.id.allplay_dialog_buttons_layout);
		mOkButton = (Button) organizerView
				.findViewById(R.id.allplay_dialog_ok_button);
		mCancelButton = (Button) organizerView
				.findViewById(R.id.allplay_dialog_cancel_button);
		mOkButton.setOnClickListener(this);
		mCancelButton.setOnClickListener(this);
		this.setView(organizerView);
		AllPlayController.getInstance().addControllerEventListener(this);
		this.setCanceledOnTouchOutside(false);
		// When no AllPlay player is selected, onKeyDown passes volume keys to the default
		// handling, which then adjusts the local music stream.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		mTitleTextView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				// Shrinks a wrapping title once by 20%, e.g. 20 px becomes 16 px; the listener
				// removes itself, so this check runs only on the first draw.
				if(mTitleTextView.getLineCount() > 1){
					float oldTextSize = mTitleTextView.getTextSize();

				    int newTextSize = (int)(oldTextSize * 0.8);

				    mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
				}
				mTitleTextView.getViewTreeObserver().removeOnPreDrawListener(this);
				return true;
			}
		});
	}

	@Override
	public void show() {
		Log.d(TAG, "show()");
		// Seeds the bar from the selected player before the window appears; updateMasterVolume
		// later replaces these with the zone's values.
		if (AllPlayController.getInstance().isAllPlayPlayerSelected() && AllPlayController.getInstance().getAllPlayPlayer() != null) {
			mVolumeBar.setMax(AllPlayController.getInstance().getAllPlayPlayer().getMaxVolume());
			mVolumeBar.setProgress(AllPlayController.getInstance().getAllPlayPlayer().getVolume());
			
		}
		super.show();
		// The window is shown first and the list content arrives when the posted frame runnable
		// runs.
		show(AllPlayFrameID.AllPlayDevices);
	}

	/**
	 * Posts to a Handler on the calling thread's looper and uses the static instance, so
	 * getInstance must have been called and the dialog not dismissed since.
	 */
	public void showAllPlayPlayersSelectionDialog() {
		synchronized (sDialogShown) {
			if (!sDialogShown) {
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						sAllPlayDeviceDialogInstance.show();
						AllPlayController.getInstance().resetRestoredPlayer();
						synchronized (sDialogShown) {
							sDialogShown = sAllPlayDeviceDialogInstance.isShowing();
						}
					}
				});

			} else {
				return;
			}
		}
	}

	@Override
	public void onBackPressed() {
		Log.d(TAG, "onBackPressed()");
		// On the device list, Back closes the dialog only in local-player mode and is otherwise
		// ignored; from any other frame it returns to the device list.
		if (mFrameId == AllPlayFrameID.AllPlayDevices) {
			if (AllPlayControllerInternal.getInstance().haveLocalPlayerMode()) {
				super.onBackPressed();
			} else {
				return;
			}
		} else {
			show(AllPlayFrameID.AllPlayDevices);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		Log.d(TAG, "onProgressChanged");
		// Ignores programmatic setProgress calls from updateVolume, so controller updates are not
		// sent back to the player as new volume requests.
		if (!fromUser) 
			return;
		// Runs before mCurrentMasterVolumeValue is overwritten, since the scaling needs the
		// previous master value.
		updateVolumeAdapter(mCurrentMasterVolumeValue, progress);
		volumeBarPressed(true);
		AllPlayController.getInstance().getAllPlayPlayer().setVolume(progress);
		mCurrentMasterVolumeValue = progress;
	}

	/**
	 * Scales each player bar in the volume frame with the master bar: a decrease multiplies every
	 * bar by new/old, and an increase shrinks each bar's distance to the maximum by the same
	 * factor. Example with max 100: master 50 to 25 gives factor 0.5, so a bar at 80 becomes 40;
	 * master 50 to 75 gives (1-0.75)/(1-0.5) = 0.5, so a bar at 80 (gap 0.2) becomes gap 0.1, i.e.
	 * 90.
	 */
	private void updateVolumeAdapter(int oldValue, int newValue) {
		if (mFrameId != AllPlayFrameID.AllPlayVolume) 
			return;
		
		if(!(mDeviceList.getAdapter() instanceof AllPlayVolumeListAdapter)) 
			return;
		AllPlayVolumeListAdapter adapter = (AllPlayVolumeListAdapter) mDeviceList.getAdapter();
		int maxVolume = mVolumeBar.getMax();
		if(oldValue == newValue || newValue > maxVolume || newValue < 0)
			return;
		Zone zone = AllPlayController.getInstance().getAllPlayPlayer().getZone();
		if(zone == null)
			return;
		Log.d(TAG, "[updateVolumeAdapter] master volume " + newValue);
		List<Player> players = zone.getPlayers();
		double oldRatio = ((double)oldValue) / maxVolume;
		double newRatio = ((double)newValue) / maxVolume;
		double changeRatio = 0.0;
		if(oldValue < newValue){
			oldRatio = (1 - oldRatio);
			newRatio = (1 - newRatio);
		}
		// If the old ratio is 0 the factor stays 0.0 instead of dividing by zero.
		if(oldRatio != 0.0)
			changeRatio = newRatio / oldRatio;
		for (Player player : players) {
			// Players whose adapter value is negative are skipped and left unchanged.
			int volumeBarValue = adapter.getVolumeBarValue(player);
			if(volumeBarValue < 0) 
				continue;
			double ratio = ((double)volumeBarValue) / player.getMaxVolume();
			if(oldValue < newValue){
				// On an increase a full bar maps to 0.0, stays 0.0 after scaling and maps back to
				// 1.0, so it stays at maximum.
				ratio = (ratio == 1.0) ? 0.0 : ( 1 - ratio );
			}
			ratio *= changeRatio;
			if(oldValue < newValue){
				ratio = (ratio == 0.0) ? 1.0 : ( 1 - ratio );
			}
			// Adding 0.5 before floor rounds half up, e.g. 39.5 becomes 40.
			int value = (int)Math.floor(0.5 + ( ratio * player.getMaxVolume()));
			if(value == volumeBarValue)
				continue;
			Log.d(TAG, "[updateVolumeAdapter] update player " + player.getDisplayName() + " to volume " + value);
			adapter.updatePlayerVolumeBar(player, value);
		}
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		Log.d(TAG, "onStartTrackingTouch");
		// Records the starting value so the first onProgressChanged of a drag scales the player
		// bars from where the drag began.
		mCurrentMasterVolumeValue = seekBar.getProgress();
		showGroupVolumeIfNeeded();
		volumeBarPressed(true);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		volumeBarPressed(false);
	}

	/**
	 * Only adapters that implement the pressed listener are told; for any other adapter this does
	 * nothing.
	 */
	private void volumeBarPressed(boolean pressed) {
		if(mDeviceList.getAdapter() instanceof AllPlayVolumeSeekBar.OnVolumeSeekBarPressedListener){
			((AllPlayVolumeSeekBar.OnVolumeSeekBarPressedListener) mDeviceList.getAdapter()).onVolumeSeekBarPressed(pressed);
		}
	}

	/**
	 * The group button needs at least two party-mode-enabled players; with fewer, an explanation
	 * dialog is posted to the view so it opens after this click handler returns.
	 */
	@SuppressLint("NewApi")
	@Override
	public synchronized void onClick(View v) {
		if (v.getId() == R.id.allplay_dialog_group_button) {
			if (AllPlayController.getInstance().getPartyModeEnabledPlayers()
					.size() < 2) {
				// If every available zone counts as a party-mode player, the single-player message
				// is shown; otherwise some players are interruptible and that message is shown.
				if (AllPlayController.getInstance().getAvailableZones().size() == AllPlayController
						.getInstance().getPartyModeEnabledPlayers().size()) {
					// there is only 1 "independent" zone so no need to show the
					// group dialog
					final AlertDialog partyModeGroupDialog = new AllPlayAlertDialog(
							mContext, mContext
									.getString(R.string.dialog_partymode_title),
							mContext.getString(R.string.dialog_partymode_single_player_message));
					v.post(new Runnable() {

						@Override
						public void run() {
							partyModeGroupDialog.show();
						}
					});
				} else {
					/* cannot unselect all the players but some are interruptible */
					final AlertDialog interruptedGroupDialog = new AllPlayAlertDialog(
							mContext, mContext.getString(R.string.dialog_interruptible_group_title), mContext
									.getString(R.string.dialog_interruptible_group_message));
					v.post(new Runnable() {

						@Override
						public void run() {
							interruptedGroupDialog.show();
						}
					});
				}

			} else {
				mEditZone = null;
				show(AllPlayFrameID.AllPlayGroup);
			}
		} else if (v.getId() == R.id.allplay_dialog_cancel_button) {
			mEditZone = null;
			show(AllPlayFrameID.AllPlayDevices);
		} else if (v.getId() == R.id.allplay_dialog_ok_button) {
			// OK only acts in the group frames; ZoneTask gets the current frame to choose between
			// creating a zone and editing mEditZone.
			if (mDeviceList.getAdapter() instanceof AllPlayGroupListAdapter) {
				AllPlayGroupListAdapter listAdapter = (AllPlayGroupListAdapter) mDeviceList.getAdapter();
				ZoneTask task = new ZoneTask(mContext, listAdapter, mFrameId);
				// From Honeycomb on, the thread-pool executor lets the task run in parallel
				// instead of on the default serial executor.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
				} else {
					task.execute();
				}
			}
		}
	}

	@Override
	public void onDeviceClicked() {
		/*
		 * device has been clicked, we close the dialog
		 */
		dismiss();
	}

	@Override
	public void OnEditGroupClicked(Zone zone) {
		mEditZone = zone;
		show(AllPlayFrameID.AllPlayEditGroup);
	}

	@Override
	public void onGroupDeviceClicked(int numberOfselected) {
		/* we do not allow saving empty group */
		mOkButton.setEnabled((mFrameId == AllPlayFrameID.AllPlayEditGroup) ? true : (numberOfselected > 0));
	}

	@Override
	public void onZoneListChanged(List<Zone> zones) {
		// The volume frame has nothing to show once the selected player has no zone, so the dialog
		// falls back to the device list.
		if (mFrameId == AllPlayFrameID.AllPlayVolume	&&
				AllPlayController.getInstance().getAllPlayPlayer().getZone() == null) {
			show(AllPlayFrameID.AllPlayDevices);
		}
		updateGroupAndVolumeView();
	}

	@Override
	public void onZoneChanged(Zone zone) {
		Log.d(TAG, "onZoneChanged");
		if (mFrameId == AllPlayFrameID.AllPlayVolume) {
			// Rebuilds the volume frame if the selected player still has a zone and the changed
			// zone is either a different zone or holds other than one player; otherwise it returns
			// to the device list.
			if (AllPlayController.getInstance().getAllPlayPlayer().getZone() != null
					&& (!zone.equals(AllPlayController.getInstance()
							.getAllPlayPlayer().getZone()) || zone.getPlayers()
							.size() != 1)) {
				show(mFrameId);
			} else {
				show(AllPlayFrameID.AllPlayDevices);
			}
		}
		updateMasterVolume();
	}

	@Override
	public void dismiss() {
		// Resets the shown flag and asks the controller to clear its event listeners before the
		// window closes.
		sDialogShown = false;
		AllPlayController.getInstance().clearControllerEvenListener();
		super.dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d(TAG, "onKeyDown");
		// With no AllPlay player selected, keys fall through to default handling.
		if(!AllPlayController.getInstance().isAllPlayPlayerSelected()){
			return super.onKeyDown(keyCode, event);
		}
		if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) {
			showGroupVolumeIfNeeded();
			int newVolume = AllPlayController.getInstance().getAllPlayPlayer()
					.getVolume() - 1;
			// Each key press moves the volume one step, kept within 0 and the player's maximum.
			newVolume = newVolume < 0 ? 0 : newVolume;
			AllPlayController.getInstance().getAllPlayPlayer()
					.setVolume(newVolume);
			return true;
		} else if (KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
			showGroupVolumeIfNeeded();
			int newVolume = AllPlayController.getInstance().getAllPlayPlayer()
					.getVolume() + 1;
			newVolume = (newVolume > AllPlayController.getInstance()
					.getAllPlayPlayer().getMaxVolume()) ? AllPlayController
					.getInstance().getAllPlayPlayer().getMaxVolume()
					: newVolume;
			AllPlayController.getInstance().getAllPlayPlayer()
					.setVolume(newVolume);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPlayerVolumeChanged(Player player) {
		if(!AllPlayController.getInstance().isAllPlayPlayerSelected()){
			return;
		}
		// Ignores updates while the user drags the master bar or while the volume adapter is
		// itself setting this player's volume, so incoming values don't fight the user's input.
		if(mVolumeBar.isPressed()){
			return;
		}
		if(mDeviceList.getAdapter() instanceof AllPlayVolumeListAdapter && 
				((AllPlayVolumeListAdapter) mDeviceList.getAdapter()).isPlayerSettingVolume(player)){
			return;
		}
		updateMasterVolume();
	}

	@Override
	public void onPlayerVolumeEnabledChanged(Player player,
			boolean volumeEnabled) {
		Log.d(TAG, "onAllPlayPlayerVolumeEnabledChangedNotification");
		updateGroupAndVolumeView();
		// Rebuilding the volume frame gives its new adapter the changed enabled state.
		if (mFrameId == AllPlayFrameID.AllPlayVolume) {
			show(AllPlayFrameID.AllPlayVolume);
		}
	}

	@Override
	public void onZonePlayerStateChanged() {
	}

	@Override
	public void onZoneCurrentlyPlayingItemChanged() {
		// do nothing
	}

	@Override
	public void onPlayerPartyModeEnabledChanged(Player player,
			boolean partyModeEnabled) {
		Log.d(TAG, "onZoneEnabledChanged");
		// Handled as a change of the selected player's zone.
		onZoneChanged(AllPlayController.getInstance().getAllPlayPlayer().getZone());
	}

	@Override
	public void onPlayerInputSelectorChanged(Player player, String inputSelector) {
	}

	@Override
	public void onPlayerVolumeBarPressed(boolean pressed) {
	}

	@Override
	public void onUserChangePlayerVolume(Player player, int volume) {
		if (player == null) {
			return;
		}
		updateMasterVolume();
	}

	@Override
	public void onPlayerInterruptibleChanged(Player player,
			boolean interruptible) {
		Log.d(TAG, "onPlayerInterruptibleChanged");
		// Handled as a change of the selected player's zone.
		onZoneChanged(AllPlayController.getInstance().getAllPlayPlayer().getZone());
		
	}

	/**
	 * Applies the group selection off the main thread: onPreExecute shows a non-cancelable
	 * progress dialog, doInBackground creates or edits the zone, and onPostExecute closes the
	 * progress dialog and returns to the device list.
	 */
	private class ZoneTask extends AsyncTask<Void, Void, Boolean> {
		private static final String TAG = "ZoneTask";
		private Context mContext;
		private AllPlayGroupListAdapter mAdapter;
		private ProgressDialog mProgressDialog;
		private AllPlayFrameID mId;
		private long mStartTime;

		public ZoneTask(Context context, AllPlayGroupListAdapter adapter,
				AllPlayFrameID frameid) {
			mContext = context;
			mAdapter = adapter;
			mId = frameid;
		}

		@Override
		protected void onPreExecute() {
			Log.v(TAG, "onPreExecute()");
			try {
				mProgressDialog = new ProgressDialog(mContext);
				mProgressDialog.setCancelable(false);
				mProgressDialog
						.setMessage(mContext.getString(R.string.allplay_please_wait));
				mProgressDialog.show();
			} catch (Exception ex) {
				Log.e(TAG, "[onPreExecute] " +  ex.toString());
			}
			// Taken after the progress dialog appears; onPostExecute uses it to keep that dialog
			// up for at least one second.
			mStartTime = System.currentTimeMillis();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// With a null adapter nothing is saved and false is returned; onPostExecute does not
			// read the result.
			if (mAdapter != null) {
				List<Player> playersToInclude = mAdapter.getSelectedPlayer();
				if (mId == AllPlayFrameID.AllPlayGroup) {
					AllPlayController.getInstance().createZone(playersToInclude);
				} else if (mId == AllPlayFrameID.AllPlayEditGroup) {
					AllPlayController.getInstance().editZone(
							AllPlayDeviceDialog.this.mEditZone,
							playersToInclude);
				}
				return true;
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			/* If the time elapsed is less than 1 second we wait until the second is over */
			long remaining = 1000 - (System.currentTimeMillis() - mStartTime);
			// If the save took 300 ms the wait is 700 ms; after 1500 ms the remaining time is
			// negative and the delay becomes 0.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						mProgressDialog.dismiss();
					} catch (Exception ex) {
						Log.e(TAG, "[onPostExecute] " +  ex.toString());
					}
					// Returns to the device list after both create and edit.
					AllPlayDeviceDialog.this.show(AllPlayFrameID.AllPlayDevices);
				}
			}, remaining > 0 ? remaining : 0);
		}

	}

	/**
	 * Posting to the main looper lets controller callbacks on other threads call this; mFrameId
	 * changes only when the runnable runs, so code that reads it right after calling show still
	 * sees the old frame.
	 */
	private void show(final AllPlayFrameID frameId) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				// Unregisters the outgoing adapter so only the adapter on screen receives
				// controller events.
				if(mDeviceList.getAdapter() instanceof AllPlayBaseAdapter){
					((AllPlayBaseAdapter) mDeviceList.getAdapter()).removeFromControllerEventListener();
				}

				mFrameId = frameId;
				if (mFrameId != AllPlayFrameID.AllPlayEditGroup) {
					mEditZone = null;
				}else if(mEditZone == null){
					mFrameId = AllPlayFrameID.AllPlayGroup;
				}

				mGroupButton.setVisibility((mFrameId == AllPlayFrameID.AllPlayDevices) ? View.VISIBLE
						: View.GONE);
				mButtonsLayout.setVisibility((mFrameId == AllPlayFrameID.AllPlayGroup)
						|| (mFrameId == AllPlayFrameID.AllPlayEditGroup) ? View.VISIBLE
						: View.GONE);
				// Hides the volume row whenever the OK/Cancel row is shown; the device and volume
				// branches below set it again.
				mVolumeLayout
						.setVisibility((mButtonsLayout.isShown()) ? View.GONE
								: View.VISIBLE);

				if (mFrameId == AllPlayFrameID.AllPlayDevices) {
					// On the device list the master volume row appears only when an AllPlay player
					// is selected.
					mVolumeLayout.setVisibility(AllPlayController.getInstance().isAllPlayPlayerSelected() ? View.VISIBLE : View.GONE);
					mTitleTextView
							.setText(Html.fromHtml(mContext
									.getString(R.string.allplay)));
					AllPlayDeviceListAdapter adapter = new AllPlayDeviceListAdapter(
							mContext, AllPlayDeviceDialog.this,
							AllPlayDeviceDialog.this);
					mDeviceList.setAdapter(adapter);
					updateGroupAndVolumeView();
				} else if (mFrameId == AllPlayFrameID.AllPlayGroup) {
					mTitleTextView.setText(mContext
							.getString(R.string.allplay_create_group));
					AllPlayGroupListAdapter adapter = new AllPlayGroupListAdapter(
							mContext, null, AllPlayDeviceDialog.this);
					mDeviceList.setAdapter(adapter);

				} else if (mFrameId == AllPlayFrameID.AllPlayEditGroup) {
					mTitleTextView.setText(mContext
							.getString(R.string.allplay_edit_group));
					AllPlayGroupListAdapter adapter = new AllPlayGroupListAdapter(
							mContext, mEditZone, AllPlayDeviceDialog.this);
					mDeviceList.setAdapter(adapter);
				} else if (mFrameId == AllPlayFrameID.AllPlayVolume) {
					mVolumeLayout.setVisibility(View.VISIBLE);
					mTitleTextView.setText(mContext
							.getString(R.string.allplay_volume));
					AllPlayVolumeListAdapter adapter = new AllPlayVolumeListAdapter(
							mContext, mDeviceList, AllPlayDeviceDialog.this);
					mDeviceList.setAdapter(adapter);
				}
				
				if(mDeviceList.getAdapter() instanceof AllPlayBaseAdapter){
					((AllPlayBaseAdapter)mDeviceList.getAdapter()).addToControllerEventListener();
				}
			}
		});

	}

	/**
	 * Skips the refresh with no selected player or zone, and during a drag so the bar doesn't jump
	 * under the user's finger.
	 */
	private void updateMasterVolume() {
		Log.d(TAG, "updateMasterVolume for zone");
		if (!AllPlayController.getInstance().isAllPlayPlayerSelected() || AllPlayController.getInstance().getAllPlayPlayer().getZone() == null) {
			return;
		}
		if (mVolumeBar.isPressed()) {
			return;
		}
		updateVolume(AllPlayController.getInstance().getAllPlayPlayer().getZone());
		
	}
	
	/**
	 * Max is set before progress so the new volume is not clamped to an older, smaller maximum.
	 */
	private void updateVolume(Zone zone) {
		if(zone == null){
			return;
		}
		mVolumeBar.setMax(zone.getMaxVolume());
		mVolumeBar.setProgress(zone.getVolume());
		// The bar is enabled and faded to match the zone's volume-enabled state.
		updatePlayerVolumeBar(zone.isVolumeEnabled());
	}

	private void updateGroupAndVolumeView() {
		Log.d(TAG, "updateGroupAndVolumeView");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mGroupButton.setVisibility((mFrameId == AllPlayFrameID.AllPlayDevices) ? View.VISIBLE : View.GONE);
				// The volume row shows only with a selected player, and only on the device or
				// volume frame.
				mVolumeLayout
						.setVisibility(AllPlayController.getInstance().isAllPlayPlayerSelected() ? (mFrameId == AllPlayFrameID.AllPlayDevices
								|| mFrameId == AllPlayFrameID.AllPlayVolume ? View.VISIBLE
								: View.GONE)
								: View.GONE);
				if(AllPlayController.getInstance().isAllPlayPlayerSelected()){
					updateMasterVolume();
				}
			}
		});

	}

	/**
	 * A disabled bar draws its progress at alpha 100 of 255 to look inactive.
	 */
	private void updatePlayerVolumeBar(boolean shouldVisible) {
		Log.d(TAG, "updatePlayerVolumeBar with enabled : " + shouldVisible);
		mVolumeBar.setEnabled(shouldVisible);
		if (shouldVisible) {
			mVolumeBar.getProgressDrawable().setAlpha(255);
		} else {
			mVolumeBar.getProgressDrawable().setAlpha(100);
		}
	}

	private void showGroupVolumeIfNeeded() {
		Log.d(TAG, "showGroupVolumeIfNeeded");
		// Opens the per-player volume frame only from the device list, with a selected player
		// whose zone has more than one player.
		if (mFrameId == AllPlayFrameID.AllPlayDevices && AllPlayController.getInstance().isAllPlayPlayerSelected() &&
				AllPlayController.getInstance().getAllPlayPlayer().getZone() != null &&
				AllPlayController.getInstance().getAllPlayPlayer().getZone().getPlayers().size() > 1) {
			show(AllPlayFrameID.AllPlayVolume);
		}
	}
}
