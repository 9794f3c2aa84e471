/*
 * Binds TagHubActivity's header image and recycler layout after the collapsing toolbar parent
 * binding has bound its own views. On unbind it clears these two fields, then lets the parent
 * release its own. A second unbind throws IllegalStateException because target is nulled on the
 * first.
 */
package com.zentevio.playlist.taghub;

import android.view.View;

import butterknife.internal.Utils;

import com.torderia.sdk.R;
import com.zentevio.activity.CollapsingToolbarActivity_ViewBinding;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.recycler.ContentRecyclerLayout;

public class TagHubActivity_ViewBinding extends CollapsingToolbarActivity_ViewBinding {
    private TagHubActivity target;

    public TagHubActivity_ViewBinding(final TagHubActivity target, View source) {
        // The parent binding runs first, so its views are bound before the header image and
        // recycler layout are looked up.
        super(target, source);
        this.target = target;

        // Each lookup throws if its id is missing or the view has the wrong type, naming the field
        // in the error.
        target.headerImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'headerImage'", RhapsodyImageView.class);
        target.recyclerLayout = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.recycler_layout, "field 'recyclerLayout'", ContentRecyclerLayout.class);
    }

    @Override
    public void unbind() {
        TagHubActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headerImage = null;
        target.recyclerLayout = null;

        // Parent cleanup runs last, once this activity's own fields are released.
        super.unbind();
    }
}
