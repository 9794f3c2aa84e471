/*
 * Connects CarModeIntroActivity's header text field and its two buttons to the inflated layout.
 * bind stores the header view in the activity field and attaches a continue listener and a
 * no-thanks listener, each given the binder and the target; unbind clears the only stored field.
 */
package com.zentevio.activity.carmode;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zentevio.R;

import common.ContinueClickListener;
import common.NoThanksClickListener;

public class CarModeIntroActivity$$ViewBinder<T extends CarModeIntroActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.headerText = finder.castView((View) finder.findRequiredView(source, R.id.intro_body_header_text, "field 'headerText'"), R.id.intro_body_header_text, "field 'headerText'");
        View view = finder.findRequiredView(source, R.id.continue_button, "method 'continueButtonOnClick'");
        view.setOnClickListener(new ContinueClickListener(this, target));
        view = finder.findRequiredView(source, R.id.no_thanks_button, "method 'noThanksButtonOnClick'");
        view.setOnClickListener(new NoThanksClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        target.headerText = null;
    }
}
