/*
 * Hearing test screen, whose @Subscribe handlers turn HearingTestEvents from the bus into view
 * changes: pulse, countdown, headline, tone frequency and results. Other events open the
 * volume-correction dialog or a pause dialog. A single HearingTestController receives the activity
 * on attach and loses it on detach. It is initialised after the views are set up and is told when
 * the screen resumes and pauses. Pause dialog buttons, and cancelling that dialog, feed back into
 * the controller to continue or quit the test.
 */
package com.zentevio.earprint.screens.hearingtest;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.squareup.otto.Subscribe;
import com.prirara.torraria.R;
import com.zentevio.earprint.events.HearingTestResetEvent;
import com.zentevio.earprint.screens.BaseEarPrintFragment;
import com.zentevio.earprint.screens.hearingtest.correctvolume.VolumeCorrectionController;
import com.zentevio.earprint.screens.hearingtest.view.CountDownView;
import com.zentevio.earprint.screens.hearingtest.view.HearingTestHeadlineText;
import com.zentevio.earprint.screens.hearingtest.view.HearingTestView;
import com.zentevio.reporting.amplitude.events.EventName;

public class EarPrintHearingTestFragment extends BaseEarPrintFragment {

    @BindView(R.id.countdown)
    CountDownView countDownView;

    @BindView(R.id.headline_text)
    HearingTestHeadlineText hearingTestHeadlineText;

    @BindView(R.id.hearing_test)
    HearingTestView hearingTestView;

    /**
     * The same instance is also passed as the logo click listener, to the countdown and to the
     * volume correction dialog.
     */
    private HearingTestController hearingTestController = new HearingTestController();

    private VolumeCorrectionController volumeCorrectionController = new VolumeCorrectionController();

    private AlertDialog pauseDialog;

    @Override
    public EventName getAnalyticsScreen() {
        return EventName.EARPRINT_HEARING_TEST_SCREEN;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hearingTestController.setActivity(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view starts disabled and gets its logo listener before init; TestStartEvent enables
        // it later.
        setupHearingTestView();
        hearingTestController.init();
    }

    @Override
    public void onResume() {
        super.onResume();
        hearingTestController.onScreenResumed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // On pause, the countdown is cleared and any pause dialog is closed, so neither is left on
        // screen while the controller is paused.
        hearingTestController.onScreenPaused();
        countDownView.reset();
        dismissPauseDialog();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the activity here means the controller holds no reference to it after detach.
        hearingTestController.setActivity(null);
    }

    @Subscribe
    public void on(HearingTestEvents.TestStartEvent event) {
        hearingTestView.setEnabled(true);
        hearingTestView.startPulse();
        hearingTestHeadlineText.fadeIn();
    }

    @Subscribe
    public void on(HearingTestEvents.TestAdvanceEvent event) {
        hearingTestView.stopPulse();
    }

    @Subscribe
    public void on(HearingTestEvents.CountdownStartEvent event) {
        countDownView.startCountdown(hearingTestController);
    }

    @Subscribe
    public void on(HearingTestEvents.CountdownStopEvent event) {
        countDownView.reset();
    }

    @Subscribe
    public void on(HearingTestEvents.ToneLevelEvent event) {
        hearingTestView.showFrequency(event.frequency);
    }

    @Subscribe
    public void on(HearingTestEvents.HeadlineEvent event) {
        hearingTestHeadlineText.setHeadline(event.headline);
    }

    @Subscribe
    public void on(HearingTestEvents.VolumeCheckEvent event) {
        // prepare must come before show, so the dialog opens with the current and max volume and
        // with the controller as its callback.
        volumeCorrectionController.prepare(getActivity(), event.currentVolume, event.maxVolume, hearingTestController);
        volumeCorrectionController.show();
    }

    @Subscribe
    public void on(HearingTestEvents.HearingTestUpdateEvent event) {
        hearingTestView.setResults(event.getResults());
        hearingTestHeadlineText.setHeadline(event.headline);
    }

    @Subscribe
    public void on(HearingTestResetEvent event) {
        hearingTestController.restartTest();
    }

    @Subscribe
    public void on(HearingTestEvents.PauseEvent event) {
        // Closing any earlier dialog first means a second PauseEvent replaces the dialog instead
        // of stacking a new one on top.
        dismissPauseDialog();

        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        pauseDialog = new AlertDialog.Builder(getActivity())
                .setMessage(event.messageResId)
                .setPositiveButton(R.string.earprint_hearing_test_pause_dialog_positive_btn, this::onPauseResumed)
                .setNegativeButton(R.string.earprint_hearing_test_pause_dialog_negative_btn, this::onPauseQuit)
                .setOnCancelListener(this::onPauseCancelled)
                .create();
        pauseDialog.show();

        // While the dialog is up, the countdown, the pulse and the volume dialog are all stopped,
        // so nothing runs behind it.
        countDownView.reset();
        hearingTestView.stopPulse();
        volumeCorrectionController.dismiss();
    }

    private void onPauseResumed(DialogInterface dialog, int which) {
        hearingTestController.continueTest();
    }

    private void onPauseQuit(DialogInterface dialog, int which) {
        hearingTestController.quitTest();
    }

    /**
     * Back-key or outside-tap cancellation is treated the same as pressing the resume button.
     */
    private void onPauseCancelled(DialogInterface dialog) {
        hearingTestController.continueTest();
    }

    @Subscribe
    public void on(HearingTestEvents.VolumeChangedEvent event) {
        Toast.makeText(getActivity(), R.string.earprint_volume_changed_message, Toast.LENGTH_SHORT).show();
    }

    private void setupHearingTestView() {
        hearingTestView.setEnabled(false);
        hearingTestView.setOnLogoClickListener(hearingTestController);
    }

    private void dismissPauseDialog() {
        // The reference is kept after dismissing; dismissing a dialog that is already closed does
        // nothing.
        if (pauseDialog != null) {
            pauseDialog.dismiss();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_earprint_hearing_test;
    }

    @Override
    public int getTitleResId() {
        return R.string.earprint_create_title;
    }

    public static final class Placeholder {}
}
