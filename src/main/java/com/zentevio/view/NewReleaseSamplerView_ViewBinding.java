/*
 * Unbinder that wires up NewReleaseSamplerView. Its constructor finds each required child in
 * source, assigns the target's view fields and image lists, and attaches click listeners to the
 * top and bottom areas that call play and openDetails. unbind reverses this once by nulling the
 * fields and detaching the listeners; a second call throws. The playView and openDetailsView
 * fields exist so unbind can reach the views whose listeners it must clear.
 */
package com.zentevio.view;

import android.view.View;
import android.widget.TextView;

import com.prirara.torraria.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentevio.ibex.view.RhapsodyImageView;

public class NewReleaseSamplerView_ViewBinding implements Unbinder {

    private NewReleaseSamplerView target;

    private View playView;

    private View openDetailsView;

    public NewReleaseSamplerView_ViewBinding(NewReleaseSamplerView target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an exception naming the field when the id is absent or the
        // view has a different type, so a layout mismatch shows up at bind time.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
        target.subtitleTv = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.subtitle, "field 'subtitleTv'", TextView.class);
        view = Utils.findRequiredView(source, com.prirara.torraria.R.id.new_release_sampler_top, "method 'play'");
        playView = view;
        // DebouncingOnClickListener drops clicks that follow too closely after a previous one, so
        // a quick double tap calls play once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.play();
            }
        });
        view = Utils.findRequiredView(source, com.prirara.torraria.R.id.new_release_sampler_bottom, "method 'openDetails'");
        openDetailsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.openDetails();
            }
        });
        // listFilteringNull builds the list from the found views in id order. This makes
        // artist_image1 index 0 and artist_image2 index 1, which is the order setAlbums and
        // setTracks fill them.
        target.artistImages = Utils.listFilteringNull(
                Utils.<RhapsodyImageView>findRequiredViewAsType(source, com.prirara.torraria.R.id.artist_image1, "field 'artistImages'", RhapsodyImageView.class),
                Utils.<RhapsodyImageView>findRequiredViewAsType(source, com.prirara.torraria.R.id.artist_image2, "field 'artistImages'", RhapsodyImageView.class));
        target.albumImages = Utils.listFilteringNull(
                Utils.<RhapsodyImageView>findRequiredViewAsType(source, com.prirara.torraria.R.id.album_image_1, "field 'albumImages'", RhapsodyImageView.class),
                Utils.<RhapsodyImageView>findRequiredViewAsType(source, com.prirara.torraria.R.id.album_image_2, "field 'albumImages'", RhapsodyImageView.class),
                Utils.<RhapsodyImageView>findRequiredViewAsType(source, com.prirara.torraria.R.id.album_image_3, "field 'albumImages'", RhapsodyImageView.class),
                Utils.<RhapsodyImageView>findRequiredViewAsType(source, com.prirara.torraria.R.id.album_image_4, "field 'albumImages'", RhapsodyImageView.class));
    }

    @Override
    public void unbind() {
        NewReleaseSamplerView target = this.target;
        // Because target is nulled right after this check, this method works once; any repeated
        // call is caught here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.subtitleTv = null;
        target.artistImages = null;
        target.albumImages = null;

        playView.setOnClickListener(null);
        playView = null;

        openDetailsView.setOnClickListener(null);
        openDetailsView = null;
    }
}
