/*
 * A tap steps the tuner slider's progress down by one, clamped to 0..max; only a real change sets
 * the slider, marks the fragment tuning and starts a tune.
 */
package o;

import android.view.View;
import android.widget.SeekBar;

import com.zentevio.R;
import com.zentevio.fragment.RadioTunerFragment;

/**
 * The radio tuner's down (more familiar) button: moves the slider one step and tunes the station.
 */
public class TuneDownListener implements View.OnClickListener {

    private final RadioTunerFragment fragment;

    public TuneDownListener(RadioTunerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        SeekBar slider = (SeekBar) RadioTunerFragment.getTunerView(fragment).findViewById(R.id.tuner_slider);
        // Example: at progress 0 the clamp keeps 0, equal to the current progress, so nothing
        // happens.
        int position = Math.max(0, Math.min(slider.getMax(), slider.getProgress() + (-1)));
        if (position != slider.getProgress()) {
            slider.setProgress(position);
            RadioTunerFragment.setTuning(fragment, true);
            RadioTunerFragment.startTune(fragment);
        }
    }
}
