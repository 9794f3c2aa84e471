/*
 * Shows an upsell strip driven by an Upsell. The constructor inflates the layout and binds the
 * text view. bind then stores the screen and the Upsell, fills the text from getBody, and shows
 * the strip only when shouldShow is true and the body is non-empty. A tap reports an
 * UpsellClickEvent tagged "omnibar" and then lets the Upsell act on the current activity.
 */
package com.zentevio.upsell.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirara.torraria.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.reporting.analytics.events.UpsellClickEvent;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.util.view.ViewUtils;

import o.Upsell;

/**
 * Upsell strip whose text and visibility come from the Upsell passed to bind. Clicks depend
 * on bind having run first.
 */
public class Omnibar extends FrameLayout {
    @BindView(R.id.omnibar_text)
    TextView upsellTv;

    Upsell presenter;
    Screen reporter;

    public Omnibar(Context context, AttributeSet attrs) {
        // Passes defStyle 0, which applies no default style attribute.
        this(context, attrs, 0);
    }

    public Omnibar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with this as the root adds the layout's views as children, so ButterKnife.bind
        // can find omnibar_text in the next step.
        LayoutInflater.from(context).inflate(R.layout.omnibar, this);
        ButterKnife.bind(this);
    }

    public void bind(Screen screen, Upsell presenter) {
        this.presenter = presenter;
        reporter = screen;
        final Context context = getContext();
        String upsellText = presenter.getBody(context);
        // For example, shouldShow true with an empty body still hides the strip. The text is set
        // either way.
        ViewUtils.setVisible(this, presenter.shouldShow(context) && !TextUtils.isEmpty(upsellText));
        upsellTv.setText(upsellText);
    }

    @OnClick(R.id.omnibar_text)
    void startUpgrade() {
        // The click is reported before performAction runs, so it is logged even if the action
        // leaves the screen.
        DependenciesManager.get().getEventReporter().report(new UpsellClickEvent(reporter, "omnibar", presenter.getReportingName(getContext())));
        presenter.performAction(BaseActivity.getCurrentActivity());
    }
}
