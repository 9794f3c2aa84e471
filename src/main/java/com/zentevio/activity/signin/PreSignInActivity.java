/*
 * Shows the welcome screen that leads to sign-up or sign-in. onCreate sends users who are already
 * logged in home, records from the launch intent whether to jump straight into sign-up or login,
 * and binds the views. It then either shows the views at once or plays the logo animation and
 * reveals them when it ends. showViews makes the buttons and text visible, can fade them in,
 * applies the environment's title, logo and button styling, and may start a pending automatic
 * sign-in. onResume performs any jump the intent asked for, once, and onStart and onStop register
 * the activity with SprintSignInManager and finish a reveal that was put off while the activity
 * was stopped.
 */
package com.zentevio.activity.signin;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.zentevio.R;
import com.zentevio.RhapsodyApplication;
import com.zentevio.activity.BaseActivity;
import com.zentevio.login.sprint.SprintSignInManager;
import com.zentevio.reporting.amplitude.AmplitudeTracker;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.amplitude.events.ScreenViewEvent;
import com.zentevio.reporting.amplitude.events.signup.SignUpClickEvent;
import com.zentevio.reporting.amplitude.events.signup.WelcomeScreenEvent;
import com.zentevio.signup.CreateAccountActivity;
import com.zentevio.util.UiUtils;

import config.AppConfig;
import signin.BaseSignInActivity;
import carrier.CarrierUtils;
import analytics.AnalyticsTracker;
import uiutils.DialogWindowUtils;
import units.DimensionUtils;
import ui.ViewInsetsUtils;

public class PreSignInActivity extends BaseSignInActivity {

    /**
     * Set from the launch extras only on a fresh create. onResume clears each one after acting, so
     * the jump happens once per launch; after recreation from saved state both stay false, because
     * they are not saved.
     */
    private boolean launchedForSignUp;
    private boolean launchedForLogin;

    /**
     * Set when the logo animation ends while the activity is below STARTED; onStart then shows the
     * views with the fade and clears this flag.
     */
    private boolean viewsPendingAfterAnimation;

    Button primaryButton;

    Button secondaryButton;

    TextView titleView;

    TextView legalTextView;

    View footerView;

    private void onPrimaryClick(View view) {
        onSignUpClick();
    }

    private void onSecondaryClick(View view) {
        onSignInClick();
    }

    private void onTermsClick(View view) {
        openTermsUrl();
    }

    private void onPrivacyClick(View view) {
        openPrivacyUrl();
    }

    private void openTermsUrl() {
        openUrl(getString(R.string.pre_sign_in_terms_of_use_url));
    }

    private void openPrivacyUrl() {
        openUrl(getString(R.string.pre_sign_in_privacy_policy_url));
    }

    private void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    private void addClickableLegalSpan(SpannableStringBuilder ssb, String spanText, View.OnClickListener listener) {
        // The span is placed at the first occurrence of spanText in the whole built string, so a
        // clickable phrase must not also appear earlier in the text, or the link lands on the
        // earlier copy.
        int spanIndex = ssb.toString().indexOf(spanText);
        int spanLength = spanText.length();
        int endIndex = spanIndex + spanLength;

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
            }

            // Colors the link with grey_400 and removes the default underline.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(PreSignInActivity.this, R.color.grey_400));
                ds.setUnderlineText(false);
            }
        };
        ssb.setSpan(clickableSpan, spanIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void setupLegalText() {
        String clickableTerms = getString(R.string.signup_terms_1);
        String clickablePrivacy = getString(R.string.signup_terms_3);
        // Built as lead-in, terms phrase, connector, privacy phrase; the two phrases are then
        // looked up again to make them clickable.
        SpannableStringBuilder ssb = new SpannableStringBuilder()
                .append(getString(R.string.signup_terms))
                .append(clickableTerms)
                .append(getString(R.string.signup_terms_0))
                .append(clickablePrivacy);

        addClickableLegalSpan(ssb, clickableTerms, this::onTermsClick);
        addClickableLegalSpan(ssb, clickablePrivacy, this::onPrivacyClick);

        legalTextView.setText(ssb);
        // LinkMovementMethod is what delivers taps to the ClickableSpans; without it the spans
        // would only be styled.
        legalTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // Adds a bottom inset to the legal text
        ViewInsetsUtils.applyInsets(this.legalTextView, false, false, false, true);
    }

    private boolean hasLoginFlowExtra() {
        return getIntent().getBooleanExtra(EXTRA_LAUNCH_LOGIN_FLOW, false);
    }

    private boolean hasSignupFlowExtra() {
        return getIntent().getBooleanExtra(EXTRA_LAUNCH_SIGNUP_FLOW, false);
    }

    /**
     * Views appear at once with no logo animation when the environment says so, when the screen
     * was launched to jump into sign-up or login, right after sign-out, for carrier-branded
     * builds, or when system animations are off. The launchedFor flags are read here, so onCreate
     * must set them before calling this.
     */
    private boolean shouldSkipPreSignIn() {
        return RhapsodyApplication.getEnvironment().skipsIntroAnimation()
                || launchedForSignUp || launchedForLogin
                || hasJustSignedOut()
                || isCarrierUser()
                || !DialogWindowUtils.areAnimationsEnabled(this);
    }

    private static final String EXTRA_LAUNCH_SIGNUP_FLOW = "EXTRA_LAUNCH_SIGNUP_FLOW";

    /**
     * Does nothing without an active activity. The flags start a fresh task with this screen and
     * clear the existing back stack, and the extra makes onResume open account creation.
     */
    public static void launchSignUp() {
        Context activeActivity = BaseActivity.getActiveActivity();
        if (activeActivity == null) {
            return;
        }
        Intent intent = new Intent(activeActivity, PreSignInActivity.class);
        intent.putExtra(EXTRA_LAUNCH_SIGNUP_FLOW, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activeActivity.startActivity(intent);
    }

    private void animateLogo() {
        final ImageView logoView = (ImageView) findViewById(R.id.splash_logo);
        if (logoView != null) {
            final AnimatedVectorDrawableCompat animatedDrawable =
                    AnimatedVectorDrawableCompat.create(this, R.drawable.logo_animated_vector);
            if (animatedDrawable != null) {
                logoView.setImageDrawable(animatedDrawable);
                logoView.setVisibility(View.VISIBLE);
                animatedDrawable.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                    @Override
                    public void onAnimationEnd(@Nullable Drawable drawable) {
                        // The animation can end after the user has left the screen; in that case
                        // the reveal waits for onStart instead of running on a stopped activity.
                        if (PreSignInActivity.this.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                            showViewsFromAnimation(PreSignInActivity.this, true);
                        } else {
                            viewsPendingAfterAnimation = true;
                        }
                    }
                });
                animatedDrawable.start();
            }
        }
    }

    private void goToCreateAccount() {
        UiUtils.startActivityForScreen(this, CreateAccountActivity.class, getScreenName().eventName);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    private void handleNotificationClick() {
        if (hasNotificationClickExtra()) {
            AnalyticsTracker.trackNotificationClick(getApplicationContext());
        }
    }

    private boolean isCarrierUser() {
        // && binds tighter than ||, so this is true for a carrier build with carrier branding, or
        // for any alternate-brand build.
        return CarrierUtils.isCarrierBuild() && CarrierUtils.hasCarrierBranding()
                || CarrierUtils.isAlternateBrand();
    }

    static void showViewsFromAnimation(PreSignInActivity activity, boolean runAnimation) {
        activity.showViews(runAnimation);
    }

    private void showViews(boolean runAnimation) {
        // In sign-in-only environments the sign-up button and legal text stay hidden, though they
        // are still included in the fade below.
        if (!RhapsodyApplication.getEnvironment().isSignInOnly()) {
            primaryButton.setVisibility(View.VISIBLE);
            legalTextView.setVisibility(View.VISIBLE);
        }
        secondaryButton.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.VISIBLE);

        if (runAnimation) {
            AnimatorSet animSet = new AnimatorSet();
            animSet.playTogether(
                    ObjectAnimator.ofFloat(secondaryButton, "alpha", 0f, 1f),
                    ObjectAnimator.ofFloat(primaryButton, "alpha", 0f, 1f),
                    ObjectAnimator.ofFloat(titleView, "alpha", 0f, 1f),
                    ObjectAnimator.ofFloat(legalTextView, "alpha", 0f, 1f),
                    ObjectAnimator.ofFloat(footerView, "alpha", 0f, 1f)
            );
            // All five views fade from transparent to opaque together over 500 ms.
            animSet.setDuration(500);
            animSet.start();
        }

        applyScreenConfig(RhapsodyApplication.getEnvironment());

        // A pending automatic sign-in starts here, so it waits until the screen is shown, either
        // right away or after the logo animation.
        if (SprintSignInManager.isAutoSignInPending()) {
            SprintSignInManager.startAutoSignIn(this);
        }

        notificationsPermission.requestIfNeeded();
    }

    void onSignInClick() {
        // Partner sign-in, when enabled, takes precedence over both the carrier dialog and the
        // normal sign-in.
        if (getDependencies().getPartnerSignIn().isEnabled()) {
            startPartnerSignIn();
            return;
        }

        if (CarrierUtils.isCarrierBuild() && CarrierUtils.isCarrierSignUpEnabled()) {
            // Carrier builds with carrier sign-up show dialog 1003 instead of going straight to
            // sign-in.
            showDialogFragment(1003);
        } else {
            startSignIn();
        }
    }

    void onSignUpClick() {
        if (getDependencies().getPartnerSignIn().isEnabled()) {
            startPartnerSignIn();
        } else {
            AmplitudeTracker.INSTANCE.track(SignUpClickEvent.create());
            goToCreateAccount();
        }
    }

    @Nullable
    @Override
    protected ScreenViewEvent createScreenViewEvent(String callerModule) {
        // A screen view is reported only when the welcome screen is actually shown, not when the
        // screen was launched to jump into sign-up or login.
        if (!launchedForLogin && !launchedForSignUp) {
            return WelcomeScreenEvent.createScreenView();
        }
        return null;
    }

    @Override
    public EventName getScreenName() {
        return EventName.SIGN_UP_WELCOME_SCREEN;
    }

    @Override
    protected EventName getFlowScreenName() {
        return EventName.SIGN_UP_WELCOME_SCREEN;
    }

    private static final String EXTRA_LAUNCH_LOGIN_FLOW = "EXTRA_LAUNCH_LOGIN_FLOW";

    private void setupTranslucentStatusBar() {
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * The title, logo and sign-in-only button look come from config first. After that, at most one
     * styling branch runs, checked in this order: custom sign-in text, carrier branding, alternate
     * brand, deep-link payload.
     */
    private void applyScreenConfig(AppConfig config) {
        DimensionUtils.setTextOrHide(titleView, config.getTitle());
        getLogoView().setImageResource(config.getLogoResId());
        if (config.isSignInOnly()) {
            secondaryButton.setBackgroundResource(R.drawable.background_white_rounded_rectangle);
            secondaryButton.setTextColor(ContextCompat.getColor(this, R.color.activity_background));
        }
        if (config.hasCustomSignInText()) {
            secondaryButton.setText(config.getSignInText());
        } else if (CarrierUtils.isCarrierBuild() && CarrierUtils.hasCarrierBranding()) {
            applyCarrierStyle();
        } else if (CarrierUtils.isAlternateBrand()) {
            applyCarrierAltLogo();
        } else if (SprintSignInManager.hasDeepLinkPayload()) {
            applySprintStyle();
        }
    }

    private void applyCarrierStyle() {
        // The carrier sign-up label replaces the primary button text only when carrier sign-up is
        // enabled; the logo is swapped regardless.
        boolean hasCustomLogo = CarrierUtils.isCarrierSignUpEnabled();

        ImageView logoImageView = getLogoView();
        if (logoImageView != null) {
            logoImageView.setImageResource(R.drawable.app_logo_the_sync);
        }

        if (hasCustomLogo && primaryButton != null) {
            primaryButton.setText(R.string.pre_sign_in_carrier_sign_up);
        }
    }

    private void applyCarrierAltLogo() {
        getLogoView().setImageResource(R.drawable.app_logo_aurora);
    }

    private void applySprintStyle() {
        primaryButton.setText(R.string.pre_sign_in_sprint_humanify);
        primaryButton.setTextColor(ContextCompat.getColor(this, R.color.sprint_humanify_button_text_color));
        primaryButton.setBackgroundResource(R.drawable.button_sprint_humanify);

        primaryButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sprint_humanify_button, 0, 0, 0);
        // Right padding is one and a half times the left: with a 16 px dimension the button gets
        // 16 px on the left and 24 px on the right, and integer division rounds down.
        int horizontalPadding = (int) getResources().getDimension(R.dimen.sprint_humanify_padding);
        primaryButton.setPadding(horizontalPadding,
                primaryButton.getPaddingTop(),
                (horizontalPadding * 3) / 2,
                primaryButton.getPaddingBottom());
    }

    private boolean hasJustSignedOut() {
        return getIntent().getBooleanExtra("userJustSignedOut", false);
    }

    private ImageView getLogoView() {
        return (ImageView) findViewById(R.id.logo);
    }

    private boolean hasNotificationClickExtra() {
        return getIntent().getBooleanExtra("com.prirara.notification.local.NotificationScheduler.NOTIFICATION_CLICK", false);
    }

    @Override
    protected void setupBottomBarWindowInsetsInPortrait() {
        // We don't want bottom bar insets on this screen
    }

    /**
     * Walks from drawer_layout_container up through every View ancestor, setting the flag on each,
     * then sets it on content_root too. onCreate calls this with false so the layout can draw
     * under the translucent status bar.
     */
    @Override
    protected void setFitsSystemWindows(boolean fitSystemWindows) {
        View currentView = this.findViewById(R.id.drawer_layout_container);
        while (currentView != null) {

            currentView.setFitsSystemWindows(fitSystemWindows);

            if (currentView.getParent() instanceof View) {
                currentView = (View) currentView.getParent();
            } else {
                currentView = null;
            }
        }

        currentView = this.findViewById(R.id.content_root);
        if (currentView != null) {
            currentView.setFitsSystemWindows(fitSystemWindows);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A signed-in user never sees this screen: home is opened and this activity finishes
        // before any layout is set.
        if (getDependencies().getLoginManager().isLoggedIn()) {
            UiUtils.openHome(this, getFlowScreenName().eventName);
            finish();
            return;
        }

        handleNotificationClick();

        // Launch extras are honoured only on the first creation; after recreation the jump flags
        // keep their false default, so sign-up or login is not reopened.
        if (savedInstanceState == null) {
            launchedForSignUp = hasSignupFlowExtra();
            launchedForLogin = hasLoginFlowExtra();
        }

        setContentView(R.layout.activity_pre_sign_in);

        setFitsSystemWindows(false);
        setupTranslucentStatusBar();

        primaryButton = (Button) findViewById(R.id.first_button);
        secondaryButton = (Button) findViewById(R.id.second_button);
        titleView = (TextView) findViewById(R.id.title);
        legalTextView = (TextView) findViewById(R.id.legal_text_view);
        footerView = findViewById(R.id.layout_footer);
        // Only the two buttons get click listeners here; the legal links are wired through spans
        // in setupLegalText.
        primaryButton.setOnClickListener(this::onPrimaryClick);
        secondaryButton.setOnClickListener(this::onSecondaryClick);

        // showViews uses the view fields bound above, so this must run after the findViewById
        // calls.
        if (shouldSkipPreSignIn()) {
            showViews(false);
        } else {
            animateLogo();
        }

        setupLegalText();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each flag is cleared before acting, so returning to this screen later does not repeat
        // the jump.
        if (launchedForSignUp) {
            launchedForSignUp = false;
            goToCreateAccount();
        }
        if (launchedForLogin) {
            launchedForLogin = false;
            continueSignIn(UiUtils.getLoginExtras(getIntent()));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration lasts from onStart to the matching clear in onStop.
        SprintSignInManager.setVisibleActivity(this);
        if (viewsPendingAfterAnimation) {
            viewsPendingAfterAnimation = false;
            showViews(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        SprintSignInManager.clearVisibleActivity(this);
    }

    /**
     * Like launchSignUp, but returns the intent for the caller to start; the login extra makes
     * onResume continue sign-in with the login extras from this intent.
     */
    public static Intent createLoginIntent(Context context) {
        Intent intent = new Intent(context, PreSignInActivity.class);
        intent.putExtra(EXTRA_LAUNCH_LOGIN_FLOW, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }
}
