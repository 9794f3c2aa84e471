/*
 * Runs a car-mode voice-command screen that is available while signed out. onCreate sets the
 * layout, binds the views and creates the voice service with this activity as its listener. Each
 * of the service's callbacks maps to a VoiceState, and setVoiceState turns that state into status
 * text, icon, bar visibility, playback volume and calls on VoiceStateIndicator. onResume creates
 * that indicator and posts RestartListeningRunnable after 200 ms. onPause switches to EXITING,
 * which detaches the listener and shuts the service down.
 */
package com.zentevio.voicecontrol;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zentevio.activity.BaseActivity;
import com.zentevio.view.AnimatedBarsView;
import com.zentevio.view.RhapsodyTextView;

import java.util.Arrays;
import java.util.List;

import common.AppMode;
import common.PlaybackController;
import common.PlaybackControllerImpl;
import o.FinishActivityRunnable;
import o.RestartListeningRunnable;
import o.VoiceCommand;
import o.VoiceService;
import o.VoiceServiceFactory;
import o.VoiceServiceListener;
import o.VoiceStateIndicator;

public class VoiceControlActivity extends BaseActivity implements VoiceServiceListener {
    @Bind({2131689710})
    AnimatedBarsView animatedBarsView;
    VoiceStateIndicator barsController;
    VoiceCommand commandHandler;
    @Bind({2131689708})
    RhapsodyTextView statusIcon;

    @Bind({2131689709})
    TextView statusTv;
    public VoiceService voiceService;
    /**
     * Used only to lower the playback volume while listening and to restore it afterwards.
     */
    PlaybackController feedback = new PlaybackControllerImpl();
    VoiceState voiceState;

    public enum VoiceState {
        LISTENING,
        PROCESSING,
        LISTENING_ERROR,
        COMMAND_ERROR,
        EXECUTING_COMMAND,
        EXITING
    }

    @Override
    protected boolean isAvailableWhileSignedOut() {
        return true;
    }

    @Override
    protected List<AppMode> getSupportedModes() {
        return Arrays.asList(AppMode.CAR);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // setVoiceState calls barsController for four of the six states, so it must exist before
        // the service reports them; it is recreated on every resume.
        barsController = new VoiceStateIndicator(this);
        hideAfter(200);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        voiceService = VoiceServiceFactory.create(this, this);
    }

    @Override
    protected void onPause() {
        // Setting EXITING before super.onPause shuts the service down on each pause; the next
        // onResume posts a new RestartListeningRunnable.
        setVoiceState(VoiceState.EXITING);
        super.onPause();
    }

    private void initViews() {
        getContentHelper().setContentLayout(2130903091);
        getToolbarHelper().hide();
        ButterKnife.bind(this);
    }

    @Override
    protected boolean shouldNotShowMiniPlayer() {
        return true;
    }

    private void hideAfter(int delayMillis) {
        new Handler().postDelayed(new RestartListeningRunnable(this), delayMillis);
    }

    private void setVoiceState(VoiceState voiceState) {
        // Volume is restored only on leaving LISTENING: LISTENING then PROCESSING raises it from
        // 0.01 back to 1.0, while LISTENING then LISTENING keeps it ducked.
        if (this.voiceState == VoiceState.LISTENING && voiceState != VoiceState.LISTENING) {
            restoreAudio();
        }
        this.voiceState = voiceState;
        updateStatusIcon(this.voiceState);
        switch (voiceState) {
            case LISTENING:
                barsController.onListening();
                duckAudio();
                statusTv.setText(2131231385);
                showBars();
                return;
            case EXITING:
                barsController.onExit();
                // The no-op listener goes in before shutdown, so callbacks the service makes while
                // or after stopping do not re-enter setVoiceState.
                voiceService.setListener(VoiceServiceListener.NO_OP);
                voiceService.shutdown();
                animatedBarsView.stopAnimations();
                return;
            case EXECUTING_COMMAND:
                barsController.onCommand();
                hideBars();
                // commandHandler is assigned by onCommand just before this state is set.
                statusTv.setText(commandHandler.getStatusText());
                commandHandler.execute();
                // Commands that keep the screen open leave the activity in this state; for all
                // others FinishActivityRunnable is posted after 1000 ms.
                if (!commandHandler.keepsScreenOpen()) {
                    scheduleFinish();
                    return;
                }
                return;
            case LISTENING_ERROR:
                statusTv.setText(2131232055);
                barsController.onListeningError();
                hideBars();
                hideAfter(2000);
                return;
            case PROCESSING:
                statusTv.setText(2131231705);
                return;
            case COMMAND_ERROR:
                // Unlike LISTENING_ERROR, this leaves the status text and the indicator untouched;
                // both error states post RestartListeningRunnable after 2000 ms.
                hideBars();
                hideAfter(2000);
                return;
            default:
                return;
        }
    }

    // The voice service's callbacks.

    @Override
    public void onListening() {
        setVoiceState(VoiceState.LISTENING);
    }

    @Override
    public void onProcessing() {
        setVoiceState(VoiceState.PROCESSING);
    }

    @Override
    public void onCommand(VoiceCommand command) {
        commandHandler = command;
        setVoiceState(VoiceState.EXECUTING_COMMAND);
    }

    @Override
    public void onListeningError() {
        setVoiceState(VoiceState.LISTENING_ERROR);
    }

    @Override
    public void onCommandError() {
        setVoiceState(VoiceState.COMMAND_ERROR);
    }

    private void scheduleFinish() {
        new Handler().postDelayed(new FinishActivityRunnable(this), 1000);
    }

    private void updateStatusIcon(VoiceState voiceState) {
        // Both error states share one glyph, and every other state, EXITING included, gets the
        // other.
        if (voiceState == VoiceState.LISTENING_ERROR || voiceState == VoiceState.COMMAND_ERROR) {
            statusIcon.setText(2131232639);
        } else {
            statusIcon.setText(2131232612);
        }
    }

    private void showBars() {
        animatedBarsView.setVisibility(View.VISIBLE);
    }

    private void hideBars() {
        animatedBarsView.setVisibility(View.GONE);
    }

    private void duckAudio() {
        feedback.setVolume(this, 0.01f);
    }

    private void restoreAudio() {
        feedback.setVolume(this, 1.0f);
    }
}
