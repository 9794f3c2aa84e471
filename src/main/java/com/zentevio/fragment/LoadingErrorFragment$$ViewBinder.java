/*
 * Binds LoadingErrorFragment's message and retry text views from a source, with findRequiredView
 * for each, and routes retry clicks through a RetryClickListener that holds the binder and the
 * target; unbind clears both fields.
 */
package com.zentevio.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import common.RetryClickListener;

public class LoadingErrorFragment$$ViewBinder<T extends LoadingErrorFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.errorMessageTv = (TextView) finder.castView((View) finder.findRequiredView(source, 2131689673, "field 'errorMessageTv'"), 2131689673, "field 'errorMessageTv'");
        View view = (View) finder.findRequiredView(source, 2131689913, "field 'retryTv' and method 'onRetry'");
        target.retryTv = (TextView) finder.castView(view, 2131689913, "field 'retryTv'");
        // The listener goes on the same view that was cast into retryTv, so taps on the retry text
        // trigger the retry.
        view.setOnClickListener(new RetryClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        target.errorMessageTv = null;
        target.retryTv = null;
    }
}
