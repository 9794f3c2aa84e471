/*
 * A fixed-size list of track rows built on LinearLimitedSizeListView, using the inherited items
 * list, visibleCount, setData and setupViews. Each row shows cover, title, artist and album, plus
 * an equalizer image while PlayingStatus for the track in this list's play context is not NONE.
 * Row clicks start playback through TrackActions with the whole items list, and removeTrackById
 * drops a track and rebuilds the rows. setReportingScreen must precede any row click, since
 * onClick reads its screenName without a null check.
 */
package com.zentevio.profile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentevio.R;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.view.LinearLimitedSizeListView;

import java.util.Iterator;
import java.util.List;

import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.util.dependencies.AppDependencies;
import o.ContentFilter;
import com.zentevio.player.playcontext.PlayContext;
import common.OptionsMenu;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.content.Track;
import common.TrackActions;
import com.zentevio.ui.tracks.PlayingStatus;
import o.TrackPlayListener;

public class TrackLimitedSizeListView extends LinearLimitedSizeListView<Track> {
    private PlayContext playContext;
    private Screen reportingScreen;

    private boolean favoritesContext;

    public TrackLimitedSizeListView(Context context) {
        super(context);
    }

    public TrackLimitedSizeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrackLimitedSizeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The argument must not be null, since its type is read at once. The favourites flag derived
     * here is passed on when queueTrack builds the menu actions.
     */
    public void setPlayContext(PlayContext playContext) {
        this.playContext = playContext;
        favoritesContext = this.playContext.getType() == PlayContext.Type.FAVORITE_TRACKS;
    }

    /**
     * Both this and refreshData only recompute the playing indicator of each existing row; covers
     * and texts are not rebound.
     */
    public void refreshViews() {
        rebindChildren();
    }

    public void refreshData() {
        rebindChildren();
    }

    /**
     * Child i is paired with items.get(i), so there must be no more children than items.
     */
    private void rebindChildren() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            bindPlayingIndicator(getChildAt(i), items.get(i), i);
        }
    }

    public void setReportingScreen(final Screen reportingScreen) {
        this.reportingScreen = reportingScreen;
    }

    @Override
    public void bindView(final View view, final Track item, final int position) {
        final RhapsodyImageView coverIv = (RhapsodyImageView) view.findViewById(R.id.albumcover_img);
        coverIv.setImage(item);

        final TextView titleTv = (TextView) view.findViewById(R.id.title_txt);
        titleTv.setText(item.getTitle());

        final TextView artistTv = (TextView) view.findViewById(R.id.subtitle_txt);
        artistTv.setText(item.getArtistName());

        final TextView albumTv = (TextView) view.findViewById(R.id.additional_subtitle_txt);
        albumTv.setText(item.getAlbumName());
        albumTv.setVisibility(View.VISIBLE);

        // Each row's menu button gets a listener holding this list and the row's position.
        view.findViewById(R.id.multichoice_btn)
                .setOnClickListener(new TrackPlayListener(this, position));

        bindPlayingIndicator(view, item, position);
    }

    private void bindPlayingIndicator(View view, Track item, int position) {
        ImageView playingIndicatorIv = (ImageView) view.findViewById(R.id.equalizer_img);
        boolean canPlayItem = canPlayItem(item, position);

        // Only the track that plays (or is paused) in this list's context shows the indicator.
        playingIndicatorIv.setVisibility(canPlayItem ? View.VISIBLE : View.GONE);
    }

    private boolean canPlayItem(Track item, int position) {
        return PlayingStatus.from(item, playContext) != PlayingStatus.NONE;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.tracks_list_item;
    }

    @Override
    public boolean isItemClickable() {
        return true;
    }

    /**
     * The row's tag must hold its position as an Integer; it indexes items, and
     * TrackActions.playTrack gets the full list along with that position.
     */
    @Override
    public void onClick(final View view) {
        final int position = (Integer) view.getTag();
        TrackActions.playTrack(null, items.get(position), playContext, position, items, null,
                reportingScreen.screenName);
    }

    /**
     * Builds the track's option actions and shows them in a menu. The explicit flag is passed as 1
     * or 0 from the content rating, and favoritesContext comes from the last setPlayContext call.
     */
    public void queueTrack(Context c, Track track) {
        final List actions = TrackActions.buildActions(c, track, 0, null, null, null, null, false, false,
                ContentFilter.isExplicit(track.getContentRating()) ? 1 : 0,
                AppSettings.getRegion(),
                Screen.USER_FAVORITES.screenName, -1, false, favoritesContext, false, false, false);

        OptionsMenu.show(c, track.getMenuTarget(), actions);
    }

    /**
     * Only the first track with a matching id is removed, and with no match the list is left
     * unchanged. In both cases the rows are rebuilt through setData and setupViews with the
     * current visibleCount.
     */
    public void removeTrackById(String trackId) {
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            Track track = (Track) iterator.next();
            if (track.getId().equals(trackId)) {
                iterator.remove();
                break;
            }
        }

        setData(items);
        setupViews(visibleCount);
    }
}
