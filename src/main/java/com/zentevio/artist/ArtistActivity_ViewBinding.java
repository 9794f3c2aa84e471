/*
 * Connects ArtistActivity's annotated view fields and click handlers to the inflated layout and
 * undoes that on unbind. The constructor finds each view by id, casts it to its field's type and
 * stores it on the target. Each clickable view gets a DebouncingOnClickListener that calls the
 * matching handler and is also kept in this object, so unbind can detach its listener. Unbind
 * works only once: it drops the target reference, nulls every bound field, removes every listener
 * and then lets the superclass unbind its own views.
 */
package com.zentevio.artist;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.activity.CollapsingToolbarActivity_ViewBinding;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.profile.view.TrackLimitedSizeListView;
import com.zentevio.view.AlbumLimitedSizeListView;
import com.zentevio.view.ArtistLimitedSizeListView;

public class ArtistActivity_ViewBinding extends CollapsingToolbarActivity_ViewBinding {
    /**
     * Set in the constructor and cleared by unbind; its null state marks the bindings as already
     * cleared.
     */
    private ArtistActivity target;

    /**
     * Views kept only so unbind can remove their click listeners, even after the target's fields
     * are nulled.
     */
    private View infoClickView;
    private View radioClickView;
    private View playIconClickView;
    private View discoverFansClickView;
    private View libraryContentClickView;
    private View topTracksHeaderClickView;
    private View albumsHeaderClickView;
    private View similarArtistsHeaderClickView;

    public ArtistActivity_ViewBinding(ArtistActivity target, View source) {
        // The superclass binds its own views first, before this class fills the artist screen's
        // fields.
        super(target, source);

        this.target = target;

        // findRequiredView fails with the quoted description when the id is missing from the
        // layout.
        target.artistHeaderRoot = Utils.findRequiredView(source, R.id.artist_header_root, "field 'artistHeaderRoot'");
        target.artistImageView = Utils.findRequiredViewAsType(source, R.id.artist_image, "field 'artistImageView'", RhapsodyImageView.class);
        target.artistNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_artist_name, "field 'artistNameTextView'", TextView.class);
        target.artistGenreTextView = Utils.findRequiredViewAsType(source, R.id.tv_artist_genre, "field 'artistGenreTextView'", TextView.class);

        // The description names both the field and the click method, so a missing view identifies
        // both uses.
        View infoTextView = Utils.findRequiredView(source, R.id.info, "field 'infoTextView' and method 'onInfoClick'");
        // castView checks the found view against TextView before it is stored in the field.
        target.infoTextView = Utils.castView(infoTextView, R.id.info, "field 'infoTextView'", TextView.class);
        infoClickView = infoTextView;
        // The debouncing listener filters rapid repeat clicks before forwarding one to
        // onInfoClick.
        infoTextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onInfoClick();
            }
        });

        View radioTextView = Utils.findRequiredView(source, R.id.radio, "field 'radioTextView' and method 'onRadioClick'");
        target.radioTextView = Utils.castView(radioTextView, R.id.radio, "field 'radioTextView'", TextView.class);
        radioClickView = radioTextView;
        radioTextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onRadioClick();
            }
        });

        View playIconContainerTextView = Utils.findRequiredView(source, R.id.play_icon_container, "field 'playIconContainerTextView' and method 'onPlayIconContainerClick'");
        target.playIconContainerTextView = Utils.castView(playIconContainerTextView, R.id.play_icon_container, "field 'playIconContainerTextView'", TextView.class);
        playIconClickView = playIconContainerTextView;
        playIconContainerTextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onPlayIconContainerClick();
            }
        });

        // Section containers and labels are bound without listeners; ArtistActivity changes their
        // visibility and text after data arrives.
        target.topTracksContainerView = Utils.findRequiredView(source, R.id.top_tracks_container, "field 'topTracksContainerView'");
        target.albumsContainerView = Utils.findRequiredView(source, R.id.albums_container, "field 'albumsContainerView'");
        target.txtAlbumsSectionLabel = Utils.findRequiredViewAsType(source, R.id.header_albums_label, "field 'txtAlbumsSectionLabel'", TextView.class);
        target.similarArtistsContainerView = Utils.findRequiredView(source, R.id.similar_artists_container, "field 'similarArtistsContainerView'");
        target.txtSimilarArtistsSectionLabel = Utils.findRequiredViewAsType(source, R.id.header_similar_artists_label, "field 'txtSimilarArtistsSectionLabel'", TextView.class);

        target.topTracksListView = Utils.findRequiredViewAsType(source, R.id.top_tracks_list, "field 'topTracksListView'", TrackLimitedSizeListView.class);
        target.albumsListView = Utils.findRequiredViewAsType(source, R.id.albums_list, "field 'albumsListView'", AlbumLimitedSizeListView.class);
        target.albumsListViewSecondRow = Utils.findRequiredViewAsType(source, R.id.albums_list_second_row, "field 'albumsListViewSecondRow'", AlbumLimitedSizeListView.class);
        target.similarArtistsListView = Utils.findRequiredViewAsType(source, R.id.similar_artists_list, "field 'similarArtistsListView'", ArtistLimitedSizeListView.class);

        View discoverFansTextView = Utils.findRequiredView(source, R.id.discover_fans, "field 'discoverFansTextView' and method 'onDiscoverFansClick'");
        target.discoverFansTextView = Utils.castView(discoverFansTextView, R.id.discover_fans, "field 'discoverFansTextView'", TextView.class);
        discoverFansClickView = discoverFansTextView;
        discoverFansTextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onDiscoverFansClick();
            }
        });

        View libraryContentSection = Utils.findRequiredView(source, R.id.library_content, "field 'libraryContentSection' and method 'openLibraryContent'");
        // Stored without a cast because the field is a plain View.
        target.libraryContentSection = libraryContentSection;
        libraryContentClickView = libraryContentSection;
        libraryContentSection.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.openLibraryContent();
            }
        });

        // The see-all headers are bound only for clicks and have no field on the target.
        topTracksHeaderClickView = Utils.findRequiredView(source, R.id.header_top_tracks, "method 'onSeeAllTopTracksClick'");
        topTracksHeaderClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSeeAllTopTracksClick();
            }
        });

        albumsHeaderClickView = Utils.findRequiredView(source, R.id.header_albums, "method 'onSeeAllAlbumsClick'");
        albumsHeaderClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSeeAllAlbumsClick();
            }
        });

        similarArtistsHeaderClickView = Utils.findRequiredView(source, R.id.header_similar_artists, "method 'onSeeAllSimilarArtistsClick'");
        similarArtistsHeaderClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSeeAllSimilarArtistsClick();
            }
        });
    }

    @Override
    public void unbind() {
        ArtistActivity target = this.target;
        // A second unbind finds the target already null and throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so any later unbind call sees the cleared state.
        this.target = null;

        target.artistHeaderRoot = null;
        target.artistImageView = null;
        target.artistNameTextView = null;
        target.artistGenreTextView = null;
        target.infoTextView = null;
        target.radioTextView = null;
        target.playIconContainerTextView = null;
        target.topTracksContainerView = null;
        target.albumsContainerView = null;
        target.txtAlbumsSectionLabel = null;
        target.similarArtistsContainerView = null;
        target.txtSimilarArtistsSectionLabel = null;
        target.topTracksListView = null;
        target.albumsListView = null;
        target.albumsListViewSecondRow = null;
        target.similarArtistsListView = null;
        target.discoverFansTextView = null;
        target.libraryContentSection = null;

        // Each kept view has its listener removed, so the views no longer reach the activity's
        // handlers.
        infoClickView.setOnClickListener(null);
        infoClickView = null;
        radioClickView.setOnClickListener(null);
        radioClickView = null;
        playIconClickView.setOnClickListener(null);
        playIconClickView = null;
        discoverFansClickView.setOnClickListener(null);
        discoverFansClickView = null;
        libraryContentClickView.setOnClickListener(null);
        libraryContentClickView = null;
        topTracksHeaderClickView.setOnClickListener(null);
        topTracksHeaderClickView = null;
        albumsHeaderClickView.setOnClickListener(null);
        albumsHeaderClickView = null;
        similarArtistsHeaderClickView.setOnClickListener(null);
        similarArtistsHeaderClickView = null;

        // Runs last so the superclass clears its own bindings after this class's.
        super.unbind();
    }
}
