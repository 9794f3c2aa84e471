/*
 * Card that previews new releases: the first items of a list fill two artist slots, the next items
 * fill four album slots, and taps on its top or bottom area go to a SamplerClickListener. The
 * constructor inflates the layout and binds the views before any setter can run, because every
 * setter works on bound views. The click listener starts as the no-op NONE and is only ever
 * replaced by a non-null one, so the click handlers never need a null check.
 */
package com.zentevio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirara.torraria.R;
import com.zentevio.content.Album;
import com.zentevio.content.Track;
import com.zentevio.ibex.view.RhapsodyImageView;

import java.util.List;

public class NewReleaseSamplerView extends CardView {

    /**
     * Two image views; the size of this list caps how many leading items are shown as artists.
     */
    @BindViews({R.id.artist_image1, R.id.artist_image2})
    List<RhapsodyImageView> artistImages;

    /**
     * Four image views, filled from the items left over after the artist slots.
     */
    @BindViews({R.id.album_image_1, R.id.album_image_2, R.id.album_image_3, R.id.album_image_4})
    List<RhapsodyImageView> albumImages;

    @BindView(com.prirara.torraria.R.id.title)
    TextView titleTv;

    @BindView(R.id.subtitle)
    TextView subtitleTv;

    private SamplerClickListener clickListener = SamplerClickListener.NONE;

    public NewReleaseSamplerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewReleaseSamplerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before ButterKnife.bind, which looks up the ids among the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_new_releases_sampler, this);
        ButterKnife.bind(this);
    }

    public void setAlbums(List<Album> albums) {
        // Items are used in order. For example, five albums give artistCount 2, so albums 0 and 1
        // show their artists, and the remaining three fill album slots 0 to 2. The fourth slot
        // keeps whatever it showed before. With nine albums the last three are not shown, and an
        // empty list loads nothing.
        int artistCount = Math.min(albums.size(), artistImages.size());

        for (int i = 0; i < artistCount; i++) {
            artistImages.get(i).loadImage(albums.get(i).getArtist());
        }

        List<Album> remaningAlbums = albums.subList(artistCount, albums.size());
        int albumCount = Math.min(remaningAlbums.size(), albumImages.size());

        for (int i = 0; i < albumCount; i++) {
            albumImages.get(i).loadImage(remaningAlbums.get(i));
        }
    }

    /**
     * Same split as setAlbums, but the album slots are loaded with the Track objects themselves.
     */
    public void setTracks(List<Track> tracks) {
        int artistCount = Math.min(tracks.size(), artistImages.size());

        for (int i = 0; i < artistCount; i++) {
            artistImages.get(i).loadImage(tracks.get(i).getArtist());
        }

        List<Track> remaningTracks = tracks.subList(artistCount, tracks.size());
        int albumCount = Math.min(remaningTracks.size(), albumImages.size());

        for (int i = 0; i < albumCount; i++) {
            albumImages.get(i).loadImage(remaningTracks.get(i));
        }
    }

    public void setClickListener(SamplerClickListener clickListener) {
        // A null argument is ignored and the previous listener is kept.
        if (clickListener != null) {
            this.clickListener = clickListener;
        }
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setTitle(int title) {
        titleTv.setText(title);
    }

    public void setSubtitle(String subtitle) {
        subtitleTv.setText(subtitle);
    }

    public void setSubtitle(int subtitle) {
        subtitleTv.setText(subtitle);
    }

    @OnClick(R.id.new_release_sampler_top)
    void play() {
        clickListener.onPlayClick();
    }

    @OnClick(R.id.new_release_sampler_bottom)
    void openDetails() {
        clickListener.onDetailsClick();
    }

    public interface SamplerClickListener {
        SamplerClickListener NONE = new SamplerClickListener() {
            @Override
            public void onPlayClick() {

            }

            @Override
            public void onDetailsClick() {

            }
        };

        void onPlayClick();

        void onDetailsClick();

    }

}
