/*
 * Attaches the popular-section click on a PopularViewHeader. bind finds the required popular view
 * and gives it a listener that keeps the target, and unbind leaves it in place.
 */
package com.zentevio.home.recycler;

import android.view.View;

import butterknife.ButterKnife;

import com.zentevio.R;

import app.PopularClickListener;

/**
 * This assists us in binding the content view.
 */
public class PopularViewHeader$$ViewBinder<T extends PopularViewHeader> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.popular, "method 'openPopular'");
        view.setOnClickListener(new PopularClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
    }
}
