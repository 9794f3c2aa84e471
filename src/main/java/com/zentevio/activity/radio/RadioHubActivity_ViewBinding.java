/*
 * Binds RadioHubActivity's views and click handlers in the ButterKnife view-binding style. The
 * constructor looks up three annotated views and attaches debouncing click listeners to three
 * buttons, each of which calls one of the activity's handler methods. unbind detaches all of this
 * again. The binding keeps the target and the button views so unbind can clear them, and it is
 * single-use: a second unbind is rejected.
 */
package com.zentevio.activity.radio;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.recycler.carousel.RecyclerCarousel;
import com.zentevio.view.slideshow.ContentSlideshow;

public class RadioHubActivity_ViewBinding implements Unbinder {
    private RadioHubActivity target;

    /**
     * The button views are kept only so that unbind can remove their listeners.
     */
    private View btnMyStations;
    private View btnHistory;
    private View btnCreateStation;

    public RadioHubActivity_ViewBinding(final RadioHubActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws when its id is missing or the view has another type, so the
        // layout must contain all of these ids.
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.radio_hub_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
        target.recentRadioSlideshow = Utils.findRequiredViewAsType(source, R.id.recentRadioSlideshowView, "field 'recentRadioSlideshow'", ContentSlideshow.class);
        target.topStationsCarousel = Utils.findRequiredViewAsType(source, R.id.recyclerCarousel, "field 'topStationsCarousel'", RecyclerCarousel.class);
        view = Utils.findRequiredView(source, R.id.btn_my_stations, "method 'openStations'");
        btnMyStations = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double
        // tap opens the screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openStations();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_history, "method 'openHistory'");
        btnHistory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openHistory();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_create_station, "method 'openCreateStation'");
        btnCreateStation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openCreateStation();
            }
        });
    }

    @Override
    public void unbind() {
        RadioHubActivity target = this.target;
        // Nulling target first makes any later call fail here rather than touching already cleared
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nestedScrollView = null;
        target.recentRadioSlideshow = null;
        target.topStationsCarousel = null;

        // Listeners are removed before the references are dropped, so the buttons no longer call
        // into the released activity.
        btnMyStations.setOnClickListener(null);
        btnMyStations = null;
        btnHistory.setOnClickListener(null);
        btnHistory = null;
        btnCreateStation.setOnClickListener(null);
        btnCreateStation = null;
    }
}
