/*
 * Binds WhatsNewActivity's pager and next/done text switcher from the given root, and makes the
 * next button call onNextTapped; missing views fail at bind time. unbind clears both fields,
 * detaches the click listener and drops the target, so calling it twice throws.
 */
package com.zentevio.activity;

import android.view.View;
import android.widget.TextSwitcher;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.view.pager.whatsnew.WhatsNewPager;

public class WhatsNewActivity_ViewBinding implements Unbinder {
    private WhatsNewActivity target;

    /**
     * Kept so unbind can remove the button's click listener.
     */
    private View nextButton;

    public WhatsNewActivity_ViewBinding(final WhatsNewActivity target, View source) {
        this.target = target;

        target.whatsNewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'whatsNewPager'", WhatsNewPager.class);
        target.nextDoneTextSwitcher = Utils.findRequiredViewAsType(source, R.id.text_switcher_next_done, "field 'nextDoneTextSwitcher'", TextSwitcher.class);
        nextButton = Utils.findRequiredView(source, R.id.btn_next, "method 'onNextTapped'");
        // ButterKnife's debouncing listener filters rapid repeat taps before calling onNextTapped.
        nextButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onNextTapped();
            }
        });
    }

    @Override
    public void unbind() {
        WhatsNewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.whatsNewPager = null;
        target.nextDoneTextSwitcher = null;

        nextButton.setOnClickListener(null);
        nextButton = null;
    }
}
