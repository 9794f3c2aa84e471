/*
 * Frame layout for the player that inflates its own layout in the constructor and is given an
 * Upsell afterwards through setup. setup fills the body and action texts and keeps the title view
 * for callers to fill. A tap on the action logs a PLAYER placement event and then runs the
 * upsell's action against the current foreground activity.
 */
package com.zentevio.upsell.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zentevio.R;
import com.zentevio.activity.BaseActivity;

import common.AppConfig;
import o.UpsellEvents;
import o.Placement;
import common.Analytics;
import o.Upsell;

public class PlayerUpsellView extends FrameLayout implements View.OnClickListener {

    private Upsell upsell;

    private TextView actionButton;
    private TextView bodyView;
    private TextView titleView;

    public PlayerUpsellView(Context context) {
        this(context, null);
    }

    public PlayerUpsellView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerUpsellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.player_upsell_view, this);
    }

    /**
     * Must be called before any click, because upsell stays null until then and onActionClicked
     * dereferences it. The title view is only looked up here, and its text is left for the caller
     * through getTitleView.
     */
    public void setup(Upsell upsell){
        this.upsell = upsell;

        titleView = (TextView) this.findViewById(R.id.upsellTitle);
        bodyView = (TextView) this.findViewById(R.id.upsellBody);
        bodyView.setText(upsell.getBody(getContext()));
        actionButton = (TextView) this.findViewById(R.id.upsellAction);
        // When frictionless is off, the button still shows its text but has no listener, so taps
        // do nothing.
        if(AppConfig.isFrictionlessEnabled()) {
            actionButton.setOnClickListener(this);
        }
        actionButton.setText(upsell.getAction(getContext()));

    }

    @Override
    public void onClick(View v) {
        onActionClicked();
    }

    public TextView getTitleView(){
        return titleView;
    }

    private void onActionClicked() {
        openPlayerFullScreen();
        // Uses the global current activity rather than this view's context; that activity may be
        // null.
        upsell.performAction(BaseActivity.getCurrentActivity());
    }

    private void openPlayerFullScreen() {
        Analytics.track(UpsellEvents.forPlacement(getContext(), Placement.PLAYER));
    }
}
