/*
 * Binds FeaturedViewHolder's image, title, description and root views from source. It attaches
 * click listeners, each built with this binder and the target, to the root, play and more views.
 * unbind clears only the four stored fields and leaves the listeners set on the views.
 */
package com.zentevio.home.recycler;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zentevio.R;
import com.zentevio.ibex.RhapsodyImageView;

import app.FeaturedMoreClickListener;
import app.FeaturedPlayClickListener;
import app.FeaturedPostClickListener;

public class FeaturedViewHolder$$ViewBinder<T extends FeaturedViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.imageView = (RhapsodyImageView) finder.castView((View) finder.findRequiredView(source, R.id.featured_item_image, "field 'imageView'"), R.id.featured_item_image, "field 'imageView'");
        target.postNameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.featured_post_title, "field 'postNameTv'"), R.id.featured_post_title, "field 'postNameTv'");
        target.postDescriptionTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.featured_post_text, "field 'postDescriptionTv'"), R.id.featured_post_text, "field 'postDescriptionTv'");
        // The root view is fetched once and serves both as the stored field and as the click
        // target for opening post details.
        View view = (View) finder.findRequiredView(source, R.id.main_container_layout, "field 'rootView' and method 'openPostDetails'");
        target.rootView = view;
        view.setOnClickListener(new FeaturedPostClickListener(this, target));
        ((View) finder.findRequiredView(source, R.id.featured_item_play, "method 'play'")).setOnClickListener(new FeaturedPlayClickListener(this, target));
        ((View) finder.findRequiredView(source, R.id.featured_more_title, "method 'openPosts'")).setOnClickListener(new FeaturedMoreClickListener(this, target));
    }

    /**
     * The play and more views are never stored on the target, so unbind has no field of theirs to
     * clear.
     */
    @Override
    public void unbind(T target) {
        target.imageView = null;
        target.postNameTv = null;
        target.postDescriptionTv = null;
        target.rootView = null;
    }
}
