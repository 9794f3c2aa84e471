/*
 * Fills the nine view fields of MultiCategorySearchActivity from the source view by id, then nulls
 * them and forgets the target on unbind. Each id matches the one in the activity's annotations.
 */
package com.zentevio.search.multisearch;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.playlist.builder.view.SearchBoxView;
import com.zentevio.view.tag.TagLayout;

public class MultiCategorySearchActivity_ViewBinding implements Unbinder {
    private MultiCategorySearchActivity target;

    public MultiCategorySearchActivity_ViewBinding(MultiCategorySearchActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent or the view has the wrong class, so a
        // layout change that drops or retypes a view surfaces here.
        target.searchBoxView = Utils.findRequiredViewAsType(source, R.id.search_box, "field 'searchBoxView'", SearchBoxView.class);
        target.tagsContainer = Utils.findRequiredViewAsType(source, R.id.tags_container, "field 'tagsContainer'", NestedScrollView.class);
        target.tagLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'tagLayout'", TagLayout.class);
        target.tagsProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'tagsProgressBar'", ProgressBar.class);
        target.searchProgressBar = Utils.findRequiredViewAsType(source, R.id.search_progress_bar, "field 'searchProgressBar'", ProgressBar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.search_recycler_view, "field 'recyclerView'", RecyclerView.class);
        // This field is a plain View, so the untyped lookup is used and no class check applies.
        target.searchProgressContainer = Utils.findRequiredView(source, R.id.search_progress_container, "field 'searchProgressContainer'");
        // The title id comes from butterknife.R rather than the app's R, as in the activity's
        // annotation.
        target.txtSearchTitle = Utils.findRequiredViewAsType(source, butterknife.R.id.text, "field 'txtSearchTitle'", TextView.class);
        target.txtSearchSubtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'txtSearchSubtitle'", TextView.class);
    }

    @Override
    public void unbind() {
        MultiCategorySearchActivity target = this.target;
        // unbind works once, and a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a repeated call is caught by the check
        // above.
        this.target = null;

        // Nulling the fields drops the activity's references to the views.
        target.searchBoxView = null;
        target.tagsContainer = null;
        target.tagLayout = null;
        target.tagsProgressBar = null;
        target.searchProgressBar = null;
        target.recyclerView = null;
        target.searchProgressContainer = null;
        target.txtSearchTitle = null;
        target.txtSearchSubtitle = null;
    }
}
