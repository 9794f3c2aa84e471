/*
 * Serves as the header of the home screen's popular section. The constructor collects two artist
 * and four album image views, then requests two top artists in random order and the first four
 * album chart entries. The callbacks deliver results through the static setters, which fill the
 * image views in order, tag each with its content item and make the header its click listener.
 * Tapping an image logs analytics and opens that item, while the popular view opens the popular
 * pager.
 */
package com.zentevio.home.recycler;

import android.content.Intent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentevio.R;
import com.zentevio.activity.PopularPagerActivity;
import com.zentevio.ibex.RhapsodyImageView;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.ArrayList;
import java.util.List;

import com.zentevio.content.Album;
import app.AlbumChartsCallback;
import app.Analytics;
import app.AnalyticsAction;
import com.zentevio.content.Artist;
import com.zentevio.content.ContentItem;
import com.zentevio.recycler.BaseViewHolder;
import app.Navigator;
import app.TopArtistsCallback;

public class PopularViewHeader extends BaseViewHolder implements View.OnClickListener {

    /**
     * Slot order follows the bind calls in the constructor; for example, index 0 holds
     * artistImageView1 and index 3 of the album list holds albumImageView4.
     */
    List<RhapsodyImageView> popularTopArtistViews   = new ArrayList<RhapsodyImageView>(2);
    List<RhapsodyImageView> popularAlbumViews       = new ArrayList<RhapsodyImageView>(4);

    /**
     * Replaced wholesale by the lists the callbacks deliver; until then they stay empty.
     */
    List<Artist>            topArtists              = new ArrayList<Artist>(2);
    List<Album>             topAlbums               = new ArrayList<Album>(4);


    PopularViewHeader(View itemView) {
        super(itemView);
        // Views are collected before loading starts because the result handlers index into these
        // lists.
        bindArtistView(R.id.artistImageView1);
        bindArtistView(R.id.artistImageView2);

        bindAlbumView(R.id.albumImageView1);
        bindAlbumView(R.id.albumImageView2);
        bindAlbumView(R.id.albumImageView3);
        bindAlbumView(R.id.albumImageView4);

        loadTopArtists();
        loadTopAlbums();
    }

    /**
     * Static entry points for the result callbacks; the raw List must hold Artists here and Albums
     * in setTopAlbums.
     */
    public static void setTopArtists(PopularViewHeader popularViewHeader, List result) {
        popularViewHeader.showArtists(result);
    }

    public static void setTopAlbums(PopularViewHeader popularViewHeader, List result) {
        popularViewHeader.showAlbums(result);
    }

    static int getLayoutId() {
        return 2130903253;
    }

    private void bindArtistView(int resID) {
        RhapsodyImageView artistImage = (RhapsodyImageView) ButterKnife.findById(rootView, resID);
        popularTopArtistViews.add(artistImage);
    }

    private void bindAlbumView(int resID) {
        RhapsodyImageView albumImage = (RhapsodyImageView) ButterKnife.findById(rootView, resID);
        popularAlbumViews.add(albumImage);
    }

    private void loadTopArtists() {
        // Requests two artists, matching the two artist slots.
        DependenciesManager.get().getDataService().getTopArtistsInRandomOrder(null, 2, true,
                new TopArtistsCallback(this));
    }

    private void loadTopAlbums() {
        // Offset 0 and limit 4 fetch the top four chart albums, one per album slot; the third
        // album returned lands in albumImageView3.
        DependenciesManager.get().getDataService()
                .getAlbumCharts(null, 0, 4, new AlbumChartsCallback(this));
    }

    private void showAlbums(List<Album> albums) {
        topAlbums = albums;
        // Item i goes to slot i, so the number of results must not exceed the number of slots.
        for (int i = 0; i < albums.size(); i++) {
            bindItem(popularAlbumViews.get(i), albums.get(i));
        }
    }

    private void showArtists(List<Artist> artists) {
        topArtists = artists;
        for (int i = 0; i < artists.size(); i++) {
            bindItem(popularTopArtistViews.get(i), artists.get(i));
        }
    }

    /**
     * Storing the item as the view's tag is what lets onClick recover which content was tapped.
     */
    private void bindItem(RhapsodyImageView albumImage, ContentItem content) {
        albumImage.loadImage(content);
        albumImage.setTag(content);
        albumImage.setOnClickListener(this);
    }

    @OnClick(R.id.popular)
    public void openPopular() {
        Analytics.track(AnalyticsAction.POPULAR_MORE.trackingName);
        context.startActivity(new Intent(context, PopularPagerActivity.class));
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Only views passed through bindItem get this listener, so the tag is the ContentItem
        // stored there.
        ContentItem content = (ContentItem) tag;
        Analytics.track(AnalyticsAction.POPULAR_CONTENT.trackingName);
        Navigator.open(context, content.getId(),
                content.getName(), false);
    }
}
