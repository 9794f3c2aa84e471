/*
 * Shows an intro screen that offers to create an ear print. onCreate reads the launch extra, binds
 * the views, and has the intro manager record that the intro was shown. When the extra says the
 * intro was already shown, it also changes the cancel button's label. Pressing create fades out
 * the title, body and both buttons, then opens the creation screen marked as coming from the intro
 * and finishes this one. Pressing cancel only finishes.
 */
package com.zentevio.earprint.screens.intro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.f2prateek.dart.Dart;
import com.prirara.torraria.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.animation.TransitionAnimator;
import com.zentevio.animation.TransitionType;
import com.zentevio.earprint.screens.CreateEarPrintActivity$$IntentBuilder;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.amplitude.events.ScreenViewEvent;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.util.UiUtils;

public class EarPrintIntroActivity extends BaseActivity {

    @BindView(R.id.body_text_container) View bodyTextContainer;
    @BindView(R.id.btn_cancel) TextView cancelBtnTextView;
    @BindView(R.id.btn_create) View createBtnView;
    @BindView(R.id.title_text) TextView titleTextView;

    /**
     * Filled from the required "hadAlreadyBeenShown" intent extra during onCreate, and used only
     * to choose the cancel button's label.
     */
    boolean hadAlreadyBeenShown;

    public static final class IntroArgs {
        public final boolean hadAlreadyBeenShown;

        public IntroArgs(boolean hadAlreadyBeenShown) {
            this.hadAlreadyBeenShown = hadAlreadyBeenShown;
        }
    }

    @Override
    protected boolean shouldShowToolbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are injected before updateCancelButton reads hadAlreadyBeenShown, and a missing
        // extra throws at this point.
        Dart.inject(this);
        setContentView(R.layout.activity_earprint_intro);
        ButterKnife.bind(this);
        setupToolbar();

        // Runs on every onCreate, including when the activity is recreated after a configuration
        // change.
        getDependencies().getEarPrintIntroManager().markShown();

        updateCancelButton();
    }


    @OnClick(R.id.btn_create)
    public void onCreateClick() {
        animateAndProceed();
    }

    @OnClick(R.id.btn_cancel)
    public void onCancelClick() {
        finish();
    }

    private void updateCancelButton() {
        // When the flag is false, the label from the layout stays unchanged.
        if (hadAlreadyBeenShown) {
            cancelBtnTextView.setText(R.string.earprint_intro_screen_cancel_btn_no_thanks);
        }
    }

    private void animateAndProceed() {
        TransitionAnimator transitionAnimator = new TransitionAnimator(TransitionType.FADE_OUT,
            titleTextView,
            bodyTextContainer,
            createBtnView,
            cancelBtnTextView);
        // The fade lasts 300 milliseconds before the listener below runs.
        transitionAnimator.setDuration(300L);
        transitionAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The next screen is started only once the fade ends. The screen name is attached
                // as an extra, and finish follows so that back does not return to the intro.
                Intent intent = new CreateEarPrintActivity$$IntentBuilder(EarPrintIntroActivity.this)
                    .isOpenedFromIntroScreen(true)
                    .build();
                UiUtils.putScreenExtra(intent, getScreenName().eventName);
                startActivity(intent);
                finish();
            }
        });

        transitionAnimator.start();
    }

    @Override
    public boolean shouldShowMiniPlayer() {
        return false;
    }

    @Override
    public EventName getScreenName() {
        return EventName.EARPRINT_PROMO_SCREEN;
    }

    @Override
    protected ScreenViewEvent createScreenViewEvent(String action) {
        return new ScreenViewEvent(getScreenName(), action);
    }

    protected Screen getLoggingSection() {
        return Screen.EARPRINT_INTRO;
    }
}
