/*
 * Hosts a single TrackMatchFragment tagged "trackMatchFragment" and passes launch options to it.
 * onCreate shows an error and finishes when Compatibility reports no support, starts
 * MyMusicActivity and calls finish when offline, then sets the layout and adds the fragment only
 * on a fresh launch. EXTRA_MATCH_ON_OPEN, from the first or a later intent, marks a restart as
 * pending on the fragment, while a later intent without it repopulates the list. A download-status
 * receiver is registered in onStart and unregistered in onStop, which also resets the fragment's
 * adapter when finishing.
 */
package com.zentevio.activity;

import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zentevio.R;
import com.zentevio.fragment.trackmatch.TrackMatchFragment;
import com.zentevio.mymusic.MyMusicActivity;

import common.AppConfig;
import common.BroadcastRegistrar;
import common.Compatibility;
import common.DownloadStatusCallback;
import common.Toaster;

public class TrackMatchActivity extends BaseActivity
{

   /**
    * Boolean extra; read as false when absent.
    */
   public final static String EXTRA_MATCH_ON_OPEN = "com.prirara.activity.TrackMatchActivity.ExtraMatchOnOpen";

   private FragmentManager fragmentManager;

   /**
    * Set in each onStart and passed to BroadcastRegistrar.unregister in onStop, so each start and
    * stop pair handles one registration.
    */
   private BroadcastReceiver receiver;


   @Override
   public void onCreate(final Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);

      if (!Compatibility.isSupported()) {
         Toaster.showToast(this, R.string.install_player_error);
         Toaster.showAlert(this);
         finish();
         return;
      }

      if (AppConfig.isOfflineMode()) {
         Toaster.showToast(R.string.download_manager_unavailable_error);
         startActivity(new Intent(this, MyMusicActivity.class));
         finish();
      }

      getContentHelper().setContentLayout(R.layout.trackmatch_activity);
      fragmentManager = getFragmentManager();
      // With saved state the framework restores the existing fragment, so adding it again would
      // give a second copy.
      if (isFirstLaunch(savedInstanceState)) {
         addMatchFragment();
         if (getIntent().getBooleanExtra(EXTRA_MATCH_ON_OPEN, false)) {
            // commit is asynchronous, so pending transactions are run first; otherwise
            // findFragmentByTag could miss the fragment just added.
            fragmentManager.executePendingTransactions();
            TrackMatchFragment fragment = (TrackMatchFragment) fragmentManager.findFragmentByTag("trackMatchFragment");
            if (fragment != null) {
               fragment.setRestartPending(true);
            }
         }
      }
      setTitle(getResources().getString(R.string.trackmatch_banner));

   }


   private void addMatchFragment()
   {
      TrackMatchFragment fragment = new TrackMatchFragment();
      fragmentManager.beginTransaction().add(R.id.content_frame, fragment, "trackMatchFragment").commit();
   }


   private boolean isFirstLaunch(final Bundle savedInstanceState)
   {
      // A null bundle means a fresh start rather than a re-creation.
      return savedInstanceState == null;
   }


   @Override
   protected void onStart()
   {
      super.onStart();
      registerReceiver();
   }


   @Override // called when the activity is relaunched while at the top of the activity stack
   protected void onNewIntent(final Intent intent)
   {
      super.onNewIntent(intent);
      final TrackMatchFragment fragment = (TrackMatchFragment) fragmentManager.findFragmentByTag("trackMatchFragment");
      if (fragment != null) {
         if (intent.getBooleanExtra(EXTRA_MATCH_ON_OPEN, false)) {
            // Runs pending transactions so the fragment is fully attached before it is told a
            // restart is pending.
            fragmentManager.executePendingTransactions();
            fragment.setRestartPending(true);
            fragment.updateEmptyState();
         }
         else {
            fragment.populateList();
         }
      }
   }


   @Override
   public void onStop()
   {
      super.onStop();
      BroadcastRegistrar.unregister(this, receiver);

      // If finished, reset adapter.
      if (isFinishing()) {
         // Done only when finishing, so a plain stop keeps the adapter's content for the next
         // start.
         final TrackMatchFragment fragment = (TrackMatchFragment) fragmentManager.findFragmentByTag("trackMatchFragment");
         if (fragment != null) {
            fragment.resetAdapter();
         }
      }

   }


   private void registerReceiver()
   {
      receiver = BroadcastRegistrar.register(this, new DownloadStatusCallback(this));
   }


   public static Intent createIntent(final Context context, boolean matchOnOpen)
   {
      // Sets the match-on-open extra that onCreate and onNewIntent read.
      return new Intent(context, TrackMatchActivity.class).putExtra(EXTRA_MATCH_ON_OPEN, matchOnOpen).addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).setFlags(
            Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
   }
}
