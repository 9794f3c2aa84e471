package com.zentevio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zentevio.reporting.ScreenViewEventReporter;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.amplitude.events.ScreenViewEvent;
import com.zentevio.util.dependencies.AppDependencies;
import com.zentevio.util.dependencies.DependenciesManager;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Base class of the app's screens. It keeps track of the screen in front, hands the screens the
 * app's dependencies, and disposes their subscriptions when they are destroyed. The screens tell it
 * through the hooks below which parts of the frame (toolbar, bottom navigation, mini player) they
 * show.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** Intent extra: the screen shows downloaded content only. */
    public static final String EXTRA_DOWNLOADS_ONLY = "com.prirara.activity.DOWNLOADS_ONLY_MODE";

    /** Whether the next screen to resume should show the offline warning (the screens read and clear it). */
    public static boolean showOfflineWarningOnResume = false;

    private String provisioningFlowExitAction;

    private static BaseActivity currentActivity;
    private static BaseActivity foregroundActivity;

    private final CompositeDisposable disposables = new CompositeDisposable();
    private boolean downloadsOnly;

    public static void putDownloadsOnly(Intent intent, boolean downloadsOnly) {
        intent.putExtra(EXTRA_DOWNLOADS_ONLY, downloadsOnly);
    }

    public static void setDownloadsOnlyMode(Intent intent, boolean downloadsOnly) {
        putDownloadsOnly(intent, downloadsOnly);
    }

    /** The screen that was last resumed and hasn't been destroyed since, or null. */
    public static BaseActivity getCurrentActivity() {
        return currentActivity;
    }

    public static BaseActivity getActiveActivity() {
        return currentActivity;
    }

    public static BaseActivity getCurrent() {
        return currentActivity;
    }

    public static BaseActivity getUiActivity() {
        return currentActivity;
    }

    /** The screen that is resumed now, or null while none is. */
    public static BaseActivity getForegroundActivity() {
        return foregroundActivity;
    }

    public AppDependencies getDependencies() {
        return DependenciesManager.get();
    }

    /** Keeps the subscription until the screen is destroyed. */
    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public boolean isDownloadsOnly() {
        return downloadsOnly;
    }

    /** The toolbar in the screen's layout (before the window's action bar), or null when it has none. */
    public Toolbar getToolbar() {
        Toolbar toolbar = findToolbar(findViewById(android.R.id.content));
        return toolbar != null ? toolbar : findToolbar(getWindow().getDecorView());
    }

    private static Toolbar findToolbar(View view) {
        if (view instanceof Toolbar) {
            return (Toolbar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Toolbar found = findToolbar(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // What the screen shows of the frame.

    public boolean shouldShowBottomNav() {
        return true;
    }

    protected boolean shouldShowToolbar() {
        return true;
    }

    protected boolean isAvailableWhileSignedOut() {
        return false;
    }

    public boolean shouldShowMiniPlayer() {
        return !shouldNotShowMiniPlayer();
    }

    protected boolean shouldNotShowMiniPlayer() {
        return false;
    }

    /** True shows the toolbar's up arrow. */
    protected boolean hasBackButton() {
        return false;
    }

    /** False: no navigation drawer on this screen. */
    public boolean isDrawerEnabled() {
        return true;
    }

    /** The screen was opened at the end of the carrier's provisioning flow (its exit action came in). */
    protected boolean isFromProvisioning() {
        return provisioningFlowExitAction != null;
    }

    /** The provisioning flow ended without an error ("error", "signin_error"). */
    protected boolean hasCompletedProvisioning() {
        return isFromProvisioning() && !provisioningFlowExitAction.endsWith("error");
    }

    /**
     * The event reported each time the screen is shown, given the screen it was opened from; null
     * reports nothing.
     */
    protected ScreenViewEvent createScreenViewEvent(String screenViewSource) {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        provisioningFlowExitAction = savedInstanceState != null ? savedInstanceState.getString("provisioningFlowExitAction") : null;
        downloadsOnly = getIntent().getBooleanExtra(EXTRA_DOWNLOADS_ONLY, false);
        currentActivity = this;
        getLifecycle().addObserver(new ScreenViewEventReporter(EventName.UNKNOWN.eventName, this::createScreenViewEvent));
    }

    /** The app bar's search action, on every screen (the search screens hide it). */
    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        getMenuInflater().inflate(com.zentevio.R.menu.menu_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        if (item.getItemId() == com.zentevio.R.id.menuitem_search) {
            startActivity(new Intent().setClassName(this, "com.zentevio.search.MultiCategorySearchActivity"));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentActivity = this;
        foregroundActivity = this;
    }

    @Override
    protected void onPause() {
        if (foregroundActivity == this) {
            foregroundActivity = null;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        if (currentActivity == this) {
            currentActivity = null;
        }
        super.onDestroy();
    }
}
