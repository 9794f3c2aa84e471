/*
 * Wires a WelcomeActivity's views and click handlers from a source view, and undoes that wiring on
 * unbind. The constructor looks up the welcome text, the skip button and the next button, and
 * keeps the two buttons so unbind can detach their listeners. unbind may run only once per
 * binding.
 */
package com.zentevio.onboarding.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
    private WelcomeActivity target;
    private View viewButtonSkip;
    private View viewButtonNext;

    public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
        this.target = target;
        target.welcomeTv = Utils.findRequiredViewAsType(source, R.id.tv_welcome, "field 'welcomeTv'", TextView.class);
        // One lookup serves both the debugOnlySkipBtn field and the click handler. The debouncing
        // listener forwards clicks to onSkip.
        View view = Utils.findRequiredView(source, R.id.button_skip, "field 'debugOnlySkipBtn' and method 'onSkip'");
        target.debugOnlySkipBtn = Utils.castView(view, R.id.button_skip, "field 'debugOnlySkipBtn'", Button.class);
        this.viewButtonSkip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSkip();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_next, "method 'onNext'");
        this.viewButtonNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onNext();
            }
        });
    }

    @Override
    public void unbind() {
        WelcomeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first makes a second unbind throw instead of touching views that
            // were already released.
            this.target = null;
            target.welcomeTv = null;
            target.debugOnlySkipBtn = null;
            this.viewButtonSkip.setOnClickListener(null);
            this.viewButtonSkip = null;
            this.viewButtonNext.setOnClickListener(null);
            this.viewButtonNext = null;
        }
    }
}
