/*
 * Binds a MenuItemLayout by finding its required title text view and storing it in the target's
 * field. It then sets a MenuItemClickListener, built from this binder and the target, as the
 * layout's click listener; unbind clears the stored field.
 */
package com.zentevio.mymusic;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import common.MenuItemClickListener;

public class MenuItemLayout$$ViewBinder<T extends MenuItemLayout> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131755152, "field 'titleTv'");
        target.titleTv = finder.castView(view, 2131755152, "field 'titleTv'");
        target.setOnClickListener(new MenuItemClickListener(this, target));
    }

    @Override public void unbind(T target) {
        // Dropping the reference means the unbound layout no longer holds its text view.
        target.titleTv = null;
    }
}
