/*
 * Backs a list where the user ticks party-mode-enabled players to create or edit a group. setData
 * puts a null row at position 0, which getView draws as an instruction line, and every later row
 * is a Player drawn with a name and a checkbox. mSelectedMap keeps the checked state for each
 * player ID. The constructor seeds it from the edited zone's players, or from the lone player in
 * the selected player's zone. The listener gets the selected count after seeding and after each
 * toggle, and controller callbacks re-fetch the players, then swap the list and prune the map on
 * the main looper.
 */
package com.qualcomm.qce.allplay.clicksdk;

import com.prirara.torraria.R;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.qualcomm.qce.allplay.controllersdk.Player;
import com.qualcomm.qce.allplay.controllersdk.Zone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class AllPlayGroupListAdapter extends AllPlayBaseAdapter {

	private final static String TAG = "AllPlayGroupListAdapter";

	interface OnGroupDeviceClickedListener {
		void onGroupDeviceClicked(int selected);
	}

	private final OnGroupDeviceClickedListener mGroupDeviceClickedListener;

	/**
	 * When non-null, the players of this zone start checked and the instruction row describes this
	 * zone; when null, the row shows the create-group text.
	 */
	private Zone mEditZone;

	/**
	 * Keyed by player ID, true meaning checked; getView copies this state onto the checkbox, so
	 * selections outlive row recycling and list refreshes.
	 */
	private Map<String, Boolean> mSelectedMap;

	private class InstructionHolder {
		private TextView mTextView;

		public InstructionHolder(View view) {
			this.mTextView = (TextView) view.findViewById(R.id.allplay_instruction);
			view.setTag(this);
		}

		public TextView getTextView() {
			return mTextView;
		}
	}

	/**
	 * Remembers the Player the row was built for, so getView can tell whether a recycled view
	 * still belongs to the same player.
	 */
	private class PlayerHolder {
		private Player mPlayer;
		private TextView mTextView;
		private CheckBox mCheckBox;

		public PlayerHolder(Player player, View view) {
			this.mPlayer = player;
			this.mTextView = (TextView) view.findViewById(R.id.allplay_device_name);
			this.mCheckBox = (CheckBox) view.findViewById(R.id.allplay_device_checkbox);
			view.setTag(this);
		}

		public Player getPlayer() {
			return mPlayer;
		}

		public CheckBox getCheckBox() {
			return mCheckBox;
		}

		public TextView getTextView() {
			return mTextView;
		}
	}

	public AllPlayGroupListAdapter(Context context, Zone editZone, OnGroupDeviceClickedListener groupDeviceClickedListener) {
		super(context);

		mGroupDeviceClickedListener = groupDeviceClickedListener;
		mEditZone = editZone;

		List<Object> players = new ArrayList<Object>();
		players.addAll(AllPlayController.getInstance().getPartyModeEnabledPlayers());
		setData(players);

		// Must run after setData, because it walks mPlayers to build the map.
		initSelectedMap();
	}

	private void initSelectedMap() {
		mSelectedMap = new HashMap<String, Boolean>();

		List<String> selectedZone = new ArrayList<String>();
		List<String> selectedPlayer = new ArrayList<String>();

		if (mEditZone != null) {
			for (Player player : mEditZone.getPlayers()) {
				selectedZone.add(player.getID());
			}
		}
		else if (AllPlayController.getInstance().isAllPlayPlayerSelected()) {
			// Only a zone of exactly one player is preselected; a zone with several players leaves
			// every row unchecked.
			Zone zone = mAllPlayPlayer.getZone();
			if (zone != null && zone.getPlayers().size() == 1) {
				selectedPlayer.add(zone.getPlayers().get(0).getID());
			}
		}

		for (Object obj : mPlayers) {
			if (obj instanceof Player) {
				Player player = (Player) obj;

				// Only one of the two lists can be filled, so a player is checked when its ID
				// appears in whichever list was filled.
				if ((selectedZone.size() > 0 && selectedZone.contains(player.getID())) || (selectedPlayer.size() > 0 && selectedPlayer.contains(player.getID()))) {
					mSelectedMap.put(player.getID(), true);
				}
				else {
					mSelectedMap.put(player.getID(), false);
				}
			}
		}

		// Reports the starting count, e.g. 3 when editing a three-player zone whose players are
		// all in the list; a zone player missing from the list adds nothing, since only listed
		// players get map entries.
		if (mGroupDeviceClickedListener != null) {
			mGroupDeviceClickedListener.onGroupDeviceClicked(getSelectedCount());
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		Object data = mPlayers.get(position);
		Player player = null;
		if (data instanceof Player) {
			player = (Player) data;
		}

		Object holder;
		// A new view is inflated when there is none to reuse, when it holds the instruction row,
		// or when it was built for a different player; only a view built for the same player is
		// reused.
		if (player != null && (convertView == null || !(convertView.getTag() instanceof PlayerHolder) || !((PlayerHolder) convertView.getTag()).getPlayer().equals(player))) {
			view = mInflater.inflate(R.layout.all_play_list_item_device_in_group, null, false);
			holder = new PlayerHolder(player, view);
		}
		else if (player != null) {
			holder = convertView.getTag();
		}
		else if (player == null && (convertView == null || !(convertView.getTag() instanceof InstructionHolder))) {
			view = mInflater.inflate(R.layout.all_play_list_item_group_instruction, null, false);
			holder = new InstructionHolder(view);
		}
		else {
			holder = convertView.getTag();
		}

		if (holder instanceof PlayerHolder) {
			final PlayerHolder playerHolder = (PlayerHolder) holder;

			playerHolder.getTextView().setText(player.getDisplayName());

			// Calling setChecked from code does not fire the checkbox's OnClickListener, so a tap
			// on the name must update the map and the listener itself.
			playerHolder.getTextView().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					playerHolder.getCheckBox().setChecked(!playerHolder.getCheckBox().isChecked());

					if (playerHolder.getPlayer() != null && playerHolder.getPlayer() instanceof Player) {
						boolean isChecked = playerHolder.getCheckBox().isChecked();
						mSelectedMap.put(playerHolder.getPlayer().getID(), isChecked);

						// send selected count to listener
						if (mGroupDeviceClickedListener != null) {
							mGroupDeviceClickedListener.onGroupDeviceClicked(getSelectedCount());
						}
					}
				}
			});

			// A CheckBox toggles itself before onClick runs, so isChecked already gives the new
			// state.
			playerHolder.getCheckBox().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (playerHolder.getPlayer() != null && playerHolder.getPlayer() instanceof Player) {
						boolean isChecked = playerHolder.getCheckBox().isChecked();
						mSelectedMap.put(playerHolder.getPlayer().getID(), isChecked);

						// send selected count to listener
						if (mGroupDeviceClickedListener != null) {
							mGroupDeviceClickedListener.onGroupDeviceClicked(getSelectedCount());
						}
					}
				}
			});

			// update the data if needed
			if (player instanceof Player && mSelectedMap.containsKey(player.getID())) {
				// The stored state overrides whatever the recycled checkbox showed; a player with
				// no map entry keeps the view's current state.
				boolean isChecked = mSelectedMap.get(player.getID());
				playerHolder.getCheckBox().setChecked(isChecked);
			}
		}
		else if (holder instanceof InstructionHolder) {

			if (mEditZone != null) {

				String text = null;

				// The specific prompt is used only when the playlist exists, is mine, has a
				// current item, has a playing index of at least 0 and has a non-empty channel;
				// e.g. channel "Jazz" formats the please-select string with "Jazz". With an empty
				// channel, showDefault is set, so the generic edit instructions appear.
				boolean showDefault = false;
				if (mEditZone.getPlaylist() == null) {
					showDefault = true;
				}
				else if (mEditZone.getPlaylist().getCurrentItem() == null) {
					showDefault = true;
				}
				else if (!mEditZone.getPlaylist().isMine()) {
					showDefault = true;
				}
				else if (mEditZone.getPlaylist().getIndexPlaying() < 0) {
					showDefault = true;
				}
				else {
					text = mEditZone.getPlaylist().getCurrentItem().getChannel();
					if (text == null || text.length() == 0) {

						text = mEditZone.getPlaylist().getCurrentItem().getTitle();
						if (text != null && text.length() > 0) {
							String artist = mEditZone.getPlaylist().getCurrentItem().getArtist();
							if (artist != null && artist.length() > 0) {
								text += " - " + artist;
							}
						}
						showDefault = true;
					}
				}

				if (showDefault) {
					((InstructionHolder)holder).getTextView().setText(mContext.getString(R.string.allplay_edit_group_instructions));
				}
				else {
					((InstructionHolder)holder).getTextView().setText(mContext.getString(R.string.allplay_please_select_from_allplay, text));
				}
			}
			else {
				((InstructionHolder)holder).getTextView().setText(mContext.getString(R.string.allplay_create_group_instructions));
			}
		}

		return view;
	}

	@Override
	public void onZoneListChanged(List<Zone> zones) {
		update();
	}

	@Override
	public void onZoneChanged(Zone zone) {
		update();
	}

	/**
	 * Rows show only a name and a checkbox, so volume callbacks trigger no refresh.
	 */
	@Override
	public void onPlayerVolumeChanged(Player player) {

	}

	@Override
	public void onZoneCurrentlyPlayingItemChanged() {
		update();
	}

	@Override
	public void onZonePlayerStateChanged() {
		update();
	}

	@Override
	public void onPlayerVolumeEnabledChanged(Player player, boolean enabled) {

	}

	@Override
	public void onPlayerPartyModeEnabledChanged(Player player, boolean enabled) {
		update();
	}

	@Override
	protected void setData(List<Object> data) {
		// manually add a null to the top of the list so that we can use it as an instruction
		List<Object> dt = new ArrayList<Object>();
		// Position 0 is always this null instruction row and players start at 1, so every call,
		// including those from updateDataSet, adds it again.
		dt.add(null);
		dt.addAll(data);

		mPlayers = dt;
	}

	@Override
	protected void updateDataSet(final List<Object> players) {
		// The list and the map are replaced on the main looper, whatever thread the callback
		// arrives on.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			
			@Override
			public void run() {
				AllPlayGroupListAdapter.this.notifyDataSetChanged();
				AllPlayGroupListAdapter.this.notifyDataSetInvalidated();
				AllPlayGroupListAdapter.this.setData(players);
				// Runs after setData so that the pruning sees the new player list.
				updateSelectedMap();
			}
		});
	}

	/**
	 * Re-reads the party-mode-enabled players from the controller, so each refresh reflects the
	 * controller's current set.
	 */
	private void update() {
		List<Object> players = new ArrayList<Object>();
		players.addAll(AllPlayController.getInstance().getPartyModeEnabledPlayers());
		updateDataSet(players);
	}

	@Override
	public void onPlayerInterruptibleChanged(Player player, boolean interruptable) {
		update();
	}

	@Override
	public void onPlayerInputSelectorChanged(Player player, String inputSelector) {
		update();
	}

	/**
	 * Returns the checked players in list order; a player with no map entry counts as unchecked.
	 */
	synchronized List<Player> getSelectedPlayer() {
		List<Player> players = new ArrayList<Player>();

		for (Object obj : mPlayers) {
			if (obj instanceof Player) {
				Player player = (Player) obj;
				if (mSelectedMap.containsKey(player.getID()) && mSelectedMap.get(player.getID()) == true) {
					Log.e(TAG, "player selected = "+player.getDisplayName());
					players.add(player);
				}
			}
		}

		return players;
	}

	/**
	 * New IDs start unchecked, existing choices are kept, and IDs no longer listed are dropped.
	 * E.g. map {A:true, B:false} with new list B, C becomes {B:false, C:false}, and the selected
	 * count falls from 1 to 0.
	 */
	private void updateSelectedMap() {
		List<String> ids = new ArrayList<String>();
		for (Object obj : mPlayers) {
			if (obj instanceof Player) {
				Player player = (Player) obj;
				if (!mSelectedMap.containsKey(player.getID())) {
					mSelectedMap.put(player.getID(), false);
				}
				ids.add(player.getID());
			}
		}

		// clear current data that is no longer needed
		Iterator<Map.Entry<String, Boolean>> iter = mSelectedMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Boolean> entry = iter.next();
			if (!ids.contains(entry.getKey())) {
				iter.remove();
			}
		}
	}

	/**
	 * Counts the true values, so it depends on updateSelectedMap having removed players that have
	 * left the list.
	 */
	private int getSelectedCount() {
		int count = 0;

		for (Map.Entry<String, Boolean> entry : mSelectedMap.entrySet()) {
			if (entry.getValue()) {
				count++;
			}
		}

		return count;
	}
}
