/*
 * Binds the view_sub_product layout's check image and its three text views (title, title suffix,
 * subtitle). It wraps an existing root through bind, or inflates the layout first through either
 * inflate overload.
 */
package com.zentevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirara.torraria.R;

/**
 * The views of layout view_sub_product, as view binding hands them out.
 */
public final class ViewSubProductBinding {

    private final View root;
    public final ImageView ivCheck;
    public final TextView tvTitle;
    public final TextView tvTitleSuffix;
    public final TextView tvSubtitle;

    private ViewSubProductBinding(View root) {
        this.root = root;
        this.ivCheck = root.findViewById(R.id.iv_check);
        this.tvTitle = root.findViewById(R.id.tv_title);
        this.tvTitleSuffix = root.findViewById(R.id.tv_title_suffix);
        this.tvSubtitle = root.findViewById(R.id.tv_subtitle);
    }

    public View getRoot() {
        return root;
    }

    public static ViewSubProductBinding bind(View view) {
        return new ViewSubProductBinding(view);
    }

    /**
     * Produces a detached root whose XML layout_ attributes are ignored for now. The caller must
     * add it to a container before it is shown.
     */
    public static ViewSubProductBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.view_sub_product, null, false));
    }

    /** Inflates the layout into the parent, which then holds its views. */
    public static ViewSubProductBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot true makes inflate return parent, so getRoot is parent and the ids are
        // searched across all of it. If parent already holds another view with one of these ids,
        // findViewById may return that view instead of the new one.
        return bind(inflater.inflate(R.layout.view_sub_product, parent, true));
    }
}
