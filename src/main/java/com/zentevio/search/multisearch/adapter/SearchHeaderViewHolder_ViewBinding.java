/*
 * Binds the title and "see all" TextViews of SearchHeaderViewHolder and clears them on unbind. The
 * title id comes from butterknife.R, which is imported here, and the link id comes from the app's
 * R.
 */
package com.zentevio.search.multisearch.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SearchHeaderViewHolder_ViewBinding implements Unbinder {
    private SearchHeaderViewHolder target;

    public SearchHeaderViewHolder_ViewBinding(SearchHeaderViewHolder target, View source) {
        this.target = target;

        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'txtTitle'", TextView.class);
        target.txtSeeAll = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.see_all, "field 'txtSeeAll'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchHeaderViewHolder target = this.target;
        // A second unbind throws instead of silently clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtTitle = null;
        target.txtSeeAll = null;
    }
}
