/*
 * A drawer footer view that inflates its own layout, binds three buttons and shows each only while
 * its feature applies: kids mode enabled, car mode active or track matching available. Every
 * button click first forwards the clicked view to the listener set through setOnItemClickListener.
 * It then records an analytics event and switches the app mode or, for track matching, opens the
 * overlay or asks for permission. refreshButtons reads the current state again and can be called
 * whenever that state may have changed.
 */
package com.zentevio.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentevio.R;
import com.zentevio.activity.TrackMatchActivity;
import com.zentevio.util.view.ViewUtils;

import common.Analytics;
import common.AppMode;
import com.zentevio.modes.ModesManager;
import o.DrawerEvents;
import o.KidsModeHelper;
import o.ShazamHelper;

public class MenuDrawerFooter extends FrameLayout {
    @Bind(R.id.btn_kids)
    View kidsButton;
    @Bind(R.id.btn_car)
    View carButton;
    @Bind(R.id.btn_track_match)
    View trackMatchButton;

    /**
     * Null until setOnItemClickListener is called; clicks still run their own action without it.
     */
    private View.OnClickListener clickListener;

    public MenuDrawerFooter(Context context) {
        this(context, null, 0);
    }

    public MenuDrawerFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuDrawerFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this view before ButterKnife.bind, which looks the
        // buttons up among its children; refreshButtons then depends on those fields being set.
        LayoutInflater.from(context).inflate(R.layout.drawer_menu_footer, this);
        ButterKnife.bind(this);
        refreshButtons();
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void refreshButtons() {
        ViewUtils.setVisible(kidsButton, KidsModeHelper.isKidsModeEnabled(getContext()));
        ViewUtils.setVisible(carButton, ModesManager.isModeActive(AppMode.CAR, getContext()));
        ViewUtils.setVisible(trackMatchButton, ShazamHelper.isAvailable());
    }

    @OnClick(R.id.btn_kids)
    public void startKidsMode(View v) {
        dispatchClick(v);
        Analytics.track(DrawerEvents.DrawerAction.KIDS_MODE.eventName);
        ModesManager.setMode(AppMode.KIDS);
    }

    @OnClick(R.id.btn_car)
    public void startCarMode(View v) {
        dispatchClick(v);
        Analytics.track(DrawerEvents.DrawerAction.CAR_MODE.eventName);
        ModesManager.setMode(AppMode.CAR);
    }

    @OnClick(R.id.btn_track_match)
    public void startTrackMatch(View v) {
        dispatchClick(v);
        Analytics.track(DrawerEvents.DrawerAction.SHAZAM.eventName);
        // The overlay opens only when permission is already held; otherwise this click only
        // requests it.
        if (ShazamHelper.hasPermission(getContext())) {
            launchShazamOverlay();
        } else {
            ShazamHelper.requestPermission(getContext());
        }
    }

    private void launchShazamOverlay() {
        getContext().startActivity(TrackMatchActivity.createIntent(getContext(), true));
    }

    private void dispatchClick(View v) {
        final View.OnClickListener listener = this.clickListener;
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
