/*
 * Shows a bar with a switch that toggles offline mode, showing either an offline or an online
 * view. The status manager decides whether the bar is visible at all and which mode is current.
 * updateState copies that state into the view at construction, after each switch change and on
 * refresh. A switch change records an optional tracking event, stores the setting, toggles the
 * manager and then syncs the view again.
 */
package com.zentevio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.zentevio.reporting.amplitude.AmplitudeTracker;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.events.ScreenEvent;
import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;

import offlinestatus.OfflineStatusManager;
import com.zentevio.util.view.ViewUtils;
import databinding.OfflineBarBinding;

public class OfflineBarView extends FrameLayout {

    private final OfflineStatusManager offlineStore;
    private final OfflineBarBinding binding;
    /**
     * Optional. The tap event is tracked only after a screen name is set.
     */
    private String tapEventScreenName;

    public OfflineBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OfflineBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.offlineStore = DependenciesManager.get().getOfflineStatusManager();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        binding = OfflineBarBinding.inflate(layoutInflater, this);
        binding.offlineSwitch.setOnCheckedChangeListener(this::onSwitchChanged);
        updateState();
    }

    private void onSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        setOfflineMode(isChecked);
    }

    private void setOfflineMode(boolean offline) {
        if (tapEventScreenName != null) {
            AmplitudeTracker.track(new ScreenEvent(EventName.OFFLINE_MODE_SWITCH, tapEventScreenName));
        }
        AppSettings.putBoolean("/Settings/OfflineMode", offline);
        // The manager is toggled, not set, so this relies on the switch having matched the
        // manager's mode before the user's tap.
        offlineStore.toggleOfflineMode();
        updateState();
    }

    private void updateState() {
        // When offline is unavailable, the whole bar is removed from layout and the inner views
        // are not touched.
        if (offlineStore.isOfflineUnavailable()) {
            setVisibility(View.GONE);

        } else {
            setVisibility(View.VISIBLE);
            boolean offline = offlineStore.isOfflineMode();
            ViewUtils.setVisible(binding.offlineView, offline);
            ViewUtils.setVisible(binding.onlineView, !offline);
            // The listener is detached while the switch is set in code. Otherwise setChecked would
            // call onSwitchChanged, toggle offline mode again and track a spurious event.
            binding.offlineSwitch.setOnCheckedChangeListener(null);
            binding.offlineSwitch.setChecked(offline);
            binding.offlineSwitch.setOnCheckedChangeListener(this::onSwitchChanged);
        }
    }

    /**
     * Call after offline status changes elsewhere, so the bar shows the manager's current state.
     */
    public void refresh() {
        updateState();
    }

    public void setTapEventScreenName(String tapEventScreenName) {
        this.tapEventScreenName = tapEventScreenName;
    }
}
