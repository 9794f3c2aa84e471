/*
 * Fills the four view fields of SearchResultViewHolder from the item view, then nulls them and
 * forgets the target on unbind.
 */
package com.zentevio.search.multisearch.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torderia.sdk.R;
import com.zentevio.ibex.view.RhapsodyImageView;

/**
 * The image id comes from com.torderia.sdk.R and the text ids from the app's R, matching the holder's
 * annotations. Each lookup fails on a missing or mistyped view.
 */
public class SearchResultViewHolder_ViewBinding implements Unbinder {
    private SearchResultViewHolder target;

    public SearchResultViewHolder_ViewBinding(SearchResultViewHolder target, View source) {
        this.target = target;

        target.rhapsodyImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'rhapsodyImageView'", RhapsodyImageView.class);
        target.txtContentType = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.binding_text3, "field 'txtContentType'", TextView.class);
        target.txtPrimary = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.binding_text1, "field 'txtPrimary'", TextView.class);
        target.txtSecondary = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.binding_text2, "field 'txtSecondary'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchResultViewHolder target = this.target;
        // unbind can run once per binding, and a repeated call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields releases the holder's references to its views.
        target.rhapsodyImageView = null;
        target.txtContentType = null;
        target.txtPrimary = null;
        target.txtSecondary = null;
    }
}
