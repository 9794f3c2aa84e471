/*
 * My-music pager whose tabs depend on offline state and a feature flag. When both are true, it
 * shows favorites and playlists tabs. Otherwise it shows a collection tab when streaming is
 * available, then an artists tab. onCreate may first launch the player when the intent asks for it
 * and records whether the screen opened because the app is going offline; onResume uses that
 * record once to show a connection message.
 */
package com.zentevio.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import common.AppConfig;
import common.Analytics;
import common.ArtistsTab;
import common.CollectionTab;
import common.DeviceChecks;
import common.FavoritesTab;
import common.FeatureFlags;
import common.NetworkState;
import common.PlayerLauncher;
import common.PlaylistsTab;
import com.zentevio.reporting.event.screen.Screen;
import common.TabIndicator;

public class MyMusicActivity extends FragmentPagerActivity {

	private boolean goingOffline = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        Intent intent = getIntent();
        // Launching the player happens before the layout is set, and this screen is still built
        // underneath it.
        if (intent.hasExtra("com.prirara.FORWARD_TO_PLAYER_ACTIVITY")) {
            boolean forward = intent.getBooleanExtra("com.prirara.FORWARD_TO_PLAYER_ACTIVITY", false);
            if (forward) {
                PlayerLauncher.launch(this);
            }
        }

		getLayoutController().setLayout(2130903420);

		setupPager((ViewPager) findViewById(2131690029), (TabIndicator) findViewById(2131690030));
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("GoingOffline")) {
			goingOffline = bundle.getBoolean("GoingOffline");
		}
		
		// The tab indicator is hidden when offline without the flag; in that case the tab branch
		// below is the artists path.
		if (AppConfig.isOffline() && !FeatureFlags.getInstance().isEnabled(getApplicationContext())) {
			getPageIndicatorView().setVisibility(View.GONE);
		}

		boolean isPlaylistTabVisible = FeatureFlags.getInstance().isEnabled(getApplicationContext()) && AppConfig.isOffline();
		if (isPlaylistTabVisible) {
			addTab(new FavoritesTab(this, getString(2131231519)));
			addTab(new PlaylistsTab(this, getString(2131230930)));
		} else {
			if (AppConfig.hasStreaming()) {
				addTab(new CollectionTab(this, getString(2131231522)));
			}
			addTab(new ArtistsTab(this, getString(2131231521)));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (AppConfig.isOffline()) {
			// goingOffline and warnOnResume are both cleared before the message, so it appears at
			// most once per launch; the Wi-Fi check chooses between the two message codes.
			if (goingOffline) {
				goingOffline = false;
				if (warnOnResume) {
					warnOnResume = false;
					
					if (!shouldShowOfflineWarning()) {
						showMessage(NetworkState.isWifiConnected(this) ? 808 : 809);
					}
				}
			}
		}
		Analytics.track(Screen.MY_MUSIC);
	}

	private boolean shouldShowOfflineWarning() {
		String offlineWarnSettingValue = DeviceChecks.getSetting(this, "/Settings/ShowOfflineWarning");				
		String lastVersionSeen = DeviceChecks.getStoredValue(this);
		// True only when the setting exists and no value is stored or the stored value equals it.
		// For example, setting x with stored x gives true and suppresses the message, while stored
		// y gives false and lets onResume show it.
		return (offlineWarnSettingValue != null) && (lastVersionSeen == null || (offlineWarnSettingValue.equals(lastVersionSeen)));
	}
}
