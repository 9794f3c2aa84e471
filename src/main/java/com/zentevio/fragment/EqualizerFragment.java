/*
 * Builds an audio equalizer screen on a shared EqualizerController. onViewCreated fetches the
 * controller and then binds views, which builds the preset spinner, one vertical slider per
 * sampled band, and the bass and virtualizer sliders. onResume then either zeroes and disables the
 * controls or replays the saved Equalizer.Settings string into them. Each band slider's view id is
 * set to its band index, so later code finds it with rootView.findViewById(band). User drags call
 * the controller directly, and persist or apply on release. Many entry points return early when
 * FragmentGuard.isActive reports false.
 */
package com.zentevio.fragment;

import common.FragmentGuard;

import android.animation.ValueAnimator;
import android.content.Context;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zentevio.R;
import com.zentevio.view.VerticalSeekBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import equalizer.EqualizerController;

public class EqualizerFragment extends Fragment {

    /**
     * Assigned in onViewCreated before any view is built; almost every method below dereferences
     * it.
     */
    private EqualizerController controller;

    /**
     * Band sliders are looked up inside this view by their band-index id.
     */
    View rootView;
    Spinner presetSpinner;
    LinearLayout bandContainer;
    TextView bassLabel;
    SeekBar bassSeekBar;
    TextView virtualizerLabel;
    SeekBar virtualizerSeekBar;

    /**
     * Array of bands of the equalizer
     */
    private short[] bands;

    /**
     * Values above 1000 are divided by 1000 and take the first unit string; others keep the
     * second. For example, 60000 gives "60" plus the first unit. Exactly 1000 stays "1000" with
     * the second unit, because the test is strictly greater.
     */
    private static String formatFrequency(Context context, float milliHertz) {
        if (milliHertz > 1000.0F) {
            return formatValue(milliHertz / 1000.0F, context.getResources().getString(2132017669));
        }
        return formatValue(milliHertz, context.getResources().getString(2132017668));
    }

    /**
     * Whole numbers print without decimals, so 60.0 becomes "60" while 14.5 stays "14.5".
     * Locale.US keeps a period as the separator.
     */
    private static String formatValue(float value, String unit) {
        if (value == (int) value) {
            return String.format(Locale.US, "%d", (int) value) + unit;
        } else {
            return String.format(Locale.US, "%s", value) + unit;
        }
    }

    /**
     * Negative positions are ignored. Larger ones are clamped to getPresetIndex(), which is the
     * last spinner entry. With getPresetIndex() 5, the spinner holds presets 0-4 plus an extra
     * entry at 5, so a request for 9 selects 5.
     */
    private void setSpinnerPosition(int position) {
        if (!FragmentGuard.isActive(this) || position < 0) return;
        if (position > controller.getPresetIndex()) {
            position = controller.getPresetIndex();
        }
        presetSpinner.setSelection(position);
    }

    /**
     * Returns a third of the screen height in pixels, with a floor of 300. A 1920-pixel screen
     * gives 640; a 720-pixel screen gives 240, which is raised to 300.
     */
    private int computeSliderHeight() {
        if (!FragmentGuard.isActive(this)) return 0;
        DisplayMetrics dm = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        int height = dm.heightPixels / 3;
        return (height > 300) ? dm.heightPixels / 3 : 300;
    }

    /**
     * Only a non-empty saved string restores state. Without one, a nonzero preset index just
     * resets the spinner to its first entry.
     */
    private void applySavedSettings() {
        if (!FragmentGuard.isActive(this)) return;
        String settingsString = controller.getSettings().getSettingsString();

        if (!TextUtils.isEmpty(settingsString)) {
            // The platform parser throws IllegalArgumentException on a string that is not in
            // Equalizer.Settings format.
            Equalizer.Settings equalizerSettings = new Equalizer.Settings(settingsString);
            controller.prepare();

            // A curPreset of -1 or lower means no preset was saved. In that case the spinner moves
            // to the extra last entry and each slider animates to the controller's stored band
            // level.
            if (equalizerSettings.curPreset > -1) {
                setSpinnerPosition(equalizerSettings.curPreset);
                selectPreset(equalizerSettings.curPreset);
            } else {
                this.setSpinnerPosition(controller.getPresetIndex());

                short minLevel = controller.getMinLevel();
                for (short band : getBands()) {
                    SeekBar seekBar = (SeekBar) rootView.findViewById(band);

                    if (seekBar != null) {
                        // Slider progress is offset from minLevel because sliders start at 0. A
                        // minimum of -1500 and a level of 300 give progress 1800.
                        animateProgress(seekBar, seekBar.getProgress(), controller.getBandLevel(band) - minLevel);
                    }
                }

            }
            short bassStrength = controller.getSettings().getBassStrength();
            // Setting progress in code reaches the listeners with fromUser false, so restoring
            // these sliders does not call setBassLevel or setVirtualizerLevel again.
            bassSeekBar.setProgress(bassStrength);
            short virtualizerStrength = controller.getSettings().getVirtualizerStrength();
            virtualizerSeekBar.setProgress(virtualizerStrength);
        } else if (controller.getPresetIndex() > 0) {
            this.setSpinnerPosition(0);
        }
    }

    /**
     * Choosing the extra last entry, whose position equals getPresetIndex(), leaves band levels
     * untouched. Any other position loads that preset and animates every slider to its new level.
     */
    private void selectPreset(int position) {
        if (position != controller.getPresetIndex()) {
            controller.setCurrentPreset((short) position);
            short min = controller.getMinLevel();
            for (short band : getBands()) {
                SeekBar seekBar = (SeekBar) rootView.findViewById(band);
                if (seekBar != null) {
                    animateProgress(seekBar, seekBar.getProgress(), controller.getBandLevel(band) - min);
                }
            }
        }
    }

    /**
     * Each frame sets progress in code, so band listeners see fromUser false and never write the
     * animated values back to the controller.
     */
    private void animateProgress(final SeekBar seekBar, int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(1000);
        animator.addUpdateListener(valueAnimator -> seekBar.setProgress((Integer) valueAnimator.getAnimatedValue()));
        animator.start();
    }

    /**
     * Each supported effect gets a 0-1000 slider. Drags change the level live, and release stores
     * the strength in the settings. Unsupported effects have their label and slider hidden.
     */
    private void initBassAndVirtualizer() {
        if (controller.hasBassControl()) {
            bassSeekBar.setMax(1000);
            bassSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (!FragmentGuard.isActive(EqualizerFragment.this) || !fromUser) return;
                    // The cast cannot overflow because the slider maximum is 1000.
                    short strength = (short) progress;
                    controller.setBassLevel(strength);
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (!FragmentGuard.isActive(EqualizerFragment.this)) return;
                    // Storing only on release writes the settings once per drag rather than on
                    // every tick.
                    controller.getSettings().setBassStrength(seekBar.getProgress());
                }
            });
        } else {
            (bassLabel).setVisibility(View.GONE);
            bassSeekBar.setVisibility(View.GONE);
        }

        if (controller.hasVirtualizerControl()) {
            virtualizerSeekBar.setMax(1000);
            virtualizerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (!FragmentGuard.isActive(EqualizerFragment.this)) return;
                    controller.getSettings().setVirtualizerStrength(seekBar.getProgress());
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (!FragmentGuard.isActive(EqualizerFragment.this) || !fromUser) return;
                    short strength = (short) progress;
                    controller.setVirtualizerLevel(strength);
                }
            });
        } else {
            (virtualizerLabel).setVisibility(View.GONE);
            virtualizerSeekBar.setVisibility(View.GONE);
        }
    }

    private void buildBandSliders() {
        if (!FragmentGuard.isActive(this)) return;

        int height = computeSliderHeight();

        // Height configuration
        LinearLayout.LayoutParams fillParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 shares the row width equally among children added with these params.
        fillParams.weight = 1f;

        // Forms one horizontal row: the level scale first, then one column per band, with the
        // columns sharing the width through fillParams.
        LinearLayout scaleParentContainerView = new LinearLayout(getActivity());
        scaleParentContainerView.setLayoutParams(fillParams);
        scaleParentContainerView.setOrientation(LinearLayout.HORIZONTAL);
        short minLevel = controller.getMinLevel();
        short maxLevel = controller.getMaxLevel();

        // Add the scale before the equalizer bands
        LayoutInflater inflater = (LayoutInflater) requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View scaleContainer = inflater.inflate(2131558562, scaleParentContainerView, false);
        // The scale gets the same height as each band slider.
        scaleContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height));

        // Levels are divided by 100 with integer division, so -1500 shows as -15 and -1550 also
        // shows as -15.
        String unit = getResources().getString(2132017667);
        ((TextView) scaleContainer.findViewById(R.id.min)).setText(minLevel / 100 + unit);
        ((TextView) scaleContainer.findViewById(R.id.medium)).setText("0" + unit);
        ((TextView) scaleContainer.findViewById(R.id.max)).setText(maxLevel / 100 + unit);

        scaleParentContainerView.addView(scaleContainer);

        // Create a slider for each band
        for (short band : getBands()) {
            // Fetch the layout of a single band
            LinearLayout bandContainer = (LinearLayout) inflater.inflate(2131558558, scaleParentContainerView, false).findViewById(R.id.sliderContainer);

            // Set the center frequency of the band as a label
            TextView bandLabel = (TextView) bandContainer.findViewById(R.id.textViewFrequency);
            bandLabel.setText(formatFrequency(getActivity(), controller.getBandFrequency(band)));

            // Adjust the height of the slider
            LinearLayout.LayoutParams seekParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
            VerticalSeekBar seekBar = (VerticalSeekBar) bandContainer.findViewById(R.id.seekBar);
            seekBar.setMinimumWidth(30);
            seekBar.setLayoutParams(seekParams);
            // The slider covers the whole level range shifted to start at 0, so -1500..1500
            // becomes 0..3000.
            seekBar.setMax(maxLevel - minLevel);
            seekBar.setProgress(controller.getBandLevel(band) - minLevel);
            // setSpinnerPosition callers, applySavedSettings, selectPreset and setEqualizerEnabled
            // all rely on this id to find the slider again.
            seekBar.setId(band);
            seekBar.setOnSeekBarChangeListener(createBandListener(band, minLevel));
            scaleParentContainerView.addView(bandContainer, fillParams);
        }
        this.bandContainer.addView(scaleParentContainerView);
    }

    /**
     * A drag converts progress back to a level by adding minLevel, so progress 1800 with a minimum
     * of -1500 sends 300. Touching a slider moves the spinner to the extra last entry, and
     * releasing it calls apply.
     */
    private SeekBar.OnSeekBarChangeListener createBandListener(final short band, final int minLevel) {
        return new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!FragmentGuard.isActive(EqualizerFragment.this)) return;
                if (fromUser) {
                    controller.setBandLevel(band, (short) (progress + minLevel));
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                if (!FragmentGuard.isActive(EqualizerFragment.this)) return;
                setSpinnerPosition(controller.getPresetIndex());
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                if (!FragmentGuard.isActive(EqualizerFragment.this)) return;
                controller.apply();
            }
        };
    }

    /**
     * Downsamples the total number of available bands to a managable number to
     * display in the equalizer.
     *
     * @return indices of the bands to display.
     */
    private short[] computeBands() {
        // Asks for at most five bands; fewer are returned when the device has fewer.
        int totalBands = controller.getNumberOfBands();
        return new BandSampler(totalBands, 5).getResult();
    }

    /**
     * Computed once and cached in bands, so the first call needs controller to be set.
     */
    private short[] getBands() {
        if (bands == null) {
            bands = computeBands();
        }
        return bands;
    }

    /**
     * Updates the equalizer controls for the given enabled state.
     */
    public void setEqualizerEnabled(boolean enabled) {
        // Disabling animates every band slider to progress 0, which is the minimum level rather
        // than a level of 0, and zeroes bass and virtualizer. Enabling re-applies the saved
        // settings.
        if (!FragmentGuard.isActive(this)) return;
        if (enabled) {
            this.applySavedSettings();
        } else {
            // Bring sliders back to zero
            for (short band : getBands()) {
                SeekBar seekBar = (SeekBar) rootView.findViewById(band);
                animateProgress(seekBar, seekBar.getProgress(), 0);
            }

            bassSeekBar.setProgress(0);
            virtualizerSeekBar.setProgress(0);
        }

        presetSpinner.setEnabled(enabled);
        // The spinner's first child is the view showing the current selection. It can be absent
        // before layout, hence the null check.
        if (presetSpinner.getChildAt(0) != null) {
            presetSpinner.getChildAt(0).setEnabled(enabled);
        }

        for (short band : getBands()) {
            SeekBar seekBar = (SeekBar) rootView.findViewById(band);
            seekBar.setEnabled(enabled);
        }

        bassSeekBar.setEnabled(enabled);
        virtualizerSeekBar.setEnabled(enabled);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131558583, container, false);
    }

    public void onResume() {
        super.onResume();

        if (!FragmentGuard.isActive(this)) return;

        // When the equalizer is disabled, the spinner still shows the saved preset, but the
        // controller is switched off and all controls are greyed out.
        if (!controller.getSettings().isEnabled()) {
            String settingsString = controller.getSettings().getSettingsString();
            if (!TextUtils.isEmpty(settingsString)) {
                Equalizer.Settings eqSettings = new Equalizer.Settings(settingsString);

                if (eqSettings.curPreset > -1) {
                    setSpinnerPosition(eqSettings.curPreset);
                }
            }

            controller.setEnabled(false);
            setEqualizerEnabled(false);
        } else {
            applySavedSettings();
        }
    }

    public void onViewCreated(View v, Bundle savedInstanceState) {
        // The controller must be fetched first because building the spinner and sliders reads
        // preset and band data from it.
        controller = EqualizerController.getInstance();
        bindViews(v);
    }

    private void bindViews(View v) {
        if (!FragmentGuard.isActive(this)) return;
        rootView = v.findViewById(R.id.equalizerContainer);
        presetSpinner = v.findViewById(R.id.equalizerPresetSpinner);

        bandContainer = (LinearLayout) v.findViewById(R.id.equalizerScaleContainer);

        bassLabel = (TextView) v.findViewById(R.id.bassLabel);
        bassSeekBar = (SeekBar) v.findViewById(R.id.bassSeekBar);

        virtualizerLabel = (TextView) v.findViewById(R.id.virtualizerLabel);
        virtualizerSeekBar = (SeekBar) v.findViewById(R.id.virtualizerSeekBar);

        // The preset spinner is built first, then the band sliders, then the bass and virtualizer
        // controls.
        setupPresetSpinner();
        buildBandSliders();
        initBassAndVirtualizer();
    }

    private void setupPresetSpinner() {
        List<String> presets = new ArrayList<String>();
        // getPresetIndex() serves as the preset count here. Names are added for indices below it,
        // and one extra resource string is appended at that index.
        for (int i = 0; i < controller.getPresetIndex(); i++) {
            presets.add(controller.getPresetName((short) i));
        }
        presets.add(getString(2132017677));

        ArrayAdapter<String> presetAdapter = new ArrayAdapter<String>(requireActivity(), 2131558561, presets);
        presetAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        presetSpinner.setAdapter(presetAdapter);

        presetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Selections, including ones made through setSelection in code, only change
                // presets while the saved settings say the equalizer is enabled.
                if (controller.getSettings().isEnabled()) {
                    selectPreset(position);
                    controller.apply();
                }
            }
        });

        setSpinnerPosition(controller.getPresetIndex());
    }

    /**
     * Abstracts the math of the downsampling of the available bands to at most
     * the given number of bands.
     *
     */
    private static class BandSampler {

        /**
         * Amount of bands to remove from the available bands
         */
        private int toRemove;

        /**
         * Holds the chosen band indices in ascending order. It is sized min(totalBands, maxBands),
         * which matches the number left after exactly toRemove exclusions.
         */
        private short[] values;

        /**
         * Equals totalBands minus maxBands. It is zero or negative when no downsampling is needed,
         * and it also sets the step size and the start mode.
         */
        private int remaining;

        BandSampler(int totalBands, int maxBands) {
            init(totalBands, maxBands);
        }

        /**
         * Returns the first index to exclude in the evenly distributed pass.
         *
         * @return 2 if the bands to remove are fewer than the other bands, else 1
         */
        private int getStepMode() {
            int a = values.length - 2;
            int b = remaining;
            // Compares values.length - 2 against twice remaining. With 6 bands and 5 shown, 3 - 1
            // > 1 gives 2; with 10 bands, 3 - 5 > 5 fails and gives 1.
            return (a - b > b) ? 2 : 1;
        }

        /**
         * @param length length of the array
         * @return A <code>short[]</code> containing a sequence of sequential short
         * values starting from 0
         */
        private short[] createIndexArray(int length) {
            short array[] = new short[length];
            // A short counter is enough here because indices come from a band count.
            for (short i = 0; i < array.length; i++) {
                array[i] = i;
            }
            return array;
        }

        private void markExcluded(short[] array, int i) {
            // -1 works as the mark because every real index is 0 or more.
            array[i] = -1;
        }

        private void excludeEvenly(short[] array) {
            int mode = getStepMode();
            //count removed so far
            int removed = 0;
            //step between removed indices
            long steps = Math.round((array.length - 2.0d) / remaining);
            //first index to remove
            int index = mode;
            //never use a step of one
            if (steps == 1) {
                steps++;
            }
            //first pass - even distribution
            while (index < array.length - 1 && removed < toRemove) {
                markExcluded(array, index);
                removed++;
                index += steps;
            }
            //second pass - remove remaining bands if needed
            index = 1;
            // Scans upward from index 1, skipping entries already marked, until exactly toRemove
            // bands are excluded.
            while (removed < toRemove) {
                if (isValid(array[index])) {
                    markExcluded(array, index);
                    removed++;
                }
                index++;
            }
        }

        /**
         * <p>Copies the values not marked as excluded.</p>
         * <p/>
         * <p>Example:</p>
         * <p>{-1, 1, -1, 3, 4}</p>
         * <p>BandSampler.values: {1, 3, 4}</p>
         *
         * @param array the array from where to copy from.
         */
        private void collectRemaining(short[] array) {
            int i = 0;
            // Unmarked indices are copied in their original ascending order.
            for (short val : array) {
                if (isValid(val)) {
                    values[i] = val;
                    i++;
                }
            }
        }

        /**
         * Inits the band array.
         *
         * @param totalBands amount of available bands on the current equalizer
         * @param maxBands   amount of bands presented on the UI
         */
        private void init(int totalBands, int maxBands) {
            values = new short[Math.min(totalBands, maxBands)];
            // With 5 or fewer bands this is zero or negative, so no exclusion runs and values
            // keeps every index; 4 bands give {0, 1, 2, 3}.
            remaining = totalBands - maxBands;
            toRemove = remaining;
            fillValues(totalBands);
        }

        private boolean isValid(int value) {
            return value >= 0;
        }

        /**
         * Creates an index array of the given length, excludes bands if needed
         * and keeps the rest.
         *
         * @param length the size of the index array.
         */
        private void fillValues(int length) {
            short[] array = createIndexArray(length);
            // With 6 bands and 5 shown, only index 2 is excluded, leaving {0, 1, 3, 4, 5}.
            if (toRemove > 0) {
                excludeEvenly(array);
            }
            collectRemaining(array);
        }

        /**
         * Fetch the sampled or downsampled values
         *
         * @return <code>short[]</code> containing the indices of the bands to display.
         */
        short[] getResult() {
            return values;
        }
    }
}
