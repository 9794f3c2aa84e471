/*
 * Hosts the ear print creation flow as a series of full-screen fragments swapped into one
 * container. Fragments post events on the shared event bus, and the subscribed handlers here
 * choose the next screen, so each screen advances the flow by posting. Subscriptions exist only
 * between onResume and onPause. The flag injected from the launch intent picks the first screen's
 * animation and, on stop, decides whether an unfinished flow is reported as abandoned. The ear
 * print session is cancelled on close and reset on destroy.
 */
package com.zentevio.earprint.screens;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.f2prateek.dart.Dart;
import com.prirara.torraria.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.animation.TransitionAnimator;
import com.zentevio.animation.TransitionType;
import com.zentevio.earprint.EarPrintManager;
import com.zentevio.earprint.event.EarPrintUpdateEvent;
import com.zentevio.earprint.screens.enable.EarPrintEnableFragment;
import com.zentevio.earprint.screens.hearingtest.EarPrintHearingTestFragment;
import com.zentevio.earprint.screens.intro.EarPrintIntroManager;
import com.zentevio.service.appboy.event.AppboyEvent;
import com.zentevio.util.UiUtils;
import com.zentevio.util.dependencies.DependenciesManager;

public class CreateEarPrintActivity extends BaseActivity {

    public static final class FinishEvent {
    }

    /**
     * Set by Dart.inject from the required extra; read when the first screen is chosen and again
     * in onStop.
     */
    boolean isOpenedFromIntroScreen;
    @BindView(R.id.btn_close) View closeBtnView;
    @BindView(butterknife.R.id.title) TextView titleTextView;

    /**
     * Both managers are fetched when the activity object is constructed, before onCreate runs.
     */
    private final EarPrintManager earPrintManager = getDependencies().getEarPrintManager();
    private final EarPrintIntroManager introPresenter = getDependencies().getEarPrintIntroManager();
    private BaseEarPrintFragment currentScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must precede showInitialScreen, which reads the flag.
        Dart.inject(this);

        setContentView(R.layout.activity_earprint);
        ButterKnife.bind(this);

        finishSetup();

        if (getSupportActionBar() != null) getSupportActionBar().hide();

        showInitialScreen();
        pauseMusic();
        earPrintManager.start(this);
        introPresenter.onCreateScreenShown();
    }

    @Override
    protected void onResume() {
        super.onResume();
        earPrintManager.update(this);
        getDependencies().getEventBus().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getDependencies().getEventBus().unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving without a saved ear print counts as abandoning the flow only when it was entered
        // from the intro screen.
        if (!earPrintManager.hasEarPrint() && isOpenedFromIntroScreen) {
            earPrintManager.onFlowAbandoned(this);
        }
        if (earPrintManager.hasEarPrint()) {
            getDependencies().getBrazeTracker().logEvent(new AppboyEvent());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        earPrintManager.getSession().reset();
    }

    @OnClick(R.id.btn_close) public void onCloseClick() {
        if (currentScreen != null) {
            currentScreen.onCloseClicked();
        }
        // The current screen is told first, then the session is cancelled before the activity
        // closes.
        earPrintManager.getSession().cancel();
        finish();
    }

    @Subscribe public void on(EarPrintHearingTestFragment.Placeholder e) {
        showScreenWithFade(new EarPrintHearingTestFragment());
    }

    @Subscribe public void on(EarPrintSaveFragment.SaveEvent e) {
        showScreenWithFade(new EarPrintSaveFragment());
    }

    @Subscribe public void on(EarPrintEnableFragment.Placeholder e) {
        showScreenWithFade(new EarPrintEnableFragment());
    }

    @Subscribe public void on(FinishEvent e) {
        finish();
    }

    @Subscribe public void on(EarPrintUpdateEvent e) {
        earPrintManager.update(this);
    }

    @Override protected boolean hasNavigationBar() {
        return false;
    }

    @Override public boolean shouldShowMiniPlayer() {
        return false;
    }

    private void showInitialScreen() {
        EarPrintInstructionsFragment instructionsScreen = EarPrintInstructionsFragment.newInstance(isOpenedFromIntroScreen);
        // From the intro screen the first screen appears without a fade; the instructions fragment
        // then animates its own views instead.
        if (isOpenedFromIntroScreen) {
            showScreen(instructionsScreen);
        } else {
            showScreenWithFade(instructionsScreen);
        }
        animateCloseButton();
    }

    private void showScreen(BaseEarPrintFragment screen) {
        replaceScreen(screen, 0);
    }

    private void showScreenWithFade(BaseEarPrintFragment screen) {
        replaceScreen(screen, android.R.anim.fade_in);
    }

    private void replaceScreen(BaseEarPrintFragment screen, int transitionAnim) {
        screen.setSourceName(getSourceName());
        // The given animation applies to the entering fragment only; 0 means none, so showScreen
        // switches instantly and the outgoing screen never animates.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(transitionAnim, 0)
                .replace(R.id.fragment_container, screen)
                .commit();
        setToolbarTitle(screen.getTitleResId());
        getWindow().setBackgroundDrawableResource(screen.getBackgroundResId());

        // Updated last because getSourceName, called at the top, must still see the previous
        // screen.
        currentScreen = screen;
    }

    // The first screen takes its source from the launching intent, later ones from the previous screen.
    private String getSourceName() {
        if (currentScreen == null) {
            return UiUtils.getSourceName(getIntent());
        } else {
            return currentScreen.getAnalyticsScreen().eventName;
        }
    }

    protected void setToolbarTitle(int titleResId) {
        titleTextView.setText(titleResId);
    }

    private void animateCloseButton() {
        TransitionAnimator transition = new TransitionAnimator(TransitionType.DEFAULT,
                closeBtnView, titleTextView);
        transition.setDuration(500L);
        transition.start();
    }

    private void pauseMusic() {
        DependenciesManager.get().getPlayer().pause();
    }
}
