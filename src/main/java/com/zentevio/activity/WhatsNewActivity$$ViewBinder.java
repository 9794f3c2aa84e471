package com.zentevio.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zentevio.R;

/**
 * Binds what's new's header and buttons containers, where the layout has them (the rebrand intro's
 * does; the plain screen's doesn't).
 */
public class WhatsNewActivity$$ViewBinder<T extends WhatsNewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.headerContainer = (View) finder.findOptionalView(source, R.id.header_container, "field 'headerContainer'");
        target.buttonsContainer = (View) finder.findOptionalView(source, R.id.buttons_container, "field 'buttonsContainer'");
    }

    @Override
    public void unbind(T target) {
        target.headerContainer = null;
        target.buttonsContainer = null;
    }
}
