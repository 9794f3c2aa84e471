/*
 * Resolves the intent action to a Shortcut constant, reports the launch, and starts the online or
 * offline intent for that shortcut, tagged with the shortcut-launch source. In offline mode a
 * shortcut with no offline intent shows a toast instead. The activity finishes in every path.
 */
package com.zentevio.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zentevio.R;
import com.zentevio.RhapsodyApplication;
import com.zentevio.reporting.amplitude.AmplitudeTracker;
import com.zentevio.reporting.amplitude.events.AmplitudeEvent;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.util.UiUtils;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.util.shortcuts.Shortcut;

/**
 * Handles app shortcut launches: reports the launch and starts the screen that belongs to the shortcut.
 */
public class ShortcutMediatorActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The action must be the exact name of a Shortcut constant. A null action throws here, and
        // an unknown name makes valueOf throw IllegalArgumentException.
        String action = this.getIntent().getAction();
        if (action == null) {
            throw new IllegalStateException("ShortcutMediatorActivity intent action must correspond to a Shortcut.");
        }

        Shortcut shortcut = Shortcut.valueOf(action);
        // The launch is reported before the offline check, so it is counted even when only the
        // toast follows.
        trackLaunch(shortcut);

        if (DependenciesManager.get().getOfflineStatusManager().isOffline()) {
            Intent intent = shortcut.createOfflineModeIntent(this);

            // If the shortcut doesn't make sense in offline mode, we find another way to alert the user...
            if (intent != null) {
                // The launch flag is set only on the offline path.
                RhapsodyApplication.setLaunchFlag(true);
                UiUtils.addSource(intent, EventName.GENERAL_SHORTCUT_APP_LAUNCH.eventName);
                startActivity(intent);
            } else {
                UiUtils.showToast(R.string.shortcut_unavailable_offline);
            }

        } else {
            Intent intent = shortcut.createOnlineModeIntent(this);
            UiUtils.addSource(intent, EventName.GENERAL_SHORTCUT_APP_LAUNCH.eventName);
            startActivity(intent);
        }

        // The activity never sets a layout and finishes right after forwarding, so it leaves
        // nothing on screen.
        finish();
    }

    private void trackLaunch(Shortcut shortcut) {
        analytics.AnalyticsEvent event = new AmplitudeEvent(EventName.GENERAL_SHORTCUT_APP_LAUNCH);
        event.addAttribute("shortcutType", shortcut.reportingType);
        AmplitudeTracker.track(event);
    }
}
