/*
 * Looks up the header's sampler view in the layout, assigns it to the holder's field, and clears
 * that field again on unbind.
 */
package com.zentevio.albumlist.newreleases.personalized;

import android.view.View;

import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.recycler.viewholder.ContentViewHolder_ViewBinding;
import com.zentevio.view.NewReleaseSamplerView;

public class PersonalizedNewReleasesSamplerViewHolder_ViewBinding extends ContentViewHolder_ViewBinding {

    private PersonalizedNewReleasesSamplerViewHolder target;

    public PersonalizedNewReleasesSamplerViewHolder_ViewBinding(final PersonalizedNewReleasesSamplerViewHolder target,
                                                                final View source) {
        super(target, source.getContext());
        this.target = target;

        // The lookup fails if the id is missing or the view is not a NewReleaseSamplerView, and
        // the message names the field.
        target.newReleaseSamplerView = Utils.findRequiredViewAsType(source,
                R.id.new_releases_sampler, "field 'newReleaseSamplerView'",
                NewReleaseSamplerView.class);
    }

    @Override
    public void unbind() {
        PersonalizedNewReleasesSamplerViewHolder target = this.target;
        // Calling unbind a second time throws, because target is set to null before the field is
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.newReleaseSamplerView = null;

        // The base binding is unbound last, after this class's own field.
        super.unbind();
    }
}
