/*
 * Binds HomeSlideFragment's image and title views from the fragment's view and attaches debounced
 * click listeners: slide_container calls slideClick and play_icon calls playClick. unbind nulls
 * the two fields, detaches both listeners and forgets the target, so a second call throws
 * IllegalStateException.
 */
package com.zentevio.home.slideshow;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torderia.sdk.R;
import com.zentevio.ibex.view.NeverBlankImageView;

/**
 * The image id resolves through com.torderia.sdk.R and the rest through com.prirara.torraria.R,
 * matching the field annotations. All four views are required.
 */
public class HomeSlideFragment_ViewBinding implements Unbinder {
    private HomeSlideFragment target;

    /**
     * Held only so unbind can remove the listeners set here.
     */
    private View slideContainerView;
    private View playIconView;

    public HomeSlideFragment_ViewBinding(HomeSlideFragment target, View source) {
        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", NeverBlankImageView.class);
        target.slideTitleTv = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.slide_title, "field 'slideTitleTv'", TextView.class);

        slideContainerView = Utils.findRequiredView(source, com.prirara.torraria.R.id.slide_container, "method 'slideClick'");
        slideContainerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Calls the package-private slideClick, which forwards to the subclass's
                // onSlideClick.
                target.slideClick();
            }
        });

        playIconView = Utils.findRequiredView(source, com.prirara.torraria.R.id.play_icon, "method 'playClick'");
        playIconView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // playClick reports the play event and then starts the subclass's playback.
                target.playClick();
            }
        });
    }

    @Override
    public void unbind() {
        HomeSlideFragment target = this.target;
        // A null target means unbind already ran, and the check comes before any field is cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.slideTitleTv = null;

        slideContainerView.setOnClickListener(null);
        slideContainerView = null;
        playIconView.setOnClickListener(null);
        playIconView = null;
    }
}
