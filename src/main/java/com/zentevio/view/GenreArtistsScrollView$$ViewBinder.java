/*
 * Sets the target's topPadding field to a dimension read, in pixels, from the resources of the
 * source's context. There is nothing to release on unbind.
 */
package com.zentevio.view;

import android.content.Context;

import butterknife.ButterKnife;

public class GenreArtistsScrollView$$ViewBinder<T extends GenreArtistsScrollView> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        Context context = finder.getContext(source);
        target.topPadding = context.getResources().getDimensionPixelSize(2131296541);
    }

    @Override
    public void unbind(T target) {
    }
}
