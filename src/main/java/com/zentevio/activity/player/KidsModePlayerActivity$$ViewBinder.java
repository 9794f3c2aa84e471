/*
 * Adds only the kids exit button's click wiring on top of the base binder; it binds no fields, so
 * unbind has nothing of its own to clear.
 */
package com.zentevio.activity.player;

import android.view.View;

import butterknife.ButterKnife;

import com.zentevio.R;

import common.KidsModeExitListener;

public class KidsModePlayerActivity$$ViewBinder<T extends KidsModePlayerActivity> extends PlayerBaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        ((View) finder.findRequiredView(source, R.id.kids_btn_exit, "method 'exit'")).setOnClickListener(new KidsModeExitListener(this, target));
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
    }
}
