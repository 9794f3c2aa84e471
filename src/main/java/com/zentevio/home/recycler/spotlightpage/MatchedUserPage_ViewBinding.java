/*
 * Looks up the four views of the matched-user title layout in the slide's root view and assigns
 * them to MatchedUserPage fields. This happens after the base binding has wired the shared slide
 * views and click handlers, and unbind clears the fields again.
 */
package com.zentevio.home.recycler.spotlightpage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.ibex.view.ProfileImageView;

public class MatchedUserPage_ViewBinding extends SpotlightPage_ViewBinding {
    private MatchedUserPage target;

    public MatchedUserPage_ViewBinding(MatchedUserPage target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup is required, so a root view whose title layout lacks one of these ids fails
        // here instead of leaving a null field.
        target.profileImageView = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImageView'", ProfileImageView.class);
        target.profileBadgeImageView = Utils.findRequiredViewAsType(source, R.id.profile_badge, "field 'profileBadgeImageView'", ImageView.class);
        target.profileNameTv = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'profileNameTv'", TextView.class);
        target.matchPercentTv = Utils.findRequiredViewAsType(source, R.id.match_percent, "field 'matchPercentTv'", TextView.class);
    }

    @Override
    public void unbind() {
        MatchedUserPage target = this.target;
        // Clears this class's own fields first and then lets the base binding clear its fields and
        // listeners; a second unbind throws here before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.profileImageView = null;
        target.profileBadgeImageView = null;
        target.profileNameTv = null;
        target.matchPercentTv = null;

        super.unbind();
    }
}
