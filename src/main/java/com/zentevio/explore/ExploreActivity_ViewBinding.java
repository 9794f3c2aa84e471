/*
 * Binds the Explore activity's view fields to views found by id in the given root view, and clears
 * them again on unbind. The constructor looks up all eight views; for each one that is missing or
 * of the wrong type, the library lookup throws, naming the field in its message. unbind can
 * succeed only once; a second call throws because the stored target has already been cleared.
 */
package com.zentevio.explore;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.view.AlbumsPreviewView;
import com.zentevio.view.ArtistsPreviewView;
import com.zentevio.view.SlideshowView;
import com.zentevio.view.TracksCardsPreviewView;

public class ExploreActivity_ViewBinding implements Unbinder {

    /**
     * Null after unbind; its being null is how a repeat unbind is detected.
     */
    private ExploreActivity target;

    public ExploreActivity_ViewBinding(ExploreActivity target, View view) {
        this.target = target;

        // The quoted string is the field description used only in the error when the view is
        // missing or of the wrong type.
        target.nestedScrollView = Utils.findRequiredViewAsType(view, R.id.explore_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
        // loadingView and contentContainer are only toggled for visibility, so they are bound as
        // plain View without a type check.
        target.loadingView = Utils.findRequiredView(view, R.id.loading, "field 'loadingView'");
        target.contentContainer = Utils.findRequiredView(view, R.id.content_container, "field 'contentContainer'");
        target.featuredSlideshowView = Utils.findRequiredViewAsType(view, R.id.featured_playlist_slideshow, "field 'featuredSlideshowView'", SlideshowView.class);
        target.newReleasesView = Utils.findRequiredViewAsType(view, R.id.new_releases, "field 'newReleasesView'", AlbumsPreviewView.class);
        target.topTracksView = Utils.findRequiredViewAsType(view, R.id.top_tracks, "field 'topTracksView'", TracksCardsPreviewView.class);
        target.topAlbumsView = Utils.findRequiredViewAsType(view, R.id.top_albums, "field 'topAlbumsView'", AlbumsPreviewView.class);
        target.topArtistsView = Utils.findRequiredViewAsType(view, R.id.top_artists, "field 'topArtistsView'", ArtistsPreviewView.class);
    }

    @Override
    public void unbind() {
        ExploreActivity target = this.target;
        // Guards against a second unbind: target is nulled just below, so the next call throws
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the activity drop its references to views of a layout that is
        // going away.
        target.nestedScrollView = null;
        target.loadingView = null;
        target.contentContainer = null;
        target.featuredSlideshowView = null;
        target.newReleasesView = null;
        target.topTracksView = null;
        target.topAlbumsView = null;
        target.topArtistsView = null;
    }
}
