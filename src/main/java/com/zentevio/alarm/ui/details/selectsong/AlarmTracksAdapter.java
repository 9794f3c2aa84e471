package com.zentevio.alarm.ui.details.selectsong;

import android.view.View;

import androidx.lifecycle.d;
import androidx.lifecycle.l;

import com.prirara.torraria.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.content.Track;
import com.zentevio.menus.MenuModel;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.recycler.viewholder.ContentViewHolder;
import com.zentevio.tracklist.config.TrackListConfig;
import com.zentevio.tracklist.TrackListAdapter;

/**
 * Adapter to display alarm track recycler list
 */
public class AlarmTracksAdapter extends TrackListAdapter implements d {

    /**
     * This is the view type of the message header row. Both createViewHolder and getLayoutRes
     * check for it.
     */
    private static final int MESSAGE_VIEW_TYPE = 1231;

    private final TrackPlaybackHandler playbackHandler;
    private String currentTrackId;
    private boolean hasHeader;
    /**
     * Holds the online message until setMessageRes replaces it.
     */
    private int messageResId = R.string.alarm_select_song_message_online;

    AlarmTracksAdapter(BaseActivity activity, TrackPlaybackHandler playbackHandler) {
        super(activity, false, false, null, null, false, TrackListConfig.DEFAULT,
                null);
        this.playbackHandler = playbackHandler;
    }

    @Override
    protected PlayContext getPlayContext() {
        return playbackHandler.getPlayContext();
    }

    @Override
    protected MenuModel getTrackMenu(int position, Track item) {
        return MenuModel.NONE;
    }

    @Override
    protected ContentViewHolder<Track> createViewHolder(View view, int viewType) {
        if (viewType == MESSAGE_VIEW_TYPE) {
            return new MessageHeaderViewHolder(view);
        }
        return new AlarmTrackViewHolder(view, playbackHandler, this);
    }

    @Override
    public void bindContent(ContentViewHolder<Track> holder, int position) {
        // The header row has no track. It returns before the selection logic, so it is never
        // selected.
        if (holder instanceof MessageHeaderViewHolder) {
            ((MessageHeaderViewHolder) holder).setMessage(messageResId);
            return;
        }

        // A row whose track id equals currentTrackId is selected as it binds, so a preselected
        // song shows as chosen once its row appears.
        if (isCurrentlyPlaying(position)) {
            selection.select(position);
        }
        holder.setSelected(selection.isSelected(position));
        if (holder instanceof AlarmTrackViewHolder) {
            updatePlayingState((AlarmTrackViewHolder) holder, position);
        }
        // Selection and playing state are already on the holder when the base binding runs.
        super.bindContent(holder, position);
    }

    private void updatePlayingState(AlarmTrackViewHolder holder, int position) {
        // The header makes adapter and data positions differ. The item is read at the data
        // position, but selection uses the adapter position.
        int translatedPosition = getDataPosition(position);
        Track track = (Track) getItem(translatedPosition);

        boolean playing = isPlayingTrack(track, translatedPosition);

        if (playing) {
            // Stores the adapter position, not the data position.
            this.selectedPosition = position;
        }
        holder.setPlaying(playing);
    }

    private boolean isCurrentlyPlaying(int position) {
        Track track = (Track) getData(getDataPosition(position));
        String currentTrackId = this.currentTrackId;
        // Because && binds tighter than ||, an id match or an existing selection is enough. An
        // already selected row stays selected even when ids differ.
        return currentTrackId != null && track != null && currentTrackId.equals(track.getId())
                || selection.isSelected(position);
    }

    private boolean isPlayingTrack(Track track, int position) {
        PlayContext playContext = PlayContextFactory.create(PlayContext.Type.TRACK, track.getId(), !flag);
        return sequencer.isSamePlayContextAndTrack(playContext, track, position);
    }

    @Override
    public int getHeaderCount() {
        // There is at most one header, the message row.
        return hasHeader ? 1 : 0;
    }

    @Override
    public int getViewType(int position) {
        // With the header on, position 0 is always the message row.
        if (hasHeader && position == 0) {
            return MESSAGE_VIEW_TYPE;
        }
        return super.getViewType(position);
    }

    @Override
    public void onSelectionChanged(int position) {
        super.onSelectionChanged(position);
        Track track = (Track) getItem(getDataPosition(position));
        // Keeps currentTrackId in step with the selection. A deselection or a missing track clears
        // it.
        if (track != null && selection.isSelected(position)) {
            this.currentTrackId = track.getId();
        } else {
            this.currentTrackId = null;
        }
    }

    void setCurrentTrackId(String currentTrackId) {
        this.currentTrackId = currentTrackId;
        e();
    }

    void setMessageRes(int messageResId) {
        this.messageResId = messageResId;
        // Without a header no row shows the message, so only the stored id changes.
        if (hasHeader) {
            d(0);
        }
    }

    void setHasHeader(boolean hasHeader) {
        // No rows are refreshed here. The new value applies to header counts and view types read
        // afterwards.
        this.hasHeader = hasHeader;
    }

    @Override
    public void f(l owner) {
        release();
    }

    @Override
    protected int getLayoutRes(int viewType) {
        if (viewType == MESSAGE_VIEW_TYPE) {
            return R.layout.list_item_select_alarm_song_message;
        }
        return R.layout.list_item_alarm_track;
    }

}
