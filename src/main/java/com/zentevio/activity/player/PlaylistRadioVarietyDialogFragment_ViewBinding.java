/*
 * Binds the three views of the variety dialog into PlaylistRadioVarietyDialogFragment and clears
 * them again on unbind. The fragment calls ButterKnife.bind on its inflated layout, which builds
 * this binding and assigns the fields. A missing id or a view of the wrong type fails at
 * construction. A second unbind call throws.
 */
package com.zentevio.activity.player;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.view.SteppedSeekBar;

public class PlaylistRadioVarietyDialogFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private PlaylistRadioVarietyDialogFragment fragment;

    public PlaylistRadioVarietyDialogFragment_ViewBinding(PlaylistRadioVarietyDialogFragment fragment, View source) {
        this.fragment = fragment;

        fragment.txtRecommendedPercentage = Utils.findRequiredViewAsType(source, R.id.txtRecommendations, "field 'txtRecommendedPercentage'", TextView.class);
        fragment.txtPlaylistsPercentage = Utils.findRequiredViewAsType(source, R.id.txtPlaylists, "field 'txtPlaylistsPercentage'", TextView.class);
        // The slider must be a SteppedSeekBar, because the fragment reads its steps and selected
        // index.
        fragment.steppedSeekBar = Utils.findRequiredViewAsType(source, R.id.stepsSeekBar, "field 'steppedSeekBar'", SteppedSeekBar.class);
    }

    @Override
    public void unbind() {
        PlaylistRadioVarietyDialogFragment fragment = this.fragment;
        if (fragment == null){
            throw new IllegalStateException("Bindings already cleared.");
        } else{
            // The fragment's view fields are null after this, so the fragment must not touch them
            // until it is bound again.
            this.fragment = null;
            fragment.txtRecommendedPercentage = null;
            fragment.txtPlaylistsPercentage = null;
            fragment.steppedSeekBar = null;
        }
    }
}
