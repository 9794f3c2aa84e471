/*
 * Main My Music screen built on the fragment pager. Online it shows a library tab and a downloads
 * tab; offline it shows downloads alone, and the screen name and view event switch to the offline
 * main screen. onCreate reads saved state and intent extras, which can forward the user to the
 * player or mark the launch as going offline. onResume posts a Braze viewed event when online.
 * When offline after a going-offline launch, it can instead show a one-time dialog that depends on
 * whether the user is logged in. upsellDismissed is saved and restored across recreation.
 */
package com.zentevio.mymusic;

import android.content.Intent;
import android.os.Bundle;

import com.zentevio.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.activity.FragmentPagerActivity;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.amplitude.events.MyMusicScreenViewEvent;
import com.zentevio.reporting.amplitude.events.ScreenViewEvent;
import com.zentevio.service.braze.BrazeEvent;
import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.util.shortcuts.ShortcutUtils;
import com.zentevio.view.bottomnavigation.item.BottomNavItemView;

import analytics.BrazeEventMessage;
import navigation.PlayerNavigator;
import pager.PagerTabs.FragmentTab;
import scrolling.ScrollUtils;
import com.zentevio.navigation.AppSection;

public class MyMusicActivity extends FragmentPagerActivity {
    /**
     * This is bound from the layout in onCreate and stays null before that.
     */
    BottomNavItemView bottomNavigationItem;
    private boolean goingOffline = false;
    /**
     * Within this class the value is only restored from saved state and written back when state is
     * saved.
     */
    private boolean upsellDismissed;

    /** My music; goingOffline: opened as the app goes offline (the screen then warns once, as its onResume says). */
    public static Intent createIntent(android.content.Context context, boolean goingOffline) {
        return new Intent(context, MyMusicActivity.class).putExtra("GoingOffline", goingOffline);
    }

    @Override
    protected boolean shouldShowActionBar() {
        return true;
    }

    @Override
    protected ScreenViewEvent createScreenViewEvent(String chartPosition) {
        // The offline check runs each time an event is built, so the event follows the current
        // offline state, not the state at creation.
        if (getDependencies().getOfflineStore().isOffline()) {
            return new ScreenViewEvent(EventName.OFFLINE_MAIN_SCREEN, chartPosition);
        }
        return new MyMusicScreenViewEvent(chartPosition, getScreenPath());
    }

    @Override
    public AppSection getAppSection() {
        return AppSection.MY_MUSIC;
    }

    @Override
    protected boolean shouldShowLogo() {
        return true;
    }

    @Override
    protected boolean shouldShowSettingsItem() {
        return true;
    }

    @Override
    protected boolean shouldShowProfileItem() {
        return true;
    }

    @Override
    protected boolean shouldShowCastButton() {
        return true;
    }

    @Override
    public EventName getScreenName() {
        return getDependencies().getOfflineStore().isOffline() ? EventName.OFFLINE_MAIN_SCREEN : EventName.MY_MUSIC_MAIN_SCREEN;
    }

    @Override
    protected EventName getScreenViewEventNameForSettings() {
        // The settings item reports the same offline-dependent screen name.
        return getScreenName();
    }

    @Override
    protected int getScreenFrameLayoutId() {
        return 2131558441;
    }

    @Override
    protected int getContentLayoutId() {
        return 2131558621;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.bottomNavigationItem = findViewById(R.id.bottom_nav_item);
        // Shortcuts are created only when the screen is created while offline.
        if (getDependencies().getOfflineStore().isOffline()) {
            ShortcutUtils.createShortcuts(this);
        }
        if (savedInstanceState != null) {
            this.upsellDismissed = savedInstanceState.getBoolean("upsellDismissed");
        }
        Intent currentIntent = getIntent();
        // Both the presence check and the false default are needed before the player opens; the
        // player is opened before any tab is added.
        if (currentIntent.hasExtra("com.prirara.FORWARD_TO_PLAYER_ACTIVITY") && currentIntent.getBooleanExtra("com.prirara.FORWARD_TO_PLAYER_ACTIVITY", false)) {
            PlayerNavigator.openPlayer(this);
        }
        Bundle extras = getIntent().getExtras();
        // The extra is read again on every creation, and onResume's cleared value is not saved, so
        // repeat dialogs are held back by the shared static flag instead.
        if (extras != null && extras.containsKey("GoingOffline")) {
            this.goingOffline = extras.getBoolean("GoingOffline");
        }
        // Offline there is no library tab, so downloads becomes index 0; online it is index 1.
        if (getDependencies().getOfflineStore().isOffline()) {
            getWindow().setBackgroundDrawableResource(2131099700);
        } else {
            addTab(new FragmentTab(getString(2132018079)) {
                @Override
                public MyLibraryFragment createFragment() {
                    return new MyLibraryFragment();
                }
            });
        }
        addTab(new FragmentTab(getString(2132018405)) {
            @Override
            public MyDownloadsFragment createFragment() {
                return new MyDownloadsFragment();
            }
        });
        // The offline bar comes from the superclass and may be absent from this layout.
        if (this.offlineBarView != null) {
            this.offlineBarView.setTapEventScreenName(EventName.OFFLINE_MAIN_SCREEN.eventName);
        }
        // Downloads are refreshed on every creation, including recreation after a configuration
        // change.
        DependenciesManager.get().getDownloadManager().refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the online path posts the Braze event; every offline path returns before reaching
        // it.
        if (getDependencies().getOfflineStore().isOffline()) {
            if (this.goingOffline) {
                this.goingOffline = false;
                // This static flag is shared through BaseActivity and is cleared before the check,
                // so the warning is consumed once across screens whatever the outcome.
                if (BaseActivity.showOfflineWarningOnResume) {
                    BaseActivity.showOfflineWarningOnResume = false;
                    if (!shouldShowOfflineWarning()) {
                        // Dialog 808 is used when the user is logged in and 809 otherwise, and
                        // either is shown only when shouldShowOfflineWarning returns false.
                        showDialogFragment(getDependencies().getLoginManager().isLoggedIn() ? 808 : 809);
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
        getDependencies().getEventBus().post(new BrazeEventMessage(BrazeEvent.VIEWED_MY_MUSIC));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The flag is written before calling super, so it is saved together with the rest of the
        // state.
        outState.putBoolean("upsellDismissed", this.upsellDismissed);
        super.onSaveInstanceState(outState);
    }

    private boolean shouldShowOfflineWarning() {
        String warningValue = AppSettings.getString("/Settings/ShowOfflineWarning");
        String userId = AppSettings.getUserId();
        // A null setting gives false, so the dialog shows. A setting of "u1" with user id "u1"
        // gives true and suppresses it. A non-null setting with no user id also gives true.
        return warningValue != null && (userId == null || warningValue.equals(userId));
    }

    @Override
    public void scrollContentToTop() {
        super.scrollContentToTop();
        // Besides the superclass scroll, the fragment on the current pager page is scrolled to its
        // top.
        ScrollUtils.scrollToTop(pagerAdapter.getCurrentFragment());
    }
}
