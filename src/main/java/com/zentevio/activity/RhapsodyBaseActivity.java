package com.zentevio.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;

import com.apptentive.android.sdk.Apptentive;
import com.zentevio.R;
import com.zentevio.fragment.dialog.RhapsodyDialogFragment;

import java.util.Collections;
import java.util.List;

import common.ActivityCloser;
import common.ActivitySession;
import common.AppConfig;
import com.zentevio.util.dependencies.DependenciesManager;
import common.AppMode;
import common.AppOptions;
import common.Analytics;
import common.BroadcastSender;
import com.zentevio.util.Logger;
import common.DeviceChecks;
import common.DialogFinder;
import common.ModeManager;
import common.PlaylistRepository;
import common.QueryParams;
import common.SessionCookieInfoTask;
import common.StorageUtils;
import common.TaskRunner;
import common.ThemeConfig;
import common.ThemeSettings;
import common.Toaster;
import common.VolumeControl;

/**
 * Base class that handles common functionality for all our activities. It keeps track of the current activity and
 * handles state-changes.
 */
public abstract class RhapsodyBaseActivity extends ActionBarActivity {


    private static final String logTag = Logger.createTag();
    /**
     * The activity that is currently resumed, or null.
     */
    private static RhapsodyBaseActivity currentActivity = null;

    /**
     * Store key for intent to tell whatever we are about to start/navigate to that it should be in download-only mode
     */
    protected static final String DOWNLOADS_ONLY_MODE = "com.prirara.activity.RhapsodyBaseActivity.DOWNLOADS_ONLY_MODE";

    /**
     * Flag to indicate whether downloads-only mode is on.
     */
    public boolean downloadsOnlyMode;

    private BroadcastSender receiverManager;
    private QueryParams sessionTracker;
    private ActivitySession session;
    private BroadcastReceiver notificationReceiver;

    public static void putDownloadsOnlyExtra(Intent intent, boolean downloadsOnlyMode) {
        intent.putExtra(DOWNLOADS_ONLY_MODE, downloadsOnlyMode);
    }

    public static RhapsodyBaseActivity getCurrent() {
        return currentActivity;
    }

    public BroadcastSender getReceiverManager() {
        return receiverManager;
    }

    /**
     * Base constructor. It creates the receiver manager.
     */
    public RhapsodyBaseActivity() {
        receiverManager = BroadcastSender.getInstance(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        downloadsOnlyMode = getIntent().getBooleanExtra(DOWNLOADS_ONLY_MODE, false);
        AppOptions appOptions = DependenciesManager.get().getAppOptions();

        sessionTracker = QueryParams.newInstance();

        if (appOptions.isSessionInfoEnabled()) {
            SessionCookieInfoTask sessionCookieInfoTask = new SessionCookieInfoTask(this, appOptions);
            sessionCookieInfoTask.execute();
        }

        if (!isModeAllowed()) {
            Toaster.showModeNotAllowed(this);
            finish();
        }
    }

    /**
     * In the event that a layout is processed that has no toolbar, we should at least set our title
     * and home button. This method should be called when new activities or fragments do not have a toolbar.
     */
    protected void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();

        boolean actionBarLogoAdded;

        if (AppConfig.isRadioPlusEnabled()) {
            actionBarLogoAdded = this instanceof HomeScreenActivity || this instanceof RadioPlusHomeActivity;
        } else {
            actionBarLogoAdded = this instanceof MyMusicActivity;
        }

        if (actionBarLogoAdded) {
            Boolean isDownload = downloadsOnlyMode && AppConfig.isRadioPlusEnabled();
            ThemeConfig configProvider = ThemeConfig.getInstance();
            actionBar.setLogo(configProvider.getLogo(isDownload));
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayUseLogoEnabled(actionBarLogoAdded);
        actionBar.setDisplayShowTitleEnabled(!actionBarLogoAdded);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (DeviceChecks.hasDownloadLocation(this)) {
                // Detect if the configured download mount point is no longer usable.
                String mountPoint = DeviceChecks.getDownloadLocation(this);
                if (!StorageUtils.isUsableLocation(mountPoint)) {
                    ActivityCloser.close(getCurrent());
                    TaskRunner.run(this, new PlaylistRepository());
                    DeviceChecks.resetDownloadLocation(this);
                    // Flag the downloads-removed notification to be shown.
                    DeviceChecks.putBoolean(this, "com.prirara.SETTING_BOOLEAN_SHOW_DOWNLOADSREMOVED_NOTIFICATION", true);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Apptentive.onStart(this);
    }

    /**
     * Here we set that this activity is the current one and update the title, in case its changed.
     */
    @Override
    public void onResume() {
        super.onResume();
        Analytics.logIntent(getIntent());
        currentActivity = this;
        setTitle(getTitle());
        sessionTracker.start();
    }

    /**
     * Called as part of the activity lifecycle when an activity is going into the background,
     * but has not (yet) been killed.  A counterpart to {@link #onResume}. Here we clear the
     * current activity status.
     */
    @Override
    public void onPause() {
        currentActivity = null;
        super.onPause();
        this.sessionTracker.stop();
    }

    /**
     * Called if the activity is reused for a new intent. In this case we need to update the
     * intent.
     *
     * @param intent The intent that just started the activity (again).
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void onStop() {
        super.onStop();
        Apptentive.onStop(this);
    }

    @Override
    public void onDestroy() {
        if (notificationReceiver != null) {
            receiverManager.unregister(notificationReceiver);
        }
        super.onDestroy();
    }

    /**
     * Finds a dialog that is currently shown in front of the current activity.
     *
     * @param what The id of the dialog you want to find.
     * @return A RhapsodyDialogFragment instance if it was found.
     */
    public RhapsodyDialogFragment findDialog(int what) {
        if (currentActivity == null)
            return null;

        return DialogFinder.find(currentActivity, what);
    }

    /**
     * Convenience method to allow an activity to dismiss a dialog it has shown.
     *
     * @param what The id of the dialog you want to find.
     */
    public void dismissDialog(int what) {
        RhapsodyDialogFragment dialogFragment = DialogFinder.find(this, what);
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    /**
     * Each activity is bound to a session cookie for the duration of its life cycle.
     *
     * @return The session of this activity.
     */
    public final synchronized ActivitySession getSession(String cobrandText, boolean backgroundRefresh) {
        if (session == null) {
            session = new ActivitySession(cobrandText, backgroundRefresh);
            notificationReceiver = session.createReceiver(this);
        }
        return session;
    }

    @Override
    public void setTitle(CharSequence title) {
        if (title == null) return;

        if (downloadsOnlyMode && AppConfig.isRadioPlusEnabled()
                && !ThemeSettings.isCustomTheme()) {
            // Set title color to the downloads-only color scheme where appropriate.
            super.setTitle(createTitleSpan(title));
        } else {
            super.setTitle(title);
        }
    }

    /**
     * Creates a {@link SpannableString} using the title color defined in the current download-only theme from the passed in char sequence
     *
     * @param title - The text to apply text coloring to
     * @return - A {@link SpannableString} of the passed in text with the download-only title color
     */
    private SpannableString createTitleSpan(CharSequence title) {
        SpannableString titleSpan = new SpannableString(title);
        int downloadsTextColor = getResources().getColor(R.color.downloadModeTitle);
        titleSpan.setSpan(new ForegroundColorSpan(downloadsTextColor), 0, title.length(), 0);
        return titleSpan;
    }

    public void refreshLogo() {
        Boolean isDownload = downloadsOnlyMode && AppConfig.isRadioPlusEnabled();
        ThemeConfig configProvider = ThemeConfig.getInstance();
        getSupportActionBar().setLogo(configProvider.getLogo(isDownload));
    }

    /**
     * Handles the volume keys while the playback service is connected; all other keys get the default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        int action = keyEvent.getAction();
        int keyCode = keyEvent.getKeyCode();

        boolean isPlaybackServiceConnected = BaseActivity.getPlayerConnection() != null
                && BaseActivity.getPlayerConnection().getPlayerService().isConnected();
        if (!isPlaybackServiceConnected) {
            return super.dispatchKeyEvent(keyEvent);
        }

        boolean ret = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP: {
                if (action == KeyEvent.ACTION_DOWN) {
                    if (BaseActivity.getPlayerConnection().getPlayerService().getCurrentPlayer() != null) {
                        double currentVolume = VolumeControl.INSTANCE.getVolume(BaseActivity.getPlayerConnection().getPlayerService().getPlayerType());

                        // Raise the volume by 5%, capped at 100%.
                        if (currentVolume < 1) {
                            try {
                                VolumeControl.INSTANCE.setVolume(BaseActivity.getPlayerConnection().getPlayerService().getPlayerType(), Math.min(currentVolume + 0.05, 1.0));
                            } catch (Exception e) {
                                Log.e(logTag, "unable to set volume", e);
                            }
                        }
                    } else {
                        Log.e(logTag, "dispatchKeyEvent - volume up");

                    }
                }
                ret = true;
                break;
            }
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                if (action == KeyEvent.ACTION_DOWN) {
                    if (BaseActivity.getPlayerConnection().getPlayerService().getCurrentPlayer() != null) {
                        double currentVolume = VolumeControl.INSTANCE.getVolume(BaseActivity.getPlayerConnection().getPlayerService().getPlayerType());
                        // Lower the volume by 5%, down to 0%.
                        if (currentVolume > 0) {
                            try {
                                VolumeControl.INSTANCE.setVolume(BaseActivity.getPlayerConnection().getPlayerService().getPlayerType(), Math.max(currentVolume - 0.05, 0.0));
                            } catch (Exception e) {
                                Log.e(logTag, "unable to set volume", e);
                            }
                        }
                    } else {
                        Log.e(logTag, "dispatchKeyEvent - volume down");

                    }
                }
                ret = true;
                break;
            }
            default:
                ret = super.dispatchKeyEvent(keyEvent);
        }

        return ret;
    }

    protected void setupToolbar(Toolbar toolbar) {
        try {
            setSupportActionBar(toolbar);
        } catch (Throwable ignore) {
        }
        setupActionBar();
    }

    /**
     * Checks that the current activity is allowed in the current mode.
     */
    private boolean isModeAllowed() {
        AppMode mode = ModeManager.getCurrentMode();
        return getAllowedModes().contains(mode);
    }

    /**
     * @return A list of allowed modes in which the activity can run.
     */
    public List<AppMode> getAllowedModes() {
        return Collections.singletonList(AppMode.NORMAL);
    }
}
