/*
 * Wires the two home buttons to their handlers on a HomeButtonsViewHolder. bind looks up each
 * required view and attaches a click listener that keeps the target. unbind does nothing, so the
 * listeners stay on the views.
 */
package com.zentevio.home.recycler;

import android.view.View;

import butterknife.ButterKnife;

import com.zentevio.R;

import app.ExploreClickListener;
import app.MyMusicClickListener;

/**
 * This assists us in binding the content view.
 */
public class HomeButtonsViewHolder$$ViewBinder<T extends HomeButtonsViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails when the view is absent, and the text names the handler for that
        // failure's message.
        view = (View) finder.findRequiredView(source, R.id.myMusic, "method 'openMyMusic'");
        view.setOnClickListener(new MyMusicClickListener(this, target));

        view = (View) finder.findRequiredView(source, R.id.explore, "method 'openExplore'");
        view.setOnClickListener(new ExploreClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
    }
}
