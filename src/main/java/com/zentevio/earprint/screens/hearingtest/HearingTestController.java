package com.zentevio.earprint.screens.hearingtest;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.torderia.sdk.OmeHearingTest;
import com.torderia.sdk.OmeHearingTestState;
import com.prirara.torraria.R;
import com.zentevio.earprint.EarPrintManager;
import com.zentevio.earprint.screens.CreateEarPrintActivity;
import com.zentevio.earprint.screens.EarPrintSaveFragment;
import com.zentevio.earprint.screens.hearingtest.correctvolume.VolumeCorrectionController;
import com.zentevio.earprint.screens.hearingtest.view.CountDownView;
import com.zentevio.earprint.screens.hearingtest.view.LogoClickListener;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.volume.VolumeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the hearing test screen: the volume check, the countdown, then the SDK's hearing test, one
 * ear after the other, a tap on the logo for each tone heard. It tells the screen what to show
 * over the app's event bus, on the main thread, and hands over to the save step when the test
 * ends. Leaving the screen pauses the test; coming back asks to continue or quit. A volume change
 * during the test starts it over.
 */
public class HearingTestController implements LogoClickListener, CountDownView.OnFinishedListener,
        VolumeCorrectionController.Listener {

    static final int HEADLINE_TAP_LOGO = 1;
    static final int HEADLINE_OTHER_EAR = 2;
    static final int HEADLINE_DONE = 3;

    private enum State { IDLE, VOLUME_CHECK, COUNTDOWN, RUNNING, PAUSED, FINISHED }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<HearingTestResult> results = new ArrayList<>();
    private final VolumeListener volumeListener = new VolumeListener() {
        @Override
        protected void onVolumeChanged(int volumeLevel) {
            if (state == State.RUNNING) {
                post(new HearingTestEvents.VolumeChangedEvent());
                restartTest();
            }
        }
    };

    private Activity activity;
    private OmeHearingTest hearingTest;
    private HearingTestResult current;
    private State state = State.IDLE;

    public void setActivity(Activity activity) {
        this.activity = activity;
        volumeListener.setAudioManager(activity == null ? null : audioManager());
    }

    /** The screen is set up: nothing has started yet. */
    public void init() {
        state = State.IDLE;
        results.clear();
        current = null;
    }

    public void onScreenResumed() {
        volumeListener.register();
        switch (state) {
            case IDLE:
            case VOLUME_CHECK:
                checkVolume();
                break;
            case COUNTDOWN:
                startCountdown();
                break;
            case PAUSED:
                post(new HearingTestEvents.PauseEvent(R.string.earprint_hearing_test_paused_message));
                break;
            default:
                break;
        }
    }

    public void onScreenPaused() {
        volumeListener.unregister();
        if (state == State.RUNNING) {
            hearingTest.pauseTest();
            state = State.PAUSED;
        }
    }

    /** The tone was heard. */
    @Override
    public void onLogoClick() {
        if (state == State.RUNNING) {
            hearingTest.heardIt();
        }
    }

    @Override
    public void onVolumeChecked() {
        startCountdown();
    }

    /** The countdown ended: the test begins. */
    @Override
    public void onFinished() {
        if (state != State.COUNTDOWN || activity == null) return;
        results.clear();
        current = null;
        hearingTest = manager().getSession().begin(activity,
                testState -> mainHandler.post(() -> onStep(testState)),
                () -> mainHandler.post(this::onTestFinished));
        state = State.RUNNING;
        post(new HearingTestEvents.TestStartEvent());
        post(new HearingTestEvents.HeadlineEvent(HEADLINE_TAP_LOGO));
        hearingTest.startTest();
    }

    /** The paused test goes on with the tone it stopped at. */
    public void continueTest() {
        if (state == State.PAUSED) {
            state = State.RUNNING;
            hearingTest.resumeTest();
        }
    }

    /** The user leaves the test from the pause: the flow closes. */
    public void quitTest() {
        stopTest();
        state = State.IDLE;
        post(new CreateEarPrintActivity.FinishEvent());
    }

    /** The test starts over: the flow shows a fresh hearing test step. */
    public void restartTest() {
        stopTest();
        state = State.IDLE;
        post(new EarPrintHearingTestFragment.Placeholder());
    }

    private void checkVolume() {
        if (activity == null) return;
        AudioManager audioManager = audioManager();
        if (audioManager != null && VolumeCorrectionController.isEnabled(activity)) {
            state = State.VOLUME_CHECK;
            post(new HearingTestEvents.VolumeCheckEvent(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC),
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)));
        } else {
            startCountdown();
        }
    }

    private void startCountdown() {
        state = State.COUNTDOWN;
        post(new HearingTestEvents.CountdownStartEvent());
    }

    /** The SDK's test stops and the countdown is set back (a finished one too, for the next start). */
    private void stopTest() {
        if (hearingTest != null) {
            hearingTest.stopTest();
        }
        post(new HearingTestEvents.CountdownStopEvent());
    }

    /** The SDK moved on: a louder tone of the same frequency, or the next frequency (the last one was heard). */
    private void onStep(OmeHearingTestState testState) {
        if (state != State.RUNNING) return;
        HearingTestResult next = new HearingTestResult(testState.current_channel,
                testState.current_frequency_index_internal, testState.current_volume_index);
        if (current != null && !current.isSameTone(next)) {
            results.add(current);
            int headline = next.channel != results.get(0).channel ? HEADLINE_OTHER_EAR : HEADLINE_TAP_LOGO;
            post(new HearingTestEvents.HearingTestUpdateEvent(results, headline));
        }
        current = next;
        post(new HearingTestEvents.ToneLevelEvent(next));
    }

    private void onTestFinished() {
        if (state != State.RUNNING) return;
        if (current != null) {
            results.add(current);
            current = null;
        }
        state = State.FINISHED;
        post(new HearingTestEvents.HearingTestUpdateEvent(results, HEADLINE_DONE));
        post(new HearingTestEvents.TestAdvanceEvent());
        post(new EarPrintSaveFragment.SaveEvent());
    }

    private void post(Object event) {
        Bus bus = DependenciesManager.get().getEventBus();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            bus.post(event);
        } else {
            mainHandler.post(() -> bus.post(event));
        }
    }

    private AudioManager audioManager() {
        return (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    private static EarPrintManager manager() {
        return DependenciesManager.get().getEarPrintManager();
    }
}
