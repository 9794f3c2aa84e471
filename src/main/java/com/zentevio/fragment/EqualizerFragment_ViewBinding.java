/*
 * Looks up the equalizer screen's root, its preset spinner and slider container, and the labels
 * and seek bars for bass boost and surround in the given view, and stores each one in the
 * fragment's fields. No listeners are attached here, so unbind only has to null those fields.
 * Every lookup except the root's is type-checked, so a missing id, or a view of the wrong class
 * for those fields, fails when the binding is built.
 */
package com.zentevio.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class EqualizerFragment_ViewBinding implements Unbinder {

    private EqualizerFragment target;

    public EqualizerFragment_ViewBinding(EqualizerFragment target, View source) {
        this.target = target;

        // The root is kept as a plain View, and only its presence is checked.
        target.rootLayout = Utils.findRequiredView(source, R.id.root, "field 'rootLayout'");
        target.presetSpinner = Utils.findRequiredViewAsType(source, R.id.presetsSpinner, "field 'presetSpinner'", Spinner.class);
        target.eqPresetsLayout = Utils.findRequiredViewAsType(source, R.id.eqSliders, "field 'eqPresetsLayout'", LinearLayout.class);
        target.txtBassBoost =  Utils.findRequiredViewAsType(source, R.id.txtBassBoost, "field 'txtBassBoost'", TextView.class);
        target.bassSeekBar = Utils.findRequiredViewAsType(source, R.id.sliderBassBoost, "field 'bassSeekBar'", SeekBar.class);
        target.txtSurround =  Utils.findRequiredViewAsType(source, R.id.txtSurround, "field 'txtSurround'", TextView.class);
        target.surroundSeekBar = Utils.findRequiredViewAsType(source, R.id.sliderSurround, "field 'surroundSeekBar'", SeekBar.class);
    }

    @Override
    public void unbind() {
        EqualizerFragment target = this.target;
        // A second unbind throws, because target was nulled by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are cleared in the same order they were bound, so adding a new binding above
        // means adding a matching clear here.
        target.rootLayout = null;
        target.presetSpinner = null;
        target.eqPresetsLayout = null;
        target.txtBassBoost = null;
        target.bassSeekBar = null;
        target.txtSurround = null;
        target.surroundSeekBar = null;

    }
}
