/*
 * Supplies the shared lifecycle for home slideshow pages. onViewCreated restores the page id,
 * swaps the bottom ViewStub for the subclass layout, binds views, resets the destroyed flag, sets
 * the title and starts loading content. Taps on the slide container go to onSlideClick, while taps
 * on the play icon report an event and then start playback. A palette listener turns a generated
 * palette into a color and posts it with the page id on the shared event bus, and onDestroyView
 * marks the fragment destroyed and releases the bindings.
 */
package com.zentevio.home.slideshow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.palette.graphics.Palette;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.torderia.sdk.R;
import com.zentevio.RhapsodyApplication;
import com.zentevio.fragment.BaseFragment;
import com.zentevio.ibex.color.PaletteUtils;
import com.zentevio.ibex.view.NeverBlankImageView;
import com.zentevio.reporting.events.ScreenEvent.ReportingEvent;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.util.dependencies.DependenciesManager;

/**
 * Fragment representing a page in the slideshow on the home screen.
 * Provides a common way of binding title and image and general structure of layout.
 */
abstract class HomeSlideFragment extends BaseFragment {
    /**
     * Plain R here is com.torderia.sdk.R. The other ids are fully qualified to com.prirara.torraria.R.
     */
    @BindView(R.id.image)
    NeverBlankImageView imageView;

    @BindView(com.prirara.torraria.R.id.slide_title)
    TextView slideTitleTv;

    private Unbinder unbinder;
    /**
     * Set by setPageId or restored from saved state; it tags each posted SlideColorEvent with this
     * page.
     */
    private String pageId;
    /**
     * Checked by subclasses whose loads complete asynchronously, so results that arrive after
     * onDestroyView do not touch unbound views.
     */
    protected boolean destroyed = false;

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.prirara.torraria.R.layout.fragment_home_slide, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        restorePageId(savedInstanceState);
        // Must come before ButterKnife.bind so that views inside the bottom layout exist when the
        // fields are looked up.
        inflateBottomStub(view);
        unbinder = ButterKnife.bind(this, view);
        // Reset on each view creation, because the same fragment instance can get a new view after
        // onDestroyView has set the flag.
        destroyed = false;
        bindSlideTitle();
        loadContent();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("bundleKeyPageId", pageId);
    }

    private void restorePageId(Bundle savedInstanceState) {
        // A page id already set through setPageId takes precedence over the saved one.
        if (pageId == null && savedInstanceState != null
                && savedInstanceState.containsKey("bundleKeyPageId")) {
            pageId = savedInstanceState.getString("bundleKeyPageId");
        }
    }

    private void inflateBottomStub(View rootView) {
        ViewStub viewStub = rootView.findViewById(com.prirara.torraria.R.id.bottom_stub);
        viewStub.setLayoutResource(getBottomLayoutId());
        viewStub.inflate();
    }

    private void bindSlideTitle() {
        String title = getSlideTitle();
        slideTitleTv.setText(title);
    }

    protected abstract String getSlideTitle();

    protected abstract void onSlideClick();

    protected abstract void startPlayback();

    @OnClick(com.prirara.torraria.R.id.slide_container)
    void slideClick() {
        onSlideClick();
    }

    @OnClick(com.prirara.torraria.R.id.play_icon)
    void playClick() {
        // The play event is reported under Screen.HOME before playback starts.
        String playEvent = getPlayReportName();
        reportPlay(playEvent);
        startPlayback();
    }

    protected abstract String getPlayReportName();

    protected void reportPlay(String event) {
        eventReporter.report(new ReportingEvent(Screen.HOME, event));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyed = true;
        // After this call the bound fields are null, which is why destroyed is set here for late
        // callbacks to check.
        unbinder.unbind();
    }

    protected abstract void loadContent();

    protected abstract int getBottomLayoutId();

    protected Palette.PaletteAsyncListener colorPaletteListener = new Palette.PaletteAsyncListener() {
        @Override
        public void onGenerated(Palette palette) {
            int color = PaletteUtils.getColor(RhapsodyApplication.getAppContext(), palette);
            SlideColorEvent slideColorEvent = new SlideColorEvent(color, pageId);
            DependenciesManager.get().getEventBus().post(slideColorEvent);
        }
    };
}
