package com.qualcomm.qce.allplay.clicksdk;

import com.prirara.torraria.R;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.qualcomm.qce.allplay.controllersdk.Player;
import com.qualcomm.qce.allplay.controllersdk.Zone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Adapter for the all play volume menu list view. */
class AllPlayVolumeListAdapter extends AllPlayBaseAdapter implements
        AllPlayVolumeSeekBar.OnVolumeSeekBarPressedListener {
    /**
     * Holder for each player. Holds player name and player volume.
     */
    private class VolumeHolder implements SeekBar.OnSeekBarChangeListener {
        /** Player associated with this holder. */
        private Player mPlayer;

        /** TextView that contains the player name. */
        private TextView mDeviceTextView;

        /**
         * SeekBar to control player volume.
         */

        private AllPlayVolumeSeekBar mVolumeBar;

        /**
         * Constructor for the VolumeHolder.
         *
         * @param player The player.
         * @param cell   The cell.
         */
        public VolumeHolder(Player player, View cell) {
            // A holder is stored as the cell's tag and reused when the cell is recycled; setPlayer
            // then swaps in the row's new player.
            mPlayer = player;
            // Get the player name TextView in the view.
            mDeviceTextView = (TextView) cell
                    .findViewById(R.id.allplay_device_name);

            // Get the SeekBar to control the player/zone
            // volume.
            mVolumeBar = (AllPlayVolumeSeekBar) cell
                    .findViewById(R.id.allplay_device_volume_bar);
        }

        /**
         * Set the player for this holder.
         *
         * @param player The player.
         */
        public void setPlayer(Player player) {
            mPlayer = player;
        }

        /** Get the player for this holder. */
        public Player getPlayer() {
            return mPlayer;
        }

        /** Update the per player data. */
        public void update() {
            // Set the views to the appropriate info
            mDeviceTextView.setText(mPlayer.getDisplayName());

            // Set max and progress track.
            mVolumeBar.setMax(mPlayer.getMaxVolume());
            // The max is set first so the progress is not clamped against the old max.
            mVolumeBar.setProgress(mPlayer.getVolume());

            // Set the listener for the SeekBar.
            mVolumeBar.setOnSeekBarChangeListener(this);

            // The bar is dimmed and disabled here when the player reports volume as disabled.
            updatePlayerVolumeBar();
        }

        /**
         * Update the volume bar visual state for the corresponding volume feature from the corresponding
         * <code>mPlayer</code>.
         */
        private void updatePlayerVolumeBar() {
            final boolean enabled = mPlayer.isVolumeEnabled();

            Log.d(TAG, "updatePlayerVolumeEnabled with enabled " + enabled +
                    " for player " + mPlayer.getDisplayName());

            mVolumeBar.setEnabled(enabled);
            if (enabled == true) {
                // Alpha runs 0 to 255: fully opaque when enabled, about 40 percent when disabled.
                mVolumeBar.getProgressDrawable().setAlpha(255);
            } else {
                mVolumeBar.getProgressDrawable().setAlpha(100);
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, final int progress,
                                      boolean fromUser) {
            // Only user drags are sent to the player; progress set from code has fromUser false
            // and does not loop back.
            if (fromUser) {
                setVolume(progress);
                if (mOnPlayerVolumeChangedListener != null) {
                    mOnPlayerVolumeChangedListener.
                            onUserChangePlayerVolume(mPlayer, progress);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Counts pressed bars so the listener hears only about the first press and the last
            // release.
            volumeBarTouchTracking(true);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The final position is sent again on release so the player gets the value where the
            // drag ended.
            setVolume(seekBar.getProgress());
            if (mOnPlayerVolumeChangedListener != null) {
                mOnPlayerVolumeChangedListener.
                        onUserChangePlayerVolume(mPlayer, seekBar.getProgress());
            }
            // The count is lowered only after the final volume has been sent.
            volumeBarTouchTracking(false);
        }

        /**
         * Update the player volume bar progress drawable with the value.
         *
         * @param value The value to update the player volume bar.
         */
        void updatePlayerVolume(int value) {
            // do not set progress if volume is not available
            if (mPlayer.isVolumeEnabled()) {
                // While volume is disabled, the bar keeps its position instead of following
                // incoming values.
                mVolumeBar.setProgress(value);
            }
        }

        /** @return the volume value of the player. */
        int getVolumeValue() {
            return mVolumeBar.getProgress();
        }

        /** @return true if volume is being modified. */
        boolean isSettingVolume() {
            // The pressed state is used as the sign that the user is dragging this bar.
            return mVolumeBar.isPressed();
        }

        /**
         * Set the volume for the specified player.
         *
         * @param volume The new volume value.
         */
        private void setVolume(int volume) {
            Log.v(TAG, "setVolume(" + mPlayer.getDisplayName() + ", " + volume
                    + ")");
            // avoid setting volume if volume is disabled
            if (mPlayer.isVolumeEnabled()) {
                mPlayer.setVolume(volume);
            }
        }

        /**
         * To enable or disable the touchable of volume bar.
         *
         * @param enable True to enable touch.
         */
        void enableTouch(boolean enable) {
            // Used to block per-player bars while the master bar is held.
            mVolumeBar.enableTouch(enable);
        }
    }

    /**
     * Listener for OnPlayerVolumeChangedListener
     */
    interface OnPlayerVolumeChangedListener {
        /**
         * Callback notifier for player volume value changed by user.
         *
         * @param changedPlayer The player that is user changed.
         * @param volume        The new volume value.
         */
        void onUserChangePlayerVolume(Player changedPlayer, int volume);

        /**
         * Callback notifier for the volume bar is being pressed and tracking.
         *
         * @param enabled true if volume bar is being pressed.
         */
        void onPlayerVolumeBarPressed(boolean enabled);
    }

    /** Logger tag. */
    private static final String TAG = "AllPlayVolumeListAdapter";

    /** The corresponding list view. */
    private ListView mListView;

    /**
     * The flag indicates whether master volume bar is being pressed. While it's pressed, touch on all player volume bars
     * is disabled. Initialized to false.
     */
    private boolean mMasterVolumePressed = false;

    /** The count value of how many volume bars are being touch tracking. */
    private Integer mVolumeBarPressedCount = 0;

    /** The listener to the player volume bar are being trace by user. */
    private final OnPlayerVolumeChangedListener mOnPlayerVolumeChangedListener;

    /** Map holds the volume value for each player. */
    private final Map<String, Integer> mVolumesMap;

    /**
     * Constructor for the adapter.
     *
     * @param context            the context.
     * @param listView           the corresponding list view.
     * @param listener           the listener to the player volume bar are being trace by user.
     */
    public AllPlayVolumeListAdapter(Context context, ListView listView,
                                    OnPlayerVolumeChangedListener listener) {
        super(context);

        mListView = listView;
        mOnPlayerVolumeChangedListener = listener;

        // Rows are the players of the zone at construction time; with no zone the list is empty.
        List<Object> items = new ArrayList<Object>();
        if (mAllPlayPlayer.getZone() != null) {
            items.addAll(mAllPlayPlayer.getZone().getPlayers());
        }
        setData(items);

        // Last known volume per player ID, so rows built later show the newest value.
        mVolumesMap = new HashMap<String, Integer>();
    }

    /**
     * @return the volume holder of the specific player.
     *
     * @param player The corresponding player.
     */
    VolumeHolder getVolumeHolder(Player player) {
        VolumeHolder holder = null;
        View view = null;
        // Only rows on screen exist as children, so an off-screen player has no holder and null is
        // returned.
        for (int i = 0; i < mListView.getChildCount(); i++) {
            view = mListView.getChildAt(i);
            if (view != null && view.getTag() instanceof VolumeHolder) {
                VolumeHolder temp = (VolumeHolder) view.getTag();
                // Players are matched with equals, not by reference.
                if (temp.getPlayer().equals(player)) {
                    holder = temp;
                    break;
                }
            }
        }

        return holder;
    }

    /**
     * Update the player volume value to map and player volume bar if applicable.
     *
     * @param player The corresponding player.
     * @param volume The player volume value.
     */
    void updatePlayerVolumeBar(Player player, int volume) {
        // The map is updated even when the row is off screen, so getView shows the latest value
        // once the row appears.
        if (player == null) {
            return;
        }

        // update internal map and corresponding volume bar.
        mVolumesMap.put(player.getID(), volume);
        VolumeHolder vh = getVolumeHolder(player);
        // Skipped while the user drags this bar so incoming values do not make the thumb jump.
        if (vh != null && !vh.isSettingVolume()) {
            vh.updatePlayerVolume(volume);
        }
    }

    /**
     * @return The volume bar visual value of corresponding player.
     *
     * @param player The corresponding player.
     */
    int getVolumeBarValue(Player player) {
        if (player == null) {
            // -1 means there is no player or no visible row for it.
            return -1;
        }

        VolumeHolder vh = getVolumeHolder(player);
        if (vh != null) {
            return vh.getVolumeValue();
        }

        return -1;
    }

    /**
     * @return the value to indicate whether the player volume bar is being updated.
     *
     * @param player The corresponding player.
     */
    boolean isPlayerSettingVolume(Player player) {
        if (player == null) {
            return false;
        }

        VolumeHolder vh = getVolumeHolder(player);
        if (vh != null) {
            return vh.isSettingVolume();
        }

        return false;
    }

    /**
     * Track the volume bar touch throttle state and then inform listener (activity) if no other volume bars are throttled.
     */
    void volumeBarTouchTracking(boolean start) {
        // The listener is called only while the count is 0 or 1. Example: two bars held gives 2
        // and no call; releasing one gives 1 and a call with true; releasing the other gives 0 and
        // a call with false.
        synchronized (mVolumeBarPressedCount) {
            if (start) {
                mVolumeBarPressedCount++;
            } else {
                mVolumeBarPressedCount--;
            }

            if (mVolumeBarPressedCount <= 1) {
                if (mOnPlayerVolumeChangedListener != null) {
                    mOnPlayerVolumeChangedListener.
                            onPlayerVolumeBarPressed(mVolumeBarPressedCount > 0);
                }
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Player player = null;
        // Entries that are not a Player leave player null.
        Object data = mPlayers.get(position);
        if (data instanceof Player) {
            player = (Player) data;
        }

        // Get the cell and holder for the view.
        VolumeHolder holder;
        View cell = convertView;
        // A recycled cell is reused only if its tag is a VolumeHolder; otherwise a new cell is
        // inflated.
        if (cell != null && cell.getTag() instanceof VolumeHolder) {
            // Reuse the cell and holder.
            holder = (VolumeHolder) cell.getTag();
            holder.setPlayer(player);
        } else {
            // New cell and holder are needed.
            cell = mInflater.inflate(
                    R.layout.all_play_list_item_device_volume,
                    parent,
                    false);

            holder = new VolumeHolder(player, cell);
            cell.setTag(holder);
        }

        // Update per player data.
        holder.update();
        // update the holder volume bar from internal map.
        if (!mVolumesMap.containsKey(player.getID())) {
            // The first time a player is shown, the map is seeded from the player; after that the
            // map value wins.
            mVolumesMap.put(player.getID(), player.getVolume());
        }

        // Runs after update() so the stored value overrides the volume read from the player.
        holder.updatePlayerVolume(mVolumesMap.get(player.getID()));

        return cell;
    }

    /**
     * No-op: this adapter only reacts to player volume changes.
     */
    @Override
    public void onZoneListChanged(List<Zone> zoneList) {
    }

    @Override
    public void onZoneChanged(Zone zone) {
    }

    @Override
    public void onZoneCurrentlyPlayingItemChanged() {
    }

    @Override
    public void onZonePlayerStateChanged() {
    }

    @Override
    public void onPlayerPartyModeEnabledChanged(Player player, boolean enabled) {
    }

    @Override
    public void onPlayerVolumeChanged(final Player player) {
        // update current player volume visual state if user is not tracking.
        if (!mMasterVolumePressed) {
            // Incoming volumes are ignored while the master bar is held.
            updatePlayerVolumeBar(player, player.getVolume());
        }
    }

    @Override
    public void onPlayerInterruptibleChanged(Player player,
                                             boolean interruptible) {
    }

    @Override
    public void onPlayerVolumeEnabledChanged(final Player player,
                                             final boolean tunedIn) {
    }

    @Override
    public void onPlayerInputSelectorChanged(Player player,
                                             String inputSelector) {
    }

    /**
     * Update all player volume bar touch enabling condition when master bar pressed.
     *
     * @param pressed True if master volume bar is being pressed.
     */
    @Override
    public void onVolumeSeekBarPressed(boolean pressed) {
        // Acts only when the pressed state changes, so repeated calls with the same value do
        // nothing.
        if (pressed != mMasterVolumePressed) {
            mMasterVolumePressed = pressed;

            // With no zone the flag is still updated, but no bars are touched.
            Zone zone = mAllPlayPlayer.getZone();
            if (zone == null) {
                return;
            }

            VolumeHolder vh = null;
            List<Player> players = zone.getPlayers();
            for (Player player : players) {
                vh = getVolumeHolder(player);
                // Players without a visible row are skipped.
                if (vh != null) {
                    // disable touch while the master bar is pressed
                    vh.enableTouch(!pressed);
                }
            }
        }
    }
}
