/*
 * Builds the equalizer screen. It adds the fragment under a tag unless one already exists, then
 * sets the switch from the controller's saved settings and sends each later flip to both the
 * controller and the fragment.
 */
package com.zentevio.activity;

import android.os.Bundle;

import androidx.appcompat.widget.SwitchCompat;

import com.zentevio.R;
import com.zentevio.fragment.EqualizerFragment;

import equalizer.EqualizerController;

/**
 * The equalizer screen (Playback settings' equalizer row): its switch turns the equalizer on or
 * off, and EqualizerFragment shows its presets and levels.
 */
public class EqualizerActivity extends BaseActivity {

    private static final String FRAGMENT_TAG = "equalizer";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equalizer);
        // After a rotation the fragment manager restores the fragment by itself, so looking it up
        // by tag first keeps a second copy from being stacked in the container.
        EqualizerFragment fragment = (EqualizerFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new EqualizerFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.equalizer_fragment_container, fragment, FRAGMENT_TAG)
                    .commitNow();
        }
        EqualizerController controller = EqualizerController.getInstance();
        SwitchCompat toggle = findViewById(R.id.equalizer_switch);
        // The switch is set before its listener is attached, so this first state does not call
        // setEnabled or the fragment.
        toggle.setChecked(controller.getSettings().isEnabled());
        final EqualizerFragment shown = fragment;
        toggle.setOnCheckedChangeListener((button, checked) -> {
            controller.setEnabled(checked);
            shown.setEqualizerEnabled(checked);
        });
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }
}
