/*
 * Binds FeaturedPostBox's views for ButterKnife. It finds the required view by id and gives it a
 * click listener, built with this binder and the target, for the target's playPostContent.
 * Unbinding does nothing.
 */
package com.zentevio.view;

import android.view.View;

import butterknife.ButterKnife;

import common.PlayPostClickListener;

public class FeaturedPostBox$$ViewBinder<T extends FeaturedPostBox> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The text names the bound method for the error findRequiredView reports when the view is
        // absent.
        view = (View) finder.findRequiredView(source, 2131689876, "method 'playPostContent'");
        view.setOnClickListener(new PlayPostClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
    }
}
