/*
 * First screen of the ear print flow: it shows the instructions and, when opened from the intro
 * screen, animates its text and start button in. Tapping start posts a hearing-test placeholder on
 * the event bus, which CreateEarPrintActivity answers by swapping in the hearing test screen.
 */
package com.zentevio.earprint.screens;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prirara.torraria.R;
import com.zentevio.animation.TransitionAnimator;
import com.zentevio.animation.TransitionType;
import com.zentevio.earprint.screens.hearingtest.EarPrintHearingTestFragment;
import com.zentevio.reporting.amplitude.events.EventName;

public class EarPrintInstructionsFragment extends BaseEarPrintFragment {

    /**
     * The flag travels in the fragment arguments, which Android restores when it recreates the
     * fragment.
     */
    private static final String KEY_IS_OPENED_FROM_INTRO_SCREEN =
            "key_is_opened_from_intro_screen";

    @BindView(R.id.subtitle_text) TextView subtitleTextView;
    @BindView(R.id.body_text_container) View bodyTextContainer;
    @BindView(R.id.footer_text) TextView footerTextView;
    @BindView(R.id.btn_start) View startBtnView;

    public static EarPrintInstructionsFragment newInstance(boolean openedFromIntro) {
        EarPrintInstructionsFragment fragment = new EarPrintInstructionsFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_OPENED_FROM_INTRO_SCREEN, openedFromIntro);
        fragment.setArguments(args);
        return fragment;
    }

    @Override protected int getLayoutResId() {
        return R.layout.fragment_earprint_instructions;
    }

    @Override public int getTitleResId() {
        return R.string.earprint_instructions_title;
    }

    @Override public EventName getAnalyticsScreen() {
        return EventName.EARPRINT_CREATE_YOUR_EARPRINT_SCREEN;
    }

    @Override public int getBackgroundResId() {
        return R.drawable.bg_earprint;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the intro entry animates here; in that case the activity shows this screen without
        // its own fade.
        if (hasIntroFlag()) {
            animateIntro();
        }
    }

    @OnClick(R.id.btn_start) public void onStartClick() {
        getDependencies().getEventBus().post(new EarPrintHearingTestFragment.Placeholder());
    }

    private void animateIntro() {
        // All four views animate together over 500 ms.
        TransitionAnimator transitionAnimator = new TransitionAnimator(
                TransitionType.DEFAULT
                , subtitleTextView
                , bodyTextContainer
                , footerTextView
                , startBtnView);
        transitionAnimator.setDuration(500L);
        transitionAnimator.start();
    }

    private boolean hasIntroFlag() {
        // Missing arguments read as false, so a fragment created without newInstance skips the
        // animation.
        return (getArguments() != null)
                && getArguments().getBoolean(KEY_IS_OPENED_FROM_INTRO_SCREEN);

    }
}
