/*
 * Backs a device picker list whose rows are, in order, an instruction row (a null entry), an
 * optional local-device row, and one row per zone supplied by the controller. getView picks one of
 * three row layouts per entry and reuses a recycled view only when its tag holds the matching
 * holder type. It then marks the current zone as checked and greys out zones that are not
 * interruptible. Controller callbacks rebuild the entries through update or onZoneListChanged.
 * Tapping a selectable row runs SetCurrentPlayerTask, which switches the controller's current zone
 * behind a progress dialog and then notifies the device-clicked listener.
 */
package com.qualcomm.qce.allplay.clicksdk;

import com.prirara.torraria.R;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualcomm.qce.allplay.controllersdk.MediaItem;
import com.qualcomm.qce.allplay.controllersdk.Player;
import com.qualcomm.qce.allplay.controllersdk.Playlist;
import com.qualcomm.qce.allplay.controllersdk.Zone;

import java.util.ArrayList;
import java.util.List;

class AllPlayDeviceListAdapter extends AllPlayBaseAdapter {
	interface OnDeviceClickedListener {
		public void onDeviceClicked();
	}

	interface OnEditGroupClickedListener {
		public void OnEditGroupClicked(Zone zone);
	}

	/**
	 * Field initializers run after super(context) returns, so getDeviceType reads mContext only
	 * once the base constructor has run.
	 */
	private final AllPlayLocalPlayer mLocalPlayer = new AllPlayLocalPlayer(getDeviceType());
	private final OnDeviceClickedListener mDeviceClickedListener;
	private final OnEditGroupClickedListener mEditGroupClickedListener;
	private static String TAG = AllPlayDeviceListAdapter.class.getSimpleName();

	public AllPlayDeviceListAdapter(Context context, OnEditGroupClickedListener groupListener,
			OnDeviceClickedListener listener) {
		super(context);
		// The zones go through setData, which puts the instruction placeholder and the local
		// player in front of them.
		List<Object> players = new ArrayList<Object>();
		players.addAll(AllPlayController.getInstance().getAvailableZones());
		setData(players);

		mEditGroupClickedListener = groupListener;
		mDeviceClickedListener = listener;
	}

	/**
	 * Entries are told apart by type: null gives the instruction row, a Zone with more than one
	 * player gives a group row, and anything else (a single-player Zone or the local player) gives
	 * a device row.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		final Object object = mPlayers.get(position);
		final Zone zone;
		final boolean isInstruction = (object == null);
		List<Player> players = null;
		boolean isZone = object instanceof Zone;
		if (isZone) {
			zone = (Zone) object;
			players = zone.getPlayers();
		} else {
			zone = null;
		}

		// Example: a zone whose getPlayers returns two players is drawn as a group with an edit
		// button, while one player or a null list falls through to the device layout.
		final boolean isGroup = ((players != null) && (players.size() > 1));
		Holder holder = null;
		Zone currZone = mAllPlayPlayer.getZone();

		if (isGroup) {
			if ((convertView != null) && (convertView.getTag() instanceof GroupHolder)) {
				holder = (GroupHolder) convertView.getTag();
			} else {
				convertView = mInflater.inflate(R.layout.all_play_list_item_group, parent, false);
				holder = new GroupHolder(convertView);
			}

			int width = convertView.getWidth();
			int height = convertView.getHeight();

			convertView.measure(width, height);
			String groupName = zone.getDisplayName();
			holder.getDeviceTextView().setText(groupName);
			holder.getDeviceTextView().setTextColor(mContext.getResources().getColor(R.color.allplay_black));
			final GroupHolder groupHolder = (GroupHolder) holder;
			// Group rows put back the icon captured when the holder was built, because a recycled
			// view may still show the disabled speaker icon set further down.
			groupHolder.getImage().setImageDrawable(groupHolder.mDefaultIcon);
			final Zone finalZone = zone;

			groupHolder.getEditImageButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mEditGroupClickedListener != null) {
						mEditGroupClickedListener.OnEditGroupClicked(finalZone);
					}
				}
			});
		} else if (isInstruction) {
			// We have to care about recycling, because views can be used for
			// different rows.
			final InstructionHolder instructionHolder;
			if ((convertView != null) && (convertView.getTag() instanceof InstructionHolder)) {
				instructionHolder = (InstructionHolder) convertView.getTag();
			} else {
				convertView = mInflater.inflate(R.layout.all_play_list_item_select_instruction, null, false);
				instructionHolder = new InstructionHolder(convertView);
			}

			// The prompt names what this app is playing on the current zone: its channel if set,
			// otherwise the title plus " - artist" when an artist exists, so title "Intro" and
			// artist "Band" give "Intro - Band"; in any other case the default prompt is used.
			String triggeredByMe = null;
			boolean triggeredByAnother = true;
			if (currZone != null) {
				Playlist playlist = currZone.getPlaylist();
				// Only a playlist marked as mine with a non-negative playing index counts; every
				// other case keeps triggeredByAnother true.
				if ((playlist != null) && playlist.isMine() && (playlist.getIndexPlaying() >= 0)) {
					MediaItem currMediaItem = playlist.getCurrentItem();
					if (currMediaItem != null) {
						String channel = currMediaItem.getChannel();
						if ((channel == null) || (channel.length() == 0)) {
							String title = currMediaItem.getTitle();
							if (title != null && title.length() > 0) {
								triggeredByMe = title;
								triggeredByAnother = false;
								String artist = currMediaItem.getArtist();
								if (artist != null && artist.length() > 0) {
									triggeredByMe += " - " + artist;
								}
							}
						} else {
							triggeredByMe = channel;
							triggeredByAnother = false;
						}
					}
				}
			}

			if (triggeredByAnother) {
				instructionHolder.getTextView().setText(mContext.getString(R.string.allplay_please_select_default));
			} else {
				instructionHolder.getTextView().setText(
						mContext.getString(R.string.allplay_please_select_from_allplay, triggeredByMe));
			}

			// The instruction row returns here, so it never gets the checked state, the disabled
			// styling or the click handler below.
			return convertView;
		} else {
			if ((convertView != null) && (convertView.getTag() instanceof PlayerHolder)) {
				holder = (PlayerHolder) convertView.getTag();
			} else {
				convertView = mInflater.inflate(R.layout.all_play_list_item_device, null, false);
				holder = new PlayerHolder(convertView);
			}

			String name = null;
			// A Zone reaching this branch has at most one player; the local player has no zone, so
			// finalZone stays null for it.
			if (zone != null) {
				name = zone.getDisplayName();
			} else if (object instanceof AllPlayLocalPlayer) {
				AllPlayLocalPlayer player = (AllPlayLocalPlayer) object;
				name = player.getDisplayName();
			}

			holder.getDeviceTextView().setText(name);
			holder.getDeviceTextView().setTextColor(mContext.getResources().getColor(R.color.allplay_black));
			// The external source label is hidden on every bind and shown again below only for
			// non-interruptible zones, so a recycled row never keeps a stale label.
			holder.getExternalSourceTextView().setVisibility(View.GONE);

			setPlayerIcon(object, holder.getImage());

		}

		// With no current zone, the local player row is the checked one; otherwise the row whose
		// object equals the current zone is checked, and object is non-null here because null
		// entries returned above.
		if ((currZone == null) && (object instanceof AllPlayLocalPlayer)) {
			holder.setChecked(true);
		} else {
			holder.setChecked(object.equals(currZone));
		}

		// disable the external source masters
		final Zone finalZone = zone;
		// Non-interruptible zones are drawn greyed with a disabled speaker icon, and device rows
		// also show the content source name in brackets.
		if (finalZone != null && (!finalZone.isInterruptible())) {
			holder.getImage().setImageDrawable(
					mContext.getResources().getDrawable(R.drawable.icon_allplay_speaker_disabled));

			String currentExternalSourceName = "";
			String sourceName = mContext.getString(R.string.allplay_media_content_source);
			// Falls back to the generic media source string when the playlist has no current item.
			MediaItem currItem = finalZone.getPlaylist().getCurrentItem();
			if (currItem != null) {
				sourceName = currItem.getContentSource();
			}

			// Only PlayerHolder sets mExternalSourceTextView; in a GroupHolder it stays null,
			// which is why the type is checked.
			if (holder instanceof PlayerHolder) {
				holder.getExternalSourceTextView().setVisibility(View.VISIBLE);
				currentExternalSourceName = "[" + AllPlayUtils.getExternalSourceDisplayName(sourceName, mContext) + "]";
				holder.getExternalSourceTextView().setText(currentExternalSourceName);
				holder.getExternalSourceTextView().setTextColor(
						mContext.getResources().getColor(R.color.allplay_text_disabled));
			}
			holder.getDeviceTextView().setTextColor(mContext.getResources().getColor(R.color.allplay_text_disabled));
		}

		// Clicks do nothing when no device listener was given. A non-interruptible zone opens an
		// alert naming the zone and its source instead of switching; any other row starts a
		// SetCurrentPlayerTask, with a null zone for the local player row.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDeviceClickedListener != null) {
					if (finalZone != null && (!finalZone.isInterruptible())) {
						String sourceName = mContext.getString(R.string.allplay_media_content_source);
						MediaItem currItem = finalZone.getPlaylist().getCurrentItem();
						if (currItem != null) {
							sourceName = currItem.getContentSource();
						}

						String title = mContext.getString(R.string.dialog_interruptible_title,
								AllPlayUtils.getExternalSourceDisplayName(sourceName, mContext));
						String message = mContext.getString(R.string.dialog_interruptible_message,
								finalZone.getDisplayName(), AllPlayUtils.getExternalSourceDisplayName(sourceName,
										mContext));

						new AllPlayAlertDialog(mContext, title, message).show();

					} else {
						SetCurrentPlayerTask task = new SetCurrentPlayerTask(finalZone);
						runTask(task);
					}
				}
			}
		});

		return convertView;
	}

	@Override
	public void onZoneListChanged(List<Zone> groups) {
		List<Object> players = new ArrayList<Object>();
		players.addAll(groups);
		updateDataSet(players);
	}

    @Override
    public void onZoneChanged(Zone zone) { update(); }

	@Override
	public void onPlayerVolumeChanged(Player player) {}

	@Override
	public void onZoneCurrentlyPlayingItemChanged() {
		update();
	}

	@Override
	public void onPlayerInterruptibleChanged(Player player, boolean isInterruptible) {
		update();
	}

	@Override
	public void onZonePlayerStateChanged() {
		update();
	}

	@Override
	public void onPlayerVolumeEnabledChanged(Player player, boolean isVolumeEnabled) {}

	@Override
	public void onPlayerPartyModeEnabledChanged(Player player, boolean isPartyModeEnabled) {
		update();
	}

	@Override
	public void onPlayerInputSelectorChanged(Player player, String newInputSelector) {
		update();
	}

	/**
	 * Zones get a TV icon when video is supported and a speaker otherwise; any other object must
	 * be an AllPlayLocalPlayer or the cast fails, and its type 2 (from getDeviceType) selects the
	 * tablet icon.
	 */
	void setPlayerIcon(Object object, ImageView image) {
		if (object instanceof Zone) {
			if (((Zone) object).isVideoSupported()) {
				image.setImageResource(R.drawable.icon_allplay_tv);
			} else {
				image.setImageResource(R.drawable.icon_allplay_speaker);
			}
		} else {
			AllPlayLocalPlayer player = (AllPlayLocalPlayer) object;
			if (player.getType() == 2) {
				image.setImageResource(R.drawable.icon_allplay_android_tablet);
			} else {
				image.setImageResource(R.drawable.icon_allplay_android_phone);
			}
		}
	}

	/**
	 * Shared view references for group and device rows; each subclass fills these fields from its
	 * own layout and tags the row view with itself so getView can reuse it.
	 */
	private class Holder {
		protected ImageView mDeviceIcon;
		protected CheckedTextView mDeviceCheckTextView;
		protected LinearLayout mDeviceLayout;
		protected TextView mExternalSourceTextView;

		public TextView getExternalSourceTextView() {
			return mExternalSourceTextView;
		}

		public ImageView getImage() {
			return mDeviceIcon;
		}

		public CheckedTextView getDeviceTextView() {
			return mDeviceCheckTextView;
		}

		/**
		 * Checking also paints the row background blue and unchecking paints it white, so setting
		 * the state on each bind clears colours left on a recycled view.
		 */
		public void setChecked(boolean isChecked) {
			mDeviceCheckTextView.setChecked(isChecked);
			mDeviceLayout
					.setBackgroundColor(isChecked ? mDeviceCheckTextView.getResources().getColor(R.color.allplay_blue)
							: mDeviceCheckTextView.getResources().getColor(R.color.allplay_white));
		}
	}

	private class GroupHolder extends Holder {
		protected ImageButton mEditImageButton;
		protected android.graphics.drawable.Drawable mDefaultIcon;

		public GroupHolder(View view) {
			super();
			mDeviceCheckTextView = (CheckedTextView) view.findViewById(R.id.allplay_device_name);
			mDeviceIcon = (ImageView) view.findViewById(R.id.allplay_device_icon);
			mDeviceLayout = (LinearLayout) view.findViewById(R.id.allplay_device_layout);
			mEditImageButton = (ImageButton) view.findViewById(R.id.allplay_edit_group_button);
			// The layout's initial icon is kept so getView can restore it after a disabled icon
			// was shown on this view.
			mDefaultIcon = mDeviceIcon.getDrawable();
			view.setTag(this);
		}

		public ImageButton getEditImageButton() {
			return mEditImageButton;
		}
	}

	private class PlayerHolder extends Holder {
		public PlayerHolder(View view) {
			super();
			mDeviceCheckTextView = (CheckedTextView) view.findViewById(R.id.allplay_device_name);
			mDeviceIcon = (ImageView) view.findViewById(R.id.allplay_device_icon);
			mExternalSourceTextView = (TextView) view.findViewById(R.id.allplay_external_source);
			mDeviceLayout = (LinearLayout) view.findViewById(R.id.allplay_device_layout);
			view.setTag(this);
		}
	}

	/**
	 * Not a Holder subclass, so getView's instanceof checks never reuse an instruction view for
	 * device or group rows.
	 */
	private class InstructionHolder {
		private TextView mTextView;

		public InstructionHolder(View view) {
			mTextView = (TextView) view.findViewById(R.id.allplay_instruction);
			view.setTag(this);
		}

		public TextView getTextView() {
			return mTextView;
		}
	}

	/**
	 * Re-reads the controller's available zones and passes them to updateDataSet; most change
	 * callbacks use this to redraw.
	 */
	private void update() {
		List<Object> zoneList = new ArrayList<Object>();
		zoneList.addAll(AllPlayController.getInstance().getAvailableZones());
		updateDataSet(zoneList);
	}

	@Override
	protected void setData(List<Object> zoneList) {
		List<Object> players = new ArrayList<Object>();
		players.add(null);
		if (AllPlayControllerInternal.getInstance().haveLocalPlayerMode()) {
			players.add(mLocalPlayer);
		}
		players.addAll(zoneList);

		mPlayers = players;
	}

	private int getDeviceType() {
		// Large screens count as tablets, extra-large screens get the same value, and every other
		// size, such as normal, yields 1.
		boolean isTablet = ((mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);

		boolean isTV = ((mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);

		// 2 = tablet, 1 = phone
		int deviceType = (isTablet || isTV) ? 2 : 1;
		return deviceType;
	}

	@SuppressLint("NewApi")
	private void runTask(AsyncTask<Void, Void, Void> task) {
		// A task runs only while PENDING; a null, running or finished task is ignored, since an
		// AsyncTask cannot be executed twice.
		if ((task == null) || (task.getStatus() != AsyncTask.Status.PENDING))
			return;

		// From Honeycomb on, the thread pool executor is used so the switch does not wait behind
		// other AsyncTasks on the default serial executor.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
		} else {
			task.execute();
		}
	}

	/**
	 * Switches the controller's current zone off the UI thread while a progress dialog blocks the
	 * list.
	 */
	class SetCurrentPlayerTask extends AsyncTask<Void, Void, Void> {
		Zone mZone = null;
		private ProgressDialog mProgressDialog;
		private long mStartTime;

		SetCurrentPlayerTask(Zone zone) {
			mZone = zone;
		}

		@Override
		protected void onPreExecute() {
			try {
				mProgressDialog = new ProgressDialog(mContext);
				// Not cancelable, so the list cannot be used until onPostExecute dismisses it; a
				// failure to show the dialog is only logged.
				mProgressDialog.setCancelable(false);
				mProgressDialog.setMessage(mContext.getString(R.string.allplay_please_wait));
				mProgressDialog.show();
			} catch (Exception e) {
				Log.e(TAG, "[onPreExecute] " + e.toString());
			}
			mStartTime = System.currentTimeMillis();
		}

		@Override
		protected Void doInBackground(Void... params) {
			AllPlayController.getInstance().setCurrentZone(mZone, true);
			// If the switch took under one second, a full extra second is slept rather than the
			// remainder, so a 200 ms switch keeps the dialog up for about 1200 ms.
			if ((System.currentTimeMillis() - mStartTime) < 1000) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					Log.e(TAG, "onPostExecute - " + e);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				mProgressDialog.dismiss();
			} catch (Exception e) {
				Log.e(TAG, "[onPostExecute] " + e.toString());
			}
			// The listener is non-null here because the click handler creates this task only after
			// checking it.
			mDeviceClickedListener.onDeviceClicked();
		}
	}

}
