/*
 * Wires AlbumActivity's header, list and app bar views in the ButterKnife style. The parent
 * binding runs first, then each required view is looked up under source and stored in the
 * activity's fields. Three views also get debouncing click listeners that forward to the
 * activity's handlers. Those views are kept in this object's own fields so unbind can detach the
 * listeners after nulling the activity's references, and a repeated unbind throws.
 */
package com.zentevio.album;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.prirara.torraria.R;
import com.zentevio.activity.CollapsingToolbarActivity_ViewBinding;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.recycler.ContentRecyclerLayout;

public class AlbumActivity_ViewBinding extends CollapsingToolbarActivity_ViewBinding {

    private AlbumActivity target;

    private View artistNameView;
    private View nonLibraryLinkView;
    private View albumInfoClickView;

    public AlbumActivity_ViewBinding(AlbumActivity target, View source) {
        super(target, source);

        this.target = target;

        target.albumHeaderRoot = Utils.findRequiredView(source, R.id.album_header_root,"field 'albumHeaderRoot'");
        target.albumImage = Utils.findRequiredViewAsType(source, R.id.album_image,"field 'albumImage'", RhapsodyImageView.class);
        target.albumTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_album_title,"field 'albumTitleTextView'", TextView.class);

        // The artist name view is both a field and a click target, so it is looked up once as a
        // plain View, cast for the field, and kept for unbind.
        View view = Utils.findRequiredView(source, R.id.tv_artist_name,"field 'artistNameTextView' and method 'onArtistClick'");
        target.artistNameTextView = Utils.castView(view,R.id.tv_artist_name,"field 'artistNameTextView'", TextView.class);
        artistNameView = view;
        // DebouncingOnClickListener is ButterKnife's listener that drops rapid repeat clicks
        // before they reach onArtistClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onArtistClick();
            }
        });

        target.albumYearIcon = Utils.findRequiredView(source, R.id.album_year_icon,"field 'albumYearIcon'");
        target.albumYearTextView = Utils.findRequiredViewAsType(source, R.id.tv_album_year,"field 'albumYearTextView'", TextView.class);

        view = Utils.findRequiredView(source, R.id.link_to_non_library,"field 'linkToNonLibraryView' and method 'onNonLibraryLinkClick'");
        target.linkToNonLibraryView = view;
        nonLibraryLinkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onNonLibraryLinkClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.album_info, "field 'albumInfoView' and method 'onAlbumInfoClick'");
        target.albumInfoView = view;
        albumInfoClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onAlbumInfoClick();
            }
        });

        // The list and app bar fields have no click handlers, so nothing for them is kept for
        // unbind.
        target.recyclerLayout = Utils.findRequiredViewAsType(source, R.id.recycler_layout, "field 'recyclerLayout'", ContentRecyclerLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    }

    @Override
    public void unbind() {
        AlbumActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.albumHeaderRoot = null;
        target.albumImage = null;
        target.albumTitleTextView = null;
        target.artistNameTextView = null;
        target.albumYearIcon = null;
        target.albumYearTextView = null;

        target.linkToNonLibraryView = null;
        target.albumInfoView = null;

        target.recyclerLayout = null;
        target.appBarLayout = null;

        // Listeners are removed through the saved views rather than the activity's fields, because
        // those fields were already set to null above.
        artistNameView.setOnClickListener(null);
        artistNameView = null;

        nonLibraryLinkView.setOnClickListener(null);
        nonLibraryLinkView = null;

        albumInfoClickView.setOnClickListener(null);
        albumInfoClickView = null;

        super.unbind();
    }
}
