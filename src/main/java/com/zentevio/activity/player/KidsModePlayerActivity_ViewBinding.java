/*
 * Binds the kids-mode player's exit control on top of the shared player bindings. The parent
 * constructor binds the common views first, then a debounced listener on the kids_return view
 * calls exit. unbind detaches that listener and then defers to the parent; a second call throws.
 */
package com.zentevio.activity.player;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class KidsModePlayerActivity_ViewBinding extends PlayerBaseActivity_ViewBinding {
    private KidsModePlayerActivity activity;

    private View exitButton;

    public KidsModePlayerActivity_ViewBinding(final KidsModePlayerActivity activity, View source) {
        super(activity, source);
        this.activity = activity;

        // The view is kept only in this binding, so the listener can be removed in unbind.
        exitButton = Utils.findRequiredView(source, R.id.kids_return, "method 'exit'");
        exitButton.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View p0){
                activity.exit();
            }
        });
    }

    @Override
    public void unbind() {
        KidsModePlayerActivity activity = this.activity;
        if (activity == null){
            // Reaching here means unbind has already run once for this binding.
            throw new IllegalStateException("Bindings already cleared.");
        } else{
            this.activity = null;
            exitButton.setOnClickListener(null);
            exitButton = null;
            super.unbind();
        }
    }
}
