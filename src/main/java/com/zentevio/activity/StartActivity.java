/*
 * Decides which screen to open when the app is launched, then gets out of the way. onCreate hands
 * the launch intent to routeLaunchIntent, which picks a path from its extras, flags and action:
 * automatic sign-in, a launcher shortcut name, a view link, or the normal login, offline,
 * onboarding and terms checks. Most paths end in startActivityForResult with the launch extras
 * copied over, and onActivityResult finishes this activity once the opened screen returns, so it
 * sits under that screen meanwhile. The terms check is asynchronous, and its subscription is held
 * in disposables until onDestroy.
 */
package com.zentevio.activity;

import startup.StartupFlags;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zentevio.RhapsodyApplication;
import com.zentevio.activity.radio.BrowseRadioGenresActivity;
import com.zentevio.activity.radio.live.LiveRadioHomeActivity;
import com.zentevio.activity.signin.AutomaticSignInActivity;
import com.zentevio.albumlist.AlbumsActivity;
import com.zentevio.albumlist.AlbumsParams;
import com.zentevio.download.ui.RecentDownloadsActivity;
import com.zentevio.home.HomeActivity;
import com.zentevio.mymusic.MyMusicActivity;
import com.zentevio.onboarding.activity.WelcomeActivity;
import com.zentevio.playlist.details.PlaylistActivity;
import com.zentevio.profile.details.BaseProfileActivity;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.amplitude.events.SourceName;
import com.zentevio.util.AppSettings;
import com.zentevio.util.UiUtils;
import com.zentevio.util.dependencies.DependenciesManager;

import deeplinks.DeeplinkStore;

import com.zentevio.util.dependencies.AppDependencies;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import onboarding.OnboardingReset;

import navigation.PlayerNavigator;

import com.zentevio.activity.carmode.CarModeHomeActivity;
import com.zentevio.activity.kidsmode.home.KidsModeHomeActivity;
import com.zentevio.modes.ModesManager;

import com.zentevio.util.Logger;

public class StartActivity extends Activity {
    private static final String logTag = Logger.createTag();
    /**
     * Holds the terms-check subscription so onDestroy can cancel it, and a late result cannot
     * start a screen after this activity is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private void addDisposable(Disposable disposable) {
        this.disposables.add(disposable);
    }

    private void handleSignInLink(Intent intent) {
        String email;
        String token;
        Uri uri = intent.getData();
        boolean validEmail = false;
        String emailParam = uri.getQueryParameter("email");
        if (!TextUtils.isEmpty(emailParam)) {
            if (emailParam.length() > 2 && emailParam.contains("@")) {
                validEmail = true;
            }
            email = emailParam;
        } else {
            email = emailParam;
        }
        if (validEmail) {
            AppSettings.saveSignInEmail(email);
        }
        String tokenParam = uri.getQueryParameter("token");
        boolean validToken = false;
        if (!TextUtils.isEmpty(tokenParam)) {
            if (tokenParam.length() > 2) {
                validToken = true;
            }
            token = tokenParam;
        } else {
            token = tokenParam;
        }
        // Started through the application context rather than this activity, so the overridden
        // startActivity below does not swallow it. That context has no task of its own, hence
        // FLAG_ACTIVITY_NEW_TASK, and CLEAR_TOP replaces any StartActivity already on the stack.
        Intent signInIntent = new Intent(RhapsodyApplication.getAppContext(), StartActivity.class);
        signInIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        signInIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (validEmail && validToken) {
            // getQueryParameter decodes "+" to a space, so a token such as "ab+c" arrives as "ab
            // c" and is turned back into "ab+c" here.
            signInIntent.putExtra(".activity.StartActivity.extra.token", token.replaceAll(" ", "+"));
            signInIntent.putExtra("activity.StartActivity.extra.doAutoSignIn", true);
        }
        try {
            RhapsodyApplication.getAppContext().startActivity(signInIntent);
        } catch (ActivityNotFoundException e) {
        }
        finish();
    }

    /**
     * Branch order matters. The auto sign-in extra set by handleSignInLink wins over every other
     * signal. A relaunch from recents only wakes the app and closes. A launcher name is checked
     * before a view action, and everything else goes through routeAfterLogin.
     */
    private void routeLaunchIntent() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (intent.getBooleanExtra("activity.StartActivity.extra.doAutoSignIn", false)) {
            launchAutoSignIn(AppSettings.getUsername(), intent.getStringExtra(".activity.StartActivity.extra.token"));
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) > 0) {
            // Relaunched from the recent apps list
            sendBroadcast(RhapsodyApplication.activateAppIntent());
            finish();
        } else if (extras != null && extras.getString("rhapLauncher") != null) {
            launchFromLauncher(extras);
        } else if (Intent.ACTION_VIEW.equalsIgnoreCase(intent.getAction()) && UiUtils.isViewIntentSupported()) {
            // A non-empty artist slug opens that artist even when signed out; without it, a
            // signed-out link is treated as a sign-in link.
            String artistSlug = intent.getStringExtra("intent_extra_data_key");
            if (artistSlug != null && artistSlug.length() > 0) {
                launchArtist(artistSlug);
            } else if (!getDependencies().getLoginManager().isLoggedIn()) {
                handleSignInLink(intent);
            } else {
                routeAfterLogin(intent);
            }
        } else {
            routeAfterLogin(intent);
        }
    }

    private AppDependencies getDependencies() {
        return DependenciesManager.get();
    }

    private DeeplinkStore getDeeplinkStore() {
        return getDependencies().getDeeplinkStore();
    }

    private void launchArtist(String artistSlug) {
        Intent artistIntent = UiUtils.addScreenViewSource(new Intent(this, ArtistActivity.class), SourceName.UNKNOWN.sourceName);
        ArtistActivity.putArtistExtras(artistIntent, artistSlug, "", false, false, null);
        startActivityForResult(artistIntent, 1);
    }

    private void launchAutoSignIn(String username, String token) {
        Intent intent = new Intent(this, AutomaticSignInActivity.class);
        intent.putExtra(".activity.signin.AutomaticSignInActivity.extra.username", username);
        intent.putExtra(".activity.signin.AutomaticSignInActivity.extra.token", token);
        startActivityForResult(intent, 1);
    }

    /**
     * Checks run in order. Not signed in opens sign-in. Offline opens the downloaded library when
     * it has content, and otherwise the deeplink or home. Onboarding already marked done for this
     * user goes straight to the deeplink or home. Only after all of these is the terms check made.
     */
    private void routeAfterLogin(Intent intent) {
        if (!getDependencies().getLoginManager().isLoggedIn()) {
            launchSignIn(intent);
        } else if (getDependencies().getConnectivityState().isOffline()) {
            if (getDependencies().getOfflineLibrary().hasContent()) {
                startActivityOfClass(intent, MyMusicActivity.class);
            } else {
                launchDeeplinkOrHome(intent);
            }
        } else if (OnboardingReset.isDone(AppSettings.getUserId())) {
            launchDeeplinkOrHome(intent);
        } else {
            checkTermsAccepted(intent);
        }
    }

    /**
     * Asynchronous: this activity stays open until one of the two callbacks launches the next
     * screen. An error is not treated as a refusal; it goes to the deeplink or home just as
     * acceptance does, but without marking onboarding done.
     */
    private void checkTermsAccepted(Intent intent) {
        addDisposable(
                getDependencies().getTermsService().checkAccepted().subscribe(
                        accepted -> onTermsResult(intent, accepted),
                        throwable -> onTermsError(intent, throwable)));
    }

    private void launchSignIn(Intent intent) {
        // The sign-in screen class comes from the screen registry, and the launch intent's extras
        // are passed on so whatever the launch carried survives sign-in.
        Intent signInIntent = new Intent(this, getDependencies().getScreenRegistry().getSignIn().getActivityClass());
        if (intent != null) {
            signInIntent.putExtras(intent);
        }
        try {
            startActivityForResult(signInIntent, 1);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Maps the launcher name to a screen; an unknown name finishes at once without opening
     * anything. All launcher extras are then copied onto the chosen intent, and since the bundle
     * holds at least the launcher name, the copy always happens. Every branch uses request code 1
     * except sign-in, which uses the SIGN_IN request code.
     */
    private void launchFromLauncher(Bundle extras) {
        Intent intent = null;
        int requestCode = 1;
        String rhapLauncher = extras.getString("rhapLauncher");
        if ("rhapsody.activity.ArtistActivity".equals(rhapLauncher) || "rhapsody.activity.ArtistLibraryActivity".equals(rhapLauncher)) {
            intent = new Intent(this, ArtistActivity.class);
        } else if ("rhapsody.activity.ProfileActivity".equals(rhapLauncher)) {
            intent = new Intent(BaseProfileActivity.createIntentForGuid(this, extras.getString("profileName")));
        } else if ("rhapsody.activity.RadioHomeActivity".equals(rhapLauncher)) {
            intent = new Intent(this, HomeActivity.class);
        } else if ("rhapsody.activity.PlaylistActivity".equals(rhapLauncher)) {
            intent = new Intent(this, PlaylistActivity.class);
        } else if ("rhapsody.activity.AlbumActivity".equals(rhapLauncher)) {
            intent = new Intent(this, AlbumActivity.class);
        } else if ("SearchActivity".equals(rhapLauncher)) {
            intent = new Intent(this, BrowseGenresActivity.class);
        } else if ("launcherShortcut".equals(rhapLauncher)) {
            intent = new Intent(this, ShortcutsLauncher.class);
        } else if ("rhapsody.activity.launcher.radiolauncher".equals(rhapLauncher)) {
            // A type of "Genre Stations", in any letter case, opens the radio genre list; any
            // other type, or none, opens home. This branch also copies the launch data and extras.
            intent = "Genre Stations".equalsIgnoreCase(extras.getString("rhapsody.activity.launcher.radiolauncher.type")) ? new Intent(this, BrowseRadioGenresActivity.class) : new Intent(this, HomeActivity.class);
            intent.setData(getIntent().getData());
            intent.putExtras(getIntent().getExtras());
        } else if ("MusicGuide".equals(rhapLauncher)) {
            intent = new Intent(this, BrowseGenresActivity.class);
        } else if ("rhapsody.activity.PopularPagerActivity".equals(rhapLauncher)) {
            intent = new Intent(this, PopularPagerActivity.class);
        } else if ("rhapsody.activity.NewReleasesActivity".equals(rhapLauncher)) {
            intent = AlbumsActivity.createIntent(this, AlbumsParams.BestNewReleases.INSTANCE, EventName.UNKNOWN.eventName);
        } else if ("rhapsody.fragment.StaffPicksAlbumListFragment".equals(rhapLauncher)) {
            intent = new Intent(this, EditorialPostsActivity.class);
        } else if ("rhapsody.activity.AlbumActivity".equals(rhapLauncher)) {
            intent = new Intent(this, AlbumActivity.class);
        } else if ("rhapsody.activity.ASignInActivity".equals(extras.getString("rhapLauncher"))) {
            intent = new Intent(this, getDependencies().getScreenRegistry().getSignIn().getActivityClass());
            requestCode = UiUtils.ActivityRequest.SIGN_IN;
        } else if ("playStation".equals(rhapLauncher)) {
            intent = new Intent(this, HomeActivity.class);
            HomeActivity.Companion.putStationId(intent, extras.getString("stationid"));
        } else if ("rhapsody.activity.HomeScreenActivity".equals(rhapLauncher)) {
            intent = new Intent(this, HomeActivity.class);
        } else if ("rhapsody.activity.GenreListingActivity".equals(rhapLauncher)) {
            intent = new Intent(this, BrowseGenresActivity.class);
        } else if ("rhapsody.activity.MyDownloadsActivity".equals(rhapLauncher)) {
            intent = new Intent(this, RecentDownloadsActivity.class);
        } else if ("rhapsody.activity.NowPlayingActivity".equals(rhapLauncher)) {
            intent = new Intent(this, PlayerNavigator.getPlayerActivityClass());
        } else if ("rhapsody.activity.MyFavoritesActivity".equals(rhapLauncher)) {
            intent = new Intent(this, MyFavoritesActivity.class);
        } else if ("rhapsody.activity.featuredPostsActivity".equals(rhapLauncher)) {
            intent = new Intent(this, EditorialPostsActivity.class);
        } else if ("rhapsody.activity.EditorialPostDetailActivity".equals(rhapLauncher)) {
            intent = new Intent(this, EditorialPostDetailActivity.class);
        } else if ("rhapsody.activity.SettingsActivity".equalsIgnoreCase(rhapLauncher)) {
            intent = new Intent(this, SettingsActivity.class);
        } else if ("rhapsody.activity.InboxActivity".equals(rhapLauncher)) {
            intent = new Intent(this, InboxActivity.class);
        } else if ("rhapsody.activity.radio.live.LiveRadioHomeActivity".equals(rhapLauncher)) {
            intent = new Intent(this, LiveRadioHomeActivity.class);
        } else {
            finish();
            return;
        }
        if (intent != null) {
            UiUtils.putLaunchSource(intent, UiUtils.getLaunchSource(getIntent()));
        }
        if (extras.size() > 0) {
            intent.putExtras(extras);
        }
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void launchDeeplinkOrHome(Intent intent) {

        // A pending deeplink takes priority over the mode homes. It is cleared after use so the
        // next launch does not replay it. Unlike the other paths, this one finishes at once rather
        // than waiting for a result.
        Uri deeplink = getDeeplinkStore().getPendingDeeplink();
        if (deeplink != null) {
            startActivityWithUri(intent, RhapProtocolHandlerActivity.class, deeplink);
            finish();
            getDeeplinkStore().clearPendingDeeplink();
        } else {
            // a mode left on (car, kids) opens its own home, with the launch's extras (a push's "ExtraExitKidsMode")
            startActivityOfClass(intent, ModesManager.isCarModeOn() ? CarModeHomeActivity.class
                    : ModesManager.isKidsModeOn() ? KidsModeHomeActivity.class : HomeActivity.class);
        }
    }

    private boolean shouldFinishOnLaunch() {
        return getIntent().getBooleanExtra("activity.StartActivity.extra.shouldFinishOnLaunch", false);
    }

    /**
     * Acceptance records onboarding as done for this user, so routeAfterLogin skips the terms
     * check next time; refusal opens the welcome screen.
     */
    private void onTermsResult(Intent intent, Boolean accepted) {
        if (accepted) {
            OnboardingReset.markDone(AppSettings.getUserId());
            launchDeeplinkOrHome(intent);
        } else {
            startActivityOfClass(intent, WelcomeActivity.class);
        }
    }

    private void onTermsError(Intent intent, Throwable throwable) {
        launchDeeplinkOrHome(intent);
    }

    private void startActivityOfClass(Intent intent, Class clazz) {
        startActivityWithUri(intent, clazz, null);
    }

    /**
     * Builds a fresh intent for clazz, copying only the launch extras, not the action or flags;
     * uri, when given, becomes the data. Request code 1 ties the result back to onActivityResult.
     */
    private void startActivityWithUri(Intent intent, Class clazz, Uri uri) {
        Intent newIntent = new Intent(this, clazz);
        Bundle extras = intent.getExtras();
        if (extras != null && extras.size() > 0) {
            newIntent.putExtras(extras);
        }
        if (uri != null) {
            newIntent.setData(uri);
        }
        try {
            startActivityForResult(newIntent, 1);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 721 reruns this activity's own launch intent with the same request code
        // before finishing; any other result simply finishes this activity.
        if (resultCode == 721) {
            startActivityForResult(getIntent(), requestCode);
            finish();
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the mark precedes any work done there.
        StartupFlags.markStart();
        super.onCreate(savedInstanceState);
        // A launch carrying the shouldFinishOnLaunch extra closes immediately, with no startup
        // tracking and no routing.
        if (shouldFinishOnLaunch()) {
            finish();
            return;
        }
        getDependencies().getStartupTracker().onAppStart();
        routeLaunchIntent();
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    // Plain startActivity is not allowed here; only logs the misuse.
    @Override
    public void startActivity(Intent intent) {
        // The exception is thrown and caught on the spot just to build the log message. The intent
        // is dropped, nothing reaches the caller, and with logging off the call does nothing at
        // all.
        try {
            throw new InstantiationException("You must use startActivityForResult() instead of startActivity() within rhapsody.activity.StartActivity");
        } catch (InstantiationException e) {
            if (Logger.enabled) {
                Logger.log(logTag, "InstantiationException " + e);
            }
        }
    }
}
