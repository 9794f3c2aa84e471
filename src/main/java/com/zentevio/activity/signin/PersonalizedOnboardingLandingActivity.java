/*
 * Shows a sign-up landing screen for a user who arrives through shared content or a shared
 * profile, whose ids come from OnboardingUtils. onCreate reads the intent extras, sets up the
 * sign-up text for the frictionless-trial eligibility, then starts two independent loads. Each
 * load sets its own done flag and calls refreshViews, which renders nothing until both flags are
 * true; then it fills in the content card, avatar and message. Images loaded with this activity as
 * palette listener feed onGenerated, which fades the background to colors taken from the image.
 * The trial and login buttons route into free-trial, sign-in, sign-up or carrier flows depending
 * on eligibility and session state.
 */
package com.zentevio.activity.signin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.palette.graphics.Palette;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torraria.service.network.types.user.ProfileMetadata;
import com.prirara.torraria.R;
import com.zentevio.content.Album;
import com.zentevio.content.ContentItem;
import com.zentevio.content.ContentIdType;
import com.zentevio.content.Playlist2;
import com.zentevio.content.Track;
import com.zentevio.content.shared.ContentLoader;
import com.zentevio.content.shared.SharedContentDescriber;
import com.zentevio.frictionlesstrial.FrictionlessEligibility;
import com.zentevio.ibex.palette.PaletteUtils;
import com.zentevio.ibex.view.ProfileImageView;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.login.LoginHelper;
import com.zentevio.net.NetworkCallback;
import com.zentevio.onboarding.util.OnboardingUtils;
import com.zentevio.profile.Profile;
import com.zentevio.reporting.amplitude.AmplitudeTracker;
import com.zentevio.reporting.amplitude.events.AmplitudeActionEvent;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.amplitude.events.ScreenViewEvent;
import com.zentevio.reporting.amplitude.events.onboarding.SharedContentScreenEvent;
import com.zentevio.util.CatalogTracker;
import com.zentevio.util.UiUtils;
import com.zentevio.util.AppSettings;
import com.zentevio.util.carrier.CarrierNetwork;

public class PersonalizedOnboardingLandingActivity
        extends BaseSignInActivity
        implements Palette.PaletteAsyncListener {

    /**
     * Stays false when the intent has no extras, in which case finishOnboarding opens home instead
     * of onboarding.
     */
    private boolean shouldShowOnboarding;
    /**
     * Starts as NOT_ELIGIBLE and is changed only when the intent asks for frictionless handling.
     */
    private FrictionlessEligibility eligibility =
            FrictionlessEligibility.NOT_ELIGIBLE;
    @BindView(R.id.signup_message)
    TextView signUpMessage;
    @BindView(R.id.share_message)
    TextView messageTextView;
    @BindView(R.id.profile_image)
    ProfileImageView profileImageView;
    @BindView(R.id.root_view)
    LinearLayout rootView;
    @BindView(R.id.content_container)
    View contentContainer;
    @BindView(R.id.content_title)
    TextView contentTitleTv;
    @BindView(R.id.content_secondary_info)
    TextView contentSecondaryInfoTv;
    @BindView(R.id.content_image)
    RhapsodyImageView contentImageView;
    @BindView(R.id.loading_spinner)
    ProgressBar loadingSpinner;
    @BindView(R.id.btn_start_trial)
    Button signUpBtn;
    /**
     * Fallback colors handed to PaletteUtils when building the palette background.
     */
    @BindColor(R.color.placeholder)
    int defaultBackgroundColor1;
    @BindColor(R.color.accent_dark)
    int defaultBackgroundColor2;

    private String contentId;
    private String profileId;
    private ContentItem sharedContent;
    /**
     * Profile.EMPTY is used in place of null, so isSharing and the message logic can always read a
     * profile.
     */
    private Profile sharedProfile = Profile.EMPTY;
    /**
     * Both flags must be true before refreshViews shows anything; a failed load also sets its
     * flag, so an error never leaves the spinner up.
     */
    private boolean contentLoaded;
    private boolean profileLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalized_onboarding);
        ButterKnife.bind(this);

        // The ids are read before updateSignUpViews and the loads, which all branch on whether
        // they are empty.
        contentId = OnboardingUtils.getContentId(this);
        profileId = OnboardingUtils.getProfileId(this);

        // readIntentExtras must run before updateSignUpViews, because the button text depends on
        // the eligibility it sets.
        readIntentExtras();
        updateSignUpViews();
        loadSharedContent();
        loadSharedProfile();
    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        // The extra holds a skip flag, so it is inverted; an extras bundle without the key yields
        // true, meaning onboarding is shown.
        shouldShowOnboarding = !extras.getBoolean(EXTRA_SKIP_ONBOARDING, false);

        if (extras.getBoolean(EXTRA_USE_FRICTIONLESS, false)) {
            eligibility = LoginHelper.getFrictionlessEligibility(this);
        } else {
            this.eligibility = FrictionlessEligibility.NOT_ELIGIBLE;
        }
        // An absent extra yields -1, and both -1 and 0 are ignored. For example, createIntent with
        // a null catalogId stores nothing, so nothing changes, while 42 is tracked, saved to
        // AppSettings, and the catalog service is refreshed.
        int catalogId = extras.getInt(EXTRA_CATALOG_ID, -1);
        if (catalogId != 0 && catalogId != -1) {
            CatalogTracker.trackCatalogChange(catalogId, "after Personalized Onboarding");
            AppSettings.setCatalogId(catalogId);
            getDependencies().getNapiCatalogService().refresh();
        }
    }

    private void updateSignUpViews() {
        // The spinner stays visible until refreshViews runs with both loads finished.
        loadingSpinner.setVisibility(View.VISIBLE);

        if (eligibility == FrictionlessEligibility.NOT_ELIGIBLE) {
            signUpMessage.setText(getString(R.string.pers_onboarding_to_listen_sign_up));
            signUpBtn.setText(R.string.signup_btn_text);
        } else {
            signUpMessage.setText(getString(R.string.pers_onboarding_to_listen_start_free_trial));
            // Each eligible state carries its own button string resource.
            signUpBtn.setText(eligibility.signUpButtonStringResId);
        }

        // With no content id, the avatar and message are hidden up front. When the profile id is
        // also empty, the avatar becomes INVISIBLE so it still holds its space. refreshViews later
        // resets the avatar's visibility either way.
        if (TextUtils.isEmpty(contentId)) {
            profileImageView.setVisibility(View.GONE);
            messageTextView.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(profileId) && TextUtils.isEmpty(contentId)) {
            profileImageView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onGenerated(Palette palette) {
        // Called once the palette has been extracted from an image loaded via loadWithPalette. The
        // new drawable is built from that palette, falling back to the two default colors.
        Drawable backgroundPaletteDrawable = PaletteUtils.createBackgroundDrawable(palette,
                defaultBackgroundColor1,
                defaultBackgroundColor2);
        // Cross-fades from whatever background the root view has now to the palette background,
        // over 750 ms.
        TransitionDrawable td = new TransitionDrawable(
                new Drawable[]{
                        rootView.getBackground(),
                        backgroundPaletteDrawable
                }
        );
        rootView.setBackground(td);
        final int transitionDurationMs = 750;
        td.startTransition(transitionDurationMs);
    }

    private void loadSharedContent() {
        // An empty content id counts as already loaded, so only the profile load remains to
        // finish.
        if (TextUtils.isEmpty(contentId)) {
            contentLoaded = true;
            refreshViews();
            return;
        }

        ContentLoader.load(contentId, new NetworkCallback() {
            @Override
            public void onSuccess(Object o) {
                // The callback result is cast to ContentItem; an error leaves sharedContent null
                // and the card hidden.
                handleContent((ContentItem) o);
            }

            public void handleContent(ContentItem contentItem) {
                contentLoaded = true;
                sharedContent = contentItem;
                refreshViews();
            }

            @Override
            public void onError(Exception e) {
                contentLoaded = true;
                refreshViews();
            }
        });
    }

    private void loadSharedProfile() {
        // An empty profile id counts as already loaded, and sharedProfile stays Profile.EMPTY.
        if (TextUtils.isEmpty(profileId)) {
            profileLoaded = true;
            refreshViews();
            return;
        }
        getDependencies().getDataService().getProfileService().fetchProfile(profileId, new NetworkCallback() {
            @Override
            public void onSuccess(Object o) {
                handleProfile((Profile) o);
            }

            public void handleProfile(Profile profile) {
                profileLoaded = true;
                // A profile whose metadata is not visible is replaced by EMPTY, so neither its
                // avatar nor its name is shown.
                if (profile.metadata.isVisible()) {
                    sharedProfile = profile;
                } else {
                    sharedProfile = Profile.EMPTY;
                }
                refreshViews();
            }

            @Override
            public void onError(Exception e) {
                profileLoaded = true;
                refreshViews();
            }
        });
    }

    private boolean isDataLoaded() {
        return contentLoaded && profileLoaded;
    }

    private void refreshViews() {
        // Each load callback calls this; the first one to finish returns here, and only the second
        // renders.
        if (!isDataLoaded()) {
            return;
        }
        loadingSpinner.setVisibility(View.GONE);
        // set up content
        if (sharedContent != null) {
            // Playlists go through loadPlaylist. Other content uses loadWithPalette with this
            // activity as listener, which lets onGenerated recolor the background.
            if (sharedContent instanceof Playlist2) {
                Playlist2 playlist = (Playlist2) sharedContent;
                contentImageView.loadPlaylist(playlist, null, true, true);
            } else {
                contentImageView.loadWithPalette(sharedContent, this);
            }
            contentTitleTv.setText(sharedContent.getTitle());
            // Secondary text is the artist name for tracks and albums and empty otherwise.
            contentSecondaryInfoTv.setText(getSharedInfo());
            contentContainer.setVisibility(View.VISIBLE);
        }
        // set up profile image
        if (Profile.ProfileHelper.isSharing(sharedProfile)) {
            profileImageView.loadAvatar(sharedProfile.metadata);
            profileImageView.setVisibility(View.VISIBLE);
        } else {
            profileImageView.setVisibility(View.GONE);
        }
        // set up message
        updateMessage();
    }

    private void updateMessage() {
        boolean sharingProfile = Profile.ProfileHelper.isSharing(sharedProfile);
        if (!sharingProfile && sharedContent == null) {
            // no sharing profile, no content - no message (or picture)
            messageTextView.setVisibility(View.GONE);
            return;
        }

        // Caps and text are reset first so each branch starts from the same state. If the shared
        // verb is empty, the message stays blank but visible.
        messageTextView.setVisibility(View.VISIBLE);
        messageTextView.setAllCaps(false);
        messageTextView.setText("");
        // With both a sharer and content, the verb format is filled with the sharer's name. For
        // example, a track id and realName "Sam" give the track string formatted with "Sam".
        if (sharingProfile && sharedContent != null) {
            // The verb is chosen from the type parsed from contentId, not from the loaded object's
            // class.
            String sharedVerb = getSharedVerb(contentId);
            if (!TextUtils.isEmpty(sharedVerb)) {
                String sharerName = getSharerName(sharedProfile.metadata);
                String message = String.format(sharedVerb, sharerName);
                messageTextView.setText(message);
            }
        } else if (!sharingProfile && sharedContent != null) {
            String description = describeSharedContent(contentId);
            messageTextView.setText(description);
            messageTextView.setAllCaps(true);
        } else if (sharingProfile && sharedContent == null) {
            String sharerName = getSharerName(sharedProfile.metadata);
            String messagePersonalized = getString(R.string.pers_onboarding_user_shared_app);
            String appName = getString(com.torderia.sdk.R.string.app_name);
            // Only ELIGIBLE switches to the free-week wording; IN_PROGRESS keeps the plain
            // shared-app text.
            if (eligibility == FrictionlessEligibility.ELIGIBLE) {
                messagePersonalized = getString(R.string.pers_onboarding_user_shared_free_week_on_app);
            }
            messageTextView.setText(String.format(messagePersonalized, sharerName, appName));
        }
    }

    private String getSharerName(ProfileMetadata metaData) {
        // Falls back to the screen name when the real name is empty; the result can still be empty
        // or null.
        String sharerName = metaData.realName;
        if (TextUtils.isEmpty(sharerName)) {
            sharerName = metaData.screenName;
        }
        return sharerName;
    }

    private String describeSharedContent(String contentId) {
        ContentIdType contentType = ContentIdType.fromString(contentId);
        return new SharedContentDescriber().forType(contentType).describe(this);
    }

    private String getSharedVerb(String contentId) {
        ContentIdType contentType = ContentIdType.fromString(contentId);
        // Tracks, albums, artists and both playlist kinds get a verb; any other type returns "",
        // which leaves the message empty.
        switch (contentType) {
            case TRACK:
                return getString(R.string.pers_onboarding_shared_track);
            case ALBUM:
                return getString(R.string.pers_onboarding_shared_album);
            case ARTIST:
                return getString(R.string.pers_onboarding_shared_artist);
            case MEMBER_PLAYLIST:
            case EDITORIAL_PLAYLIST:
                return getString(R.string.pers_onboarding_shared_playlist);
            default:
                return "";
        }
    }

    @OnClick(R.id.btn_start_trial)
    void onStartTrialClicked() {
        // ELIGIBLE starts the free-trial flow. IN_PROGRESS marks onboarding as in progress and
        // resumes sign-in. Every other state logs the personalized sign-up event and goes to plain
        // sign-up.
        if (eligibility == FrictionlessEligibility.ELIGIBLE) {
            startFreeTrialSignUp();
        } else if (eligibility == FrictionlessEligibility.IN_PROGRESS) {
            OnboardingUtils.markInProgress(this);
            startSignIn();
        } else {
            AmplitudeTracker.track(
                    new AmplitudeActionEvent(EventName.SIGN_UP_PERSONALIZED_SIGN_UP));
            startSignUp();
        }
    }

    private void startFreeTrialSignUp() {
        // Inside the trial flow: sign-up goes to plain sign-up, cancel falls back to login, and
        // completion marks onboarding done before moving on.
        OnboardingFlowCallback onboardingPostSignupCallback = new OnboardingFlowCallback(this) {
            @Override
            protected void onSignUp() {
                startSignUp();
            }

            @Override
            protected void onCancel() {
                startLogin();
            }

            @Override
            protected void onComplete() {
                OnboardingUtils.completeOnboarding(PersonalizedOnboardingLandingActivity.this);
                finishOnboarding();
            }
        };
        runFreeTrialFlow(onboardingPostSignupCallback);
    }

    private void finishOnboarding() {
        // Relies on shouldShowOnboarding from readIntentExtras; if false, home is opened with this
        // screen as the source.
        if (shouldShowOnboarding) {
            startOnboarding();
        } else {
            UiUtils.openHome(this, getPersonalizedScreen().eventName);
        }
    }

    @Override
    protected void onSkipped() {
        OnboardingUtils.completeOnboarding(this);
    }

    @OnClick(R.id.btn_login)
    void onLoginClicked() {
        // The checks run in order: an existing session is continued first, then a pending sign-in
        // flow resumes. The carrier flow is used only when the device is on the carrier network
        // and carrier sign-in is available. Otherwise the normal login is started.
        if (getDependencies().getSessionManager().hasSession()) {
            continueSession();
        } else if (isSignInFlowPending()) {
            startSignIn();
        } else if (CarrierNetwork.isOnCarrierNetwork(this) && CarrierNetwork.isCarrierSignInAvailable(this)) {
            startCarrierSignIn(1003);
        } else {
            startLogin();
        }
    }

    private void startSignIn() {
        // Has the same callback routing as the free-trial flow, but is handed to runSignInFlow.
        OnboardingFlowCallback onboardingPostSignInCallback = new OnboardingFlowCallback(this) {
            @Override
            protected void onSignUp() {
                startSignUp();
            }

            @Override
            protected void onCancel() {
                startLogin();
            }

            @Override
            protected void onComplete() {
                OnboardingUtils.completeOnboarding(PersonalizedOnboardingLandingActivity.this);
                finishOnboarding();
            }
        };
        runSignInFlow(onboardingPostSignInCallback);
    }

    @Override
    protected void launchSignIn(boolean newUser) {
        // The sign-in screen class comes from the app's screen config, and the extra marks the
        // launch as coming from personalized onboarding.
        Intent signInIntent = new Intent(this, getDependencies().getAppConfigProvider().getConfig().getScreenConfig().getSignInActivityClass());
        signInIntent.putExtra("isPersonalizedOnboardingSignIn",
                true);
        EventName sourceScreen = getPersonalizedScreen();
        // New users are sent with UNKNOWN as the source screen instead of this screen.
        if (newUser) {
            sourceScreen = EventName.UNKNOWN;
        }
        UiUtils.putSourceScreen(signInIntent, sourceScreen.eventName);
        startActivity(signInIntent);
    }

    private static final String EXTRA_CATALOG_ID = "catalogId";
    private static final String EXTRA_USE_FRICTIONLESS = "useFrictionless";
    private static final String EXTRA_SKIP_ONBOARDING = "skipOnboarding";

    public static Intent createIntent(Context context,
                                      Integer catalogId,
                                      boolean useFrictionless,
                                      boolean skipOnboarding) {
        Intent intent = new Intent(context, PersonalizedOnboardingLandingActivity.class);
        // CLEAR_TOP with NEW_TASK removes activities above an existing instance in the task and
        // allows starting from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_USE_FRICTIONLESS, useFrictionless);
        intent.putExtra(EXTRA_SKIP_ONBOARDING, skipOnboarding);
        // The catalog extra is written only when non-null, so readIntentExtras sees -1 and skips
        // the catalog switch.
        if (catalogId != null) {
            intent.putExtra(EXTRA_CATALOG_ID, catalogId);
        }
        return intent;
    }

    public String getSharedInfo() {
        // instanceof is false for null, so with no loaded content this returns "".
        if (sharedContent instanceof Track) {
            return ((Track) sharedContent).getArtistName();
        } else if (sharedContent instanceof Album) {
            return ((Album) sharedContent).getArtistName();
        }
        return "";
    }

    @Override
    protected EventName getPersonalizedScreen() {
        return EventName.SIGN_UP_PERSONALIZED_SCREEN;
    }

    @Override
    protected EventName getEmailSignUpScreen() {
        return EventName.SIGN_UP_PERSONALIZED_EMAIL_SIGN_UP;
    }

    @Override
    protected EventName getFacebookSignUpScreen() {
        return EventName.SIGN_UP_PERSONALIZED_FACEBOOK_SIGN_UP;
    }

    @Override
    protected ScreenViewEvent createScreenEvent(String sourceName) {
        // The source is always UNKNOWN's event name, whatever sourceName is passed in, and the
        // shared content id is attached to the event.
        return new SharedContentScreenEvent(
                EventName.SIGN_UP_PERSONALIZED_SCREEN,
                EventName.UNKNOWN.eventName,
                contentId);
    }
}
