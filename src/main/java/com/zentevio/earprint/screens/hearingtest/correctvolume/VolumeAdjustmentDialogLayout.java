/*
 * Vertical layout for the volume dialog: a message, a seek bar tied to the music stream volume,
 * and a do-not-show-again check box. Dragging the bar sets STREAM_MUSIC to the bar's position.
 * While the view is attached, a VolumeListener moves the bar whenever the volume changes
 * elsewhere, which keeps the two in step both ways. Callers set the bar's max and current value
 * and the message, then read shouldShowAgain.
 */
package com.zentevio.earprint.screens.hearingtest.correctvolume;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.torraria.R;
import com.zentevio.volume.VolumeListener;

public class VolumeAdjustmentDialogLayout extends LinearLayout {

    @BindView(R.id.message)
    TextView messageTextView;

    @BindView(R.id.volume_seek_bar)
    AppCompatSeekBar volumeSeekBar;

    @BindView(R.id.checkbox_do_not_show)
    AppCompatCheckBox doNotShowCheckBox;

    /**
     * Both side paddings are bound to the same padding_large dimension.
     */
    @BindDimen(R.dimen.padding_large)
    int paddingLeft, paddingRight;

    @BindDimen(R.dimen.padding_medium)
    int paddingTop;

    /**
     * Field initializers run before the constructor body, so the listener already exists when
     * setAudioManager is called below.
     */
    private VolumeListener volumeController = createVolumeController();

    public VolumeAdjustmentDialogLayout(Context context) {
        this(context, null);
    }

    public VolumeAdjustmentDialogLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VolumeAdjustmentDialogLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);
        inflate(context, R.layout.dialog_layout_volume_adjustment, this);
        // Binding must come after inflate so the child views exist, and setPadding must come after
        // binding because the padding fields are only filled then.
        ButterKnife.bind(this);

        // Bottom padding is fixed at 0, while the other three sides come from dimensions.
        setPadding(paddingLeft, paddingTop, paddingRight, 0);
        setupSeekBarListener();
        volumeController.setAudioManager(getAudioManager());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is registered only while the view is attached and is unregistered on
        // detach, before super runs.
        volumeController.register();
    }

    @Override
    protected void onDetachedFromWindow() {
        volumeController.unregister();
        super.onDetachedFromWindow();
    }

    public void setMaxVolume(int maxVolume) {
        volumeSeekBar.setMax(maxVolume);
    }

    public void setCurrentVolume(int currentVolume) {
        volumeSeekBar.setProgress(currentVolume);
    }

    public void setMessage(int resId) {
        messageTextView.setText(resId);
    }

    /**
     * Returns the inverse of the check box, so an unchecked box means the dialog should show
     * again.
     */
    public boolean shouldShowAgain() {
        return !doNotShowCheckBox.isChecked();
    }

    private void setupSeekBarListener() {
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                final AudioManager audioManager = getAudioManager();
                // The fromUser check keeps progress set from code, by setCurrentVolume or
                // onVolumeChanged, from being written back to the stream. A flag of 0 shows no
                // system volume UI.
                if (fromUser && audioManager != null) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private VolumeListener createVolumeController() {
        return new VolumeListener() {
            @Override
            protected void onVolumeChanged(int volumeLevel) {
                volumeSeekBar.setProgress(volumeLevel);
            }
        };
    }

    private AudioManager getAudioManager() {
        return (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
    }
}
