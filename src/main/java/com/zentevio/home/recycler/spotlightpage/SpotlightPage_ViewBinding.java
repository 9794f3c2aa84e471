/*
 * Binds SpotlightPage's views from a slide's root view and wires three click targets to its
 * package-private handlers: see_more to seeMore, root_view to onRootViewClick and play_icon to
 * playTracks. The see_more view serves both as the header field and as a click target. unbind
 * reverses all of this and may run only once per binding.
 */
package com.zentevio.home.recycler.spotlightpage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.home.view.SpotlightSlideHeaderView;
import com.zentevio.ibex.view.NeverBlankImageView;

public class SpotlightPage_ViewBinding implements Unbinder {
    private SpotlightPage target;

    /**
     * Kept so unbind can detach the listeners after the target's fields have been cleared.
     */
    private View seeMoreView;
    private View rootView;
    private View playIconView;

    public SpotlightPage_ViewBinding(SpotlightPage target, View source) {
        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.spotlight_slide_image, "field 'imageView'", NeverBlankImageView.class);
        View seeMoreButton = Utils.findRequiredView(source, R.id.see_more, "field 'header' and method 'seeMore'");
        target.header = Utils.castView(seeMoreButton, R.id.see_more, "field 'header'", SpotlightSlideHeaderView.class);
        seeMoreView = seeMoreButton;
        // Debounced so that rapid repeated taps are not all delivered to the page.
        seeMoreButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.seeMore();
            }
        });
        // Only this view is looked up as optional, because the title layout chosen by the page may
        // not contain bottom_title; every other lookup throws if its id is missing.
        target.titleTv = Utils.findOptionalViewAsType(source, R.id.bottom_title, "field 'titleTv'", TextView.class);
        target.subtitleTv = Utils.findRequiredViewAsType(source, R.id.bottom_subtitle, "field 'subtitleTv'", TextView.class);
        target.playlistBadgeImageView = Utils.findRequiredViewAsType(source, R.id.playlist_badge, "field 'playlistBadgeImageView'", ImageView.class);

        rootView = Utils.findRequiredView(source, R.id.root_view, "method 'onRootViewClick'");
        rootView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onRootViewClick();
            }
        });

        playIconView = Utils.findRequiredView(source, R.id.play_icon, "method 'playTracks'");
        playIconView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.playTracks();
            }
        });
    }

    @Override
    public void unbind() {
        SpotlightPage target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.header = null;
        target.titleTv = null;
        target.subtitleTv = null;
        target.playlistBadgeImageView = null;

        // The listeners are removed too, so the views no longer hold references back to the
        // cleared page.
        seeMoreView.setOnClickListener(null);
        seeMoreView = null;
        rootView.setOnClickListener(null);
        rootView = null;
        playIconView.setOnClickListener(null);
        playIconView = null;
    }
}
