/*
 * Binds the three annotated views of VoiceControlActivity by id and clears them again. Each lookup
 * uses findRequiredView, which fails with the quoted field description if the id is absent, and
 * castView checks the view against the field's type before assignment. unbind nulls the same three
 * fields so the activity stops referencing them.
 */
package com.zentevio.voicecontrol;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zentevio.view.AnimatedBarsView;
import com.zentevio.view.RhapsodyTextView;

public class VoiceControlActivity$$ViewBinder<T extends VoiceControlActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.statusTv = (TextView) finder.castView((View) finder.findRequiredView(source, 2131689709, "field 'statusTv'"), 2131689709, "field 'statusTv'");
        target.statusIcon = (RhapsodyTextView) finder.castView((View) finder.findRequiredView(source, 2131689708, "field 'statusIcon'"), 2131689708, "field 'statusIcon'");
        target.animatedBarsView = (AnimatedBarsView) finder.castView((View) finder.findRequiredView(source, 2131689710, "field 'animatedBarsView'"), 2131689710, "field 'animatedBarsView'");
    }

    @Override
    public void unbind(T target) {
        target.statusTv = null;
        target.statusIcon = null;
        target.animatedBarsView = null;
    }
}
