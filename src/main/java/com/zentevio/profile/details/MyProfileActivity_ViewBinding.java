/*
 * Adds the own-profile parts to the shared profile binding: the listener network view, plus click
 * handlers on the favorites header and the profile image. The parent constructor runs first, so
 * the base fields and listeners already exist. unbind clears this class's additions before handing
 * over to the parent.
 */
package com.zentevio.profile.details;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.profile.listenernetwork.view.ListenerNetworkView;

public class MyProfileActivity_ViewBinding extends BaseProfileActivity_ViewBinding {
    private MyProfileActivity target;

    private View favoritesHeaderView;
    private View avatarView;

    public MyProfileActivity_ViewBinding(MyProfileActivity target, View source) {
        super(target, source);

        this.target = target;

        target.listenerNetworkView = Utils.findRequiredViewAsType(source, R.id.listener_network, "field 'listenerNetworkView'", ListenerNetworkView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.favorites_header, "method 'startFavoritesActivity'");
        favoritesHeaderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startFavoritesActivity();
            }
        });
        // The parent already stores profile_image as profileImageView. Here the same view only
        // gains a listener that calls openEditProfileWithImagePicker.
        view = Utils.findRequiredView(source, R.id.profile_image, "method 'openEditProfileWithImagePicker'");
        avatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openEditProfileWithImagePicker();
            }
        });

    }

    @Override
    public void unbind() {
        MyProfileActivity target = this.target;
        // This guard checks this class's own target field, which is separate from the parent's.
        // After a full unbind, a repeat call throws here before reaching the parent.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.listenerNetworkView = null;
            favoritesHeaderView.setOnClickListener(null);
            favoritesHeaderView = null;
            avatarView.setOnClickListener(null);
            avatarView = null;
            // Chaining clears the base fields and listeners, then the toolbar parent's.
            super.unbind();
        }
    }
}
