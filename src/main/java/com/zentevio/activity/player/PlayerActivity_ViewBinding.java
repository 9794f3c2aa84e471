/*
 * Adds the bookmark view to the shared player bindings for PlayerActivity, and clears it before
 * the parent clears the common views.
 */
package com.zentevio.activity.player;

import android.view.View;

import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class PlayerActivity_ViewBinding extends PlayerBaseActivity_ViewBinding {
    private PlayerActivity activity;

    public PlayerActivity_ViewBinding(PlayerActivity activity, View source) {
        super(activity, source);
        this.activity = activity;

        activity.bookmarkButton = Utils.findRequiredView(source, R.id.player_bookmark, "field 'bookmarkButton'");
    }

    @Override
    public void unbind() {
        PlayerActivity activity = this.activity;
        if (activity == null){
            throw new IllegalStateException("Bindings already cleared.");
        } else{
            // Setting this to null first makes any later unbind call throw instead of clearing
            // things twice.
            this.activity = null;
            activity.bookmarkButton = null;
            super.unbind();
        }
    }
}
