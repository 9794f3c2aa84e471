/*
 * Connects the activity's annotated view fields to views found under a root view and sends the
 * dismiss view's clicks to the activity's dismiss method. The constructor fills every field and
 * keeps the dismiss view so that unbind can remove its listener. unbind then nulls each field, and
 * it can run only once, because a second call finds target null and throws.
 */
package com.zentevio.upsell.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class LegacyUpsellActivity_ViewBinding implements Unbinder {
    private LegacyUpsellActivity target;
    private View dismissView;

    /**
     * Every lookup is required, so a missing id fails binding, with the given field description in
     * the error. The dismiss view is looked up once and then cast, because it serves both a field
     * and the click method.
     */
    public LegacyUpsellActivity_ViewBinding(LegacyUpsellActivity legacyUpsellActivity, View view) {
        this.target = legacyUpsellActivity;
        legacyUpsellActivity._subscribeBtn = Utils.findRequiredViewAsType(view,
                R.id.subscribe, "field '_subscribeBtn'", TextView.class);
        View dismissButton = Utils.findRequiredView(view, R.id.dismiss,
                "field '_dismissBtn' and method 'dismiss'");
        legacyUpsellActivity._dismissBtn = Utils.castView(dismissButton, R.id.dismiss,
                "field '_dismissBtn'", TextView.class);
        this.dismissView = dismissButton;
        // DebouncingOnClickListener drops rapid repeat taps, so a double tap calls dismiss, and
        // logs a cancel, only once.
        dismissButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                legacyUpsellActivity.dismiss();
            }
        });
        legacyUpsellActivity._upsellSubtext = Utils.findRequiredViewAsType(view,
                R.id.upsell_subtext, "field '_upsellSubtext'", TextView.class);
        legacyUpsellActivity._upsellSpecialText = Utils.findRequiredViewAsType(view,
                R.id.special_text, "field '_upsellSpecialText'", TextView.class);
        legacyUpsellActivity._upsellReason = Utils.findRequiredViewAsType(view,
                R.id.upsell_reason, "field '_upsellReason'", TextView.class);
        legacyUpsellActivity.upsellBodyContainer = Utils.findRequiredView(view,
                R.id.upsell_body_container, "field 'upsellBodyContainer'");
        legacyUpsellActivity.upsellProgressSpinner = Utils
                .findRequiredViewAsType(view, R.id.progress_bar, "field 'upsellProgressSpinner'",
                        ProgressBar.class);
        legacyUpsellActivity.bulletsContainer = Utils.findRequiredView(view, R.id.bullets_container,
                "field 'bulletsContainer'");
        legacyUpsellActivity.bulletIcon1 = Utils.findRequiredViewAsType(view, R.id.icon1,
                "field 'bulletIcon1'", TextView.class);
        legacyUpsellActivity.bulletIcon2 = Utils.findRequiredViewAsType(view, R.id.icon2,
                "field 'bulletIcon2'", TextView.class);
        legacyUpsellActivity.bulletIcon3 = Utils.findRequiredViewAsType(view, R.id.icon3,
                "field 'bulletIcon3'", TextView.class);
        legacyUpsellActivity.bulletText1 = Utils.findRequiredViewAsType(view,
                R.id.bullet1, "field 'bulletText1'", TextView.class);
        legacyUpsellActivity.bulletText2 = Utils.findRequiredViewAsType(view,
                R.id.bullet2, "field 'bulletText2'", TextView.class);
        legacyUpsellActivity.bulletText3 = Utils.findRequiredViewAsType(view,
                R.id.bullet3, "field 'bulletText3'", TextView.class);
    }

    /**
     * target also marks whether binding is still active. It is cleared first, then every field,
     * then the dismiss listener, so nothing here still refers to the activity or its views.
     */
    @Override
    public void unbind() {
        LegacyUpsellActivity legacyUpsellActivity = this.target;
        if (legacyUpsellActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        legacyUpsellActivity._subscribeBtn = null;
        legacyUpsellActivity._dismissBtn = null;
        legacyUpsellActivity._upsellSubtext = null;
        legacyUpsellActivity._upsellSpecialText = null;
        legacyUpsellActivity._upsellReason = null;
        legacyUpsellActivity.upsellBodyContainer = null;
        legacyUpsellActivity.upsellProgressSpinner = null;
        legacyUpsellActivity.bulletsContainer = null;
        legacyUpsellActivity.bulletIcon1 = null;
        legacyUpsellActivity.bulletIcon2 = null;
        legacyUpsellActivity.bulletIcon3 = null;
        legacyUpsellActivity.bulletText1 = null;
        legacyUpsellActivity.bulletText2 = null;
        legacyUpsellActivity.bulletText3 = null;
        View view = this.dismissView;
        view.setOnClickListener(null);
        this.dismissView = null;
    }
}
