/*
 * Shows one quality setting as a seek bar with three stops. The bar starts at the stored level.
 * When the user lets go of the thumb, its position is rounded to the nearest stop, mapped to a
 * Bitrate value, saved through AppSettings and reported, and then animated onto that stop.
 * qualityLevelOf and the release handler share the same 0/1/2 mapping to GOOD, BETTER and BEST, so
 * they must change together.
 */
package com.zentevio.settings.viewholder;

import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.torraria.player.data.Bitrate;
import com.prirara.torraria.R;
import com.zentevio.reporting.EventReporter;
import com.zentevio.service.appboy.events.BestQualityEvent;
import com.zentevio.settings.SettingItem;
import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;

public class PlaybackQualityViewHolder extends BaseSettingViewHolder<SettingItem> {

    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.slideritemtitle)
    TextView title;

    private ValueAnimator animator;
    private EventReporter analytics = DependenciesManager.get().getEventReporter();

    public PlaybackQualityViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, R.layout.list_item_bitrate_seekbar);
    }

    protected void bindSetting(final SettingItem setting) {
        title.setText(setting.getTitle());

        // Three quality levels, 1000 progress units apart
        seekBar.setMax(1000 * 2);
        // A stored BEST gives level 2 and progress 2000. Any value other than BEST or BETTER
        // starts the bar at 0.
        seekBar.setProgress(qualityLevelOf(setting) * 1000);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                analytics.report(setting.getReportingEvent());
                // Rounds to the nearest stop: a release at 1400 gives 1.4 and level 1, and a
                // release at 1600 gives 1.6 and level 2.
                int progress = Math.round(seekBar.getProgress()/1000f);
                int value;
                if (progress == 2) {
                    value = Bitrate.BEST.value;
                } else if (progress == 1) {
                    value = Bitrate.BETTER.value;
                } else {
                    value = Bitrate.GOOD.value;
                }
                // The BEST event is sent on every release at the top stop, even if BEST was
                // already the saved value.
                if (value == Bitrate.BEST.value) {
                    analytics.reportAppboyEvent(new BestQualityEvent());
                }
                AppSettings.setQualityLevel(setting.getQualityKey(), value);
                // Passes the raw release position and the level index; animateProgress multiplies
                // the index by 1000 to get the target progress.
                animateProgress(seekBar.getProgress(), progress);
            }
        });
    }

    // Snaps the thumb from its released position to the chosen level
    private void animateProgress(int knownProgress, int actualProgress) {
        // Cancelling the earlier animator and removing its listeners stops an old snap from
        // setting progress after the new one starts.
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
        }

        animator = ValueAnimator.ofInt(knownProgress, actualProgress * 1000);
        animator.setDuration(100);
        animator.addUpdateListener(animator1 -> updateProgress(animator1));
        animator.start();
    }

    private void updateProgress(ValueAnimator animator) {
        int value = (Integer) animator.getAnimatedValue();
        seekBar.setProgress(value);
    }

    /**
     * Maps the stored bitrate back to a stop index and may read AppSettings twice.
     */
    public int qualityLevelOf(SettingItem setting) {
        if (AppSettings.getQualityLevel(setting.getQualityKey()) == Bitrate.BEST.value) {
            return 2;
        } else if (AppSettings.getQualityLevel(setting.getQualityKey()) == Bitrate.BETTER.value) {
            return 1;
        }

        return 0;
    }
}
