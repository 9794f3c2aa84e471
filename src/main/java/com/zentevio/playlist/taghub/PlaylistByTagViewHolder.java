/*
 * Displays one playlist in a tag hub list. Each bind fills the title, background image, pluralised
 * track count, optional description, owner badge and tag text from the current item. The play area
 * starts playback of that playlist, always reporting the tag detail screen as its source.
 */
package com.zentevio.playlist.taghub;

import com.zentevio.reporting.event.screen.Screen;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prirara.torraria.R;
import com.zentevio.content.Playlist2;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.playlist.PlaylistPlayer;
import com.zentevio.profile.ProfileImages;
import com.zentevio.recycler.ContentAdapter;
import com.zentevio.recycler.viewholder.ContentViewHolder;
import com.zentevio.reporting.events.ScreenEvent;

class PlaylistByTagViewHolder extends ContentViewHolder<Playlist2> {
    @BindView(R.id.tags)
    TextView tagsTv;
    @BindView(R.id.number_of_tracks)
    TextView numberOfTracksTv;
    @BindView(R.id.description)
    TextView descriptionTv;
    @BindView(com.prirara.torraria.R.id.playlist_title)
    TextView titleTv;
    @BindView(R.id.background_image)
    RhapsodyImageView imageView;
    @BindView(com.prirara.torraria.R.id.playlist_badge)
    ImageView playlistBadgeImageView;

    PlaylistByTagViewHolder(View itemView, ContentAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    protected void onBind(View itemView) {
        titleTv.setText(item.getName());
        imageView.loadImage(item, ImageView.ScaleType.CENTER_CROP,
                true, false);
        setTrackCount();
        setDescription();
        ProfileImages.showBadge(item.getOwnerType(), ProfileImages.CIRCLED, playlistBadgeImageView);
        tagsTv.setText(item.getTagsText());
    }

    private void setTrackCount() {
        int trackCount = item.getTrackCount();
        // The count is passed twice: once to pick the plural form and once as the format argument,
        // so 1 selects the singular string and 12 selects the plural form formatted with 12.
        String trackText = itemView
                .getContext()
                .getResources()
                .getQuantityString(R.plurals.track_count, trackCount, trackCount);
        numberOfTracksTv.setText(trackText);
    }

    private void setDescription() {
        // Emptiness is tested on getDescription while the text shown comes from
        // getDisplayDescription.
        if (item.getDescription().isEmpty()) {
            descriptionTv.setVisibility(View.GONE);
            return;
        }
        // Visibility is set back to VISIBLE explicitly because a reused holder may have hidden it
        // for an earlier item with no description.
        descriptionTv.setVisibility(View.VISIBLE);
        descriptionTv.setText(item.getDisplayDescription());
    }

    @OnClick(R.id.play_icon_container)
    void play() {
        PlaylistPlayer.getInstance().play(item, Screen.TAG_DETAIL);
    }

    public static int getLayoutRes() {
        return com.prirara.torraria.R.layout.list_item_lounge_playlist;
    }
}
