/*
 * Extends the shared profile binding for another user's profile by adding the taste-overlap view
 * and click handlers on the favorites header and the follow button. It relies on the parent
 * constructor having run first. Its unbind removes its own two listeners, then hands over to the
 * parent's cleanup.
 */
package com.zentevio.profile.details;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.profile.view.TasteOverlapView;

public class OtherProfileActivity_ViewBinding extends BaseProfileActivity_ViewBinding {
    private OtherProfileActivity target;

    private View favoritesHeaderView;
    private View followButtonView;

    public OtherProfileActivity_ViewBinding(OtherProfileActivity target, View source) {
        super(target, source);

        this.target = target;

        target.tasteOverlapView = Utils.findRequiredViewAsType(source, R.id.profile_overlap, "field 'tasteOverlapView'", TasteOverlapView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.favorites_header, "method 'startFavoritesActivity'");
        favoritesHeaderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startFavoritesActivity();
            }
        });
        // The parent also binds follow_btn as followBtn, without a listener. This class attaches
        // onFollowClick to that view and keeps its own reference so it can detach the listener in
        // unbind.
        view = Utils.findRequiredView(source, R.id.follow_btn, "method 'onFollowClick'");
        followButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFollowClick();
            }
        });

    }

    @Override
    public void unbind() {
        OtherProfileActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.tasteOverlapView = null;
            // These listeners are removed before super.unbind, while this class's references are
            // still set.
            favoritesHeaderView.setOnClickListener(null);
            favoritesHeaderView = null;
            followButtonView.setOnClickListener(null);
            followButtonView = null;
            super.unbind();
        }
    }
}
