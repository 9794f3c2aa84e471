/*
 * Favorites screen whose list lives in a ContentListFragment from the layout. onCreate registers
 * receivers for favorites added and removed through BroadcastRegistrar, and a
 * DownloadStatusReceiver on the activity's broadcast manager for the download status action. It
 * then sets the fragment's downloads mode. onDestroy removes all three receivers before the base
 * teardown.
 */
package com.zentevio.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import com.zentevio.fragment.ContentListFragment;

import common.AppConfig;
import common.Analytics;
import common.BroadcastRegistrar;
import common.DownloadStatusReceiver;
import common.FavoritesAddedReceiver;
import common.FavoritesRemovedReceiver;
import com.zentevio.reporting.event.screen.Screen;

public class MyFavoritesActivity extends BaseActivity {

	private BroadcastReceiver favoriteAddedReceiver;
	private BroadcastReceiver favoriteRemovedReceiver;
    private BroadcastReceiver downloadStatusReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before the ContentListFragment lookup below. That fragment gets
		// downloads mode when offline or in downloads-only mode.
		getLayoutHelper().setLayout(2130903402);
		setTitle(2131231519);

		favoriteAddedReceiver = BroadcastRegistrar.registerFavoritesAdded(this, new FavoritesAddedReceiver(this));
		favoriteRemovedReceiver = BroadcastRegistrar.registerFavoritesRemoved(this, new FavoritesRemovedReceiver(this));

        downloadStatusReceiver = new DownloadStatusReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.prirara.download.DownloadManager.DownloadStatusChanged");
        // The receiver gets a copy of the filter, which holds only the download status action.
        getBroadcastManager().registerReceiver(downloadStatusReceiver, new IntentFilter(filter));

        ((ContentListFragment) getFragmentManager().findFragmentById(2131689675))
            .setDownloadsMode(AppConfig.isOffline() || isDownloadsOnly());
	}

	@Override
    protected void onResume() {
        super.onResume();
        // Uses the downloads-only mode alone, not offline state.
        Analytics.track(Screen.favoritesScreen(isDownloadsOnly()));
	}

	@Override
	public void onDestroy() {
		BroadcastRegistrar.unregister(this, favoriteAddedReceiver);
		BroadcastRegistrar.unregister(this, favoriteRemovedReceiver);
        // This receiver went through the broadcast manager, unlike the two favorites receivers, so
        // it must be removed the same way.
        if (downloadStatusReceiver != null) {
            getBroadcastManager().unregisterReceiver(downloadStatusReceiver);
        }
		super.onDestroy();
	}

}
