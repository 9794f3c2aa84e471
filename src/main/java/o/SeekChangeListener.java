package o;

import android.widget.SeekBar;

import com.zentevio.fragment.RadioTunerFragment;

/**
 * The radio tuner's slider: letting go of it tunes the station to the new position.
 */
public class SeekChangeListener implements SeekBar.OnSeekBarChangeListener {

    private final RadioTunerFragment fragment;

    public SeekChangeListener(RadioTunerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        RadioTunerFragment.setTuning(fragment, true);
        RadioTunerFragment.startTune(fragment);
    }
}
