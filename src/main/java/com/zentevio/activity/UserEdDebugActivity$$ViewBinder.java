/*
 * Binds the required view R.id.root into the target's root field, failing through the finder if it
 * is absent, and clears that field on unbind.
 */
package com.zentevio.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.zentevio.R;

public class UserEdDebugActivity$$ViewBinder<T extends UserEdDebugActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.root = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.root, "field 'root'"), R.id.root, "field 'root'");
    }

    @Override
    public void unbind(T target) {
        target.root = null;
    }
}
