/*
 * Binds RecyclerCarousel's header, title and content recycler views and its side padding from a
 * view tree, and clears the view references again on unbind.
 */
package com.zentevio.recycler.carousel;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.recycler.ContentRecyclerLayout;

public class RecyclerCarousel_ViewBinding implements Unbinder {

    private RecyclerCarousel target;

    public RecyclerCarousel_ViewBinding(RecyclerCarousel target, View view) {
        this.target = target;

        // Each required lookup throws if the id is missing, and the typed lookups also throw if
        // the view has another type, so a mismatched layout fails at construction.
        target.contentRecyclerLayout = Utils.findRequiredViewAsType(view, R.id.content_recycler, "field 'contentRecyclerLayout'", ContentRecyclerLayout.class);
        target.headerView = Utils.findRequiredView(view, R.id.header, "field 'headerView'");
        target.headerTextView = Utils.findRequiredViewAsType(view, R.id.header_title, "field 'headerTextView'", TextView.class);
        // getDimensionPixelSize turns the dimension into whole pixels.
        target.sidePaddingForCarousel = view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_small);
    }

    @Override
    public void unbind() {
        RecyclerCarousel target = this.target;
        // A second unbind throws. The padding int is left as it is, since it holds no view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentRecyclerLayout = null;
        target.headerView = null;
        target.headerTextView = null;
    }
}
