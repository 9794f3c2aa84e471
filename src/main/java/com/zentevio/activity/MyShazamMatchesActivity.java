/*
 * Shows the matched-tracks list in a content list fragment and keeps it current through two
 * broadcast receivers. onCreate sets the layout and title, and registers a download-status
 * receiver and a sync receiver. It then puts the fragment into downloads mode when the app is
 * offline or downloads-only. onResume reports the screen to analytics each time the activity comes
 * forward, and onDestroy unregisters both receivers before the base teardown.
 */
package com.zentevio.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import com.zentevio.R;
import com.zentevio.fragment.ContentListFragment;

import common.AppConfig;
import common.Analytics;
import common.BroadcastRegistrar;
import com.zentevio.reporting.event.screen.Screen;
import common.ShazamDownloadReceiver;
import common.SyncReceiverCallback;

public class MyShazamMatchesActivity extends BaseActivity {
    private BroadcastReceiver downloadReceiver;
    private BroadcastReceiver syncReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getLayoutHelper().setLayoutResource (R.layout.activity_shazam_content_list);

        setTitle(R.string.shazam_my_title);

        downloadReceiver = new ShazamDownloadReceiver(this);

        IntentFilter filter = new IntentFilter();
        // The receiver listens only for the download manager's status-changed action, on the
        // activity's broadcast manager, which onDestroy also uses to unregister it.
        filter.addAction("com.prirara.download.DownloadManager.DownloadStatusChanged");

        // register for download status changed notifications
        this.getBroadcastManager().registerReceiver(downloadReceiver, new IntentFilter(filter));

        registerSyncReceiver();

        ContentListFragment full = (ContentListFragment) getFragmentManager()
                .findFragmentById(R.id.content_list);

        full.setDownloadsMode(AppConfig.isOffline() || isDownloadsOnly());
    }


    /**
     * Registers the receiver for the sync broadcast.
     */
    private void registerSyncReceiver() {
        syncReceiver = BroadcastRegistrar.registerSyncReceiver(this, new SyncReceiverCallback(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackScreen(Screen.SHAZAM_MATCHED_TRACKS);
    }

    // life cycle methods
    @Override
    public void onDestroy() {
        // The null checks let teardown run even when creation stopped before a receiver was
        // stored.
        if (downloadReceiver != null) {
            getBroadcastManager().unregisterReceiver(downloadReceiver);
        }
        if (syncReceiver != null) {
            getBroadcastManager().unregisterReceiver(syncReceiver);
        }

        super.onDestroy();
    }
}
