/*
 * Shows one album through the AlbumFragment in its layout and owns the intent extras contract for
 * reaching that page. Static helpers write, copy and read the extras. onCreate hands the album id,
 * name, track and flags to the fragment, and onResume reports a screen view. The share action is
 * added once the fragment reports its album loaded and the menu is rebuilt.
 */
package com.zentevio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;

import com.zentevio.R;
import com.zentevio.fragment.AlbumFragment;
import com.zentevio.share.RhapsodyShareProvider;

import java.util.HashMap;
import java.util.Map;

import common.ActionProviders;
import common.Analytics;
import common.AppConfig;
import com.zentevio.util.dependencies.DependenciesManager;
import common.PlayerLauncher;
import com.zentevio.reporting.event.screen.Screen;
import common.ShareHintRunnable;

public class AlbumActivity extends BaseActivity implements AlbumFragment.Listener {

    private static final String TRACK_ID = "com.prirara.activity.AlbumActivity.TRACK_ID";
    private static final String ALBUM_ID = "com.prirara.activity.AlbumActivity.ALBUM_ID";
    private static final String IS_LIBRARY = "com.prirara.activity.AlbumActivity.IS_LIBRARY";
    private static final String ALBUM_NAME = "com.prirara.activity.AlbumActivity.ALBUM_NAME";
    private static final String PLAY_ALBUM_ON_LOAD = "com.prirara.activity.AlbumActivity.PLAY_ALBUM_ON_LOAD";
    private static final String PLAY_TRACK_FROM_INTENT = "com.prirara.activity.AlbumActivity.PLAY_TRACK_FROM_INTENT";
    private static final String SNAP_TO_TRACK = "com.prirara.activity.AlbumActivity.SNAP_TO_TRACK";
    /**
     * Static, so it is shared by every AlbumActivity in the process; the share hint is scheduled
     * at most once until the process restarts.
     */
    private static boolean shareHintShown = false;

    private String albumName;
    private AlbumFragment albumFragment;
    private boolean isLibrary;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_page);

        // The fragment is declared in album_page, so it can only be found after setContentView.
        albumFragment = (AlbumFragment) getFragmentManager().findFragmentById(R.id.album_fragment);
        albumFragment.setDownloadsMode(isSharable());
        albumFragment.setListener(this);

        final Intent intent = getIntent();
        // Assumes the launching intent carries extras; a null Bundle would throw on the first
        // getString.
        final Bundle extras = intent.getExtras();

        albumName = extras.getString(ALBUM_NAME);
        // A true FORWARD_TO_PLAYER_ACTIVITY extra also starts the player while this page is still
        // being set up.
        if(intent.hasExtra("com.prirara.FORWARD_TO_PLAYER_ACTIVITY") && intent.getBooleanExtra("com.prirara.FORWARD_TO_PLAYER_ACTIVITY", false)) {
            PlayerLauncher.launchPlayer(this);
        }
        isLibrary = isLibraryExtra(extras);
        // Snapping to the track is on when the SNAP_TO_TRACK extra is true or when the player
        // launched this page.
        albumFragment.setAlbumInfo(getAlbumId(extras),
                albumName,
                getTrackId(extras),
                isLibrary,
                extras.getBoolean(PLAY_TRACK_FROM_INTENT),
                extras.getBoolean(SNAP_TO_TRACK) || PlayerLauncher.isLaunchedFromPlayer(intent));
        setTitle(albumName);
    }

    /**
     * True when the app is offline or this screen was opened downloads-only; it drives both the
     * fragment's downloads mode and the tracked screen name.
     */
    private boolean isSharable() {
        return AppConfig.isOffline() || isDownloadsOnly();
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackPageView();
    }

    private void trackPageView() {
        final Map<String, String> eventParams = new HashMap<>();
        eventParams.put("albumName", albumName);
        Analytics.trackScreen(Screen.getAlbumScreen(isLibrary, isSharable()), eventParams);
    }

    public static String getAlbumId(final Bundle extras) {
        return extras.getString(ALBUM_ID);
    }

    public static String getTrackId(final Bundle extras) {
        return extras.getString(TRACK_ID);
    }

    public static boolean isLibraryExtra(final Bundle extras) {
        // IS_LIBRARY is a string extra here, so only "true" counts and a missing key gives false.
        return "true".equals(extras.getString(IS_LIBRARY));
    }

    public static void putTrackExtras(final Intent intent, final String trackId, final boolean isLibrary, final boolean playTrackOnLoad) {
        intent.putExtra(TRACK_ID, trackId);
        intent.putExtra(IS_LIBRARY, (isLibrary) ? "true" : "false");
        intent.putExtra(PLAY_TRACK_FROM_INTENT, playTrackOnLoad);
    }

    public static void putSnapToTrack(final Intent intent, final boolean snapToTrack) {
        intent.putExtra(SNAP_TO_TRACK, snapToTrack);
    }

    public static Intent withPlayAlbumOnLoad(final Intent intent, final boolean playAlbumOnLoad) {
        intent.putExtra(PLAY_ALBUM_ON_LOAD, playAlbumOnLoad);
        return intent;
    }

    /**
     * An explicit PLAY_ALBUM_ON_LOAD extra wins; without it, the page plays only when
     * "rhapLauncher" names the album launcher. For example, no extras gives false, and a splash
     * intent for "rhapsody.activity.AlbumActivity" without the flag gives true.
     */
    public static boolean isPlayAlbumOnLoad(final Intent intent) {
        final Bundle extras = intent.getExtras();
        if (extras == null) {
            return false;
        }
        if (extras.containsKey(PLAY_ALBUM_ON_LOAD)) {
            return extras.getBoolean(PLAY_ALBUM_ON_LOAD);
        } else {
            return extras.getString("rhapLauncher", "").equals("rhapsody.activity.AlbumActivity");
        }
    }

    /**
     * Copies only keys present on the source; the snap, play-track and downloads-only extras are
     * not carried over.
     */
    public static void copyAlbumExtras(Intent from, Intent to) {
        if (from.hasExtra(ALBUM_ID)) {
            to.putExtra(ALBUM_ID, from.getStringExtra(ALBUM_ID));
        }
        if (from.hasExtra(ALBUM_NAME)) {
            to.putExtra(ALBUM_NAME, from.getStringExtra(ALBUM_NAME));
        }
        if (from.hasExtra(TRACK_ID)) {
            to.putExtra(TRACK_ID, from.getStringExtra(TRACK_ID));
        }
        if (from.hasExtra(IS_LIBRARY)) {
            to.putExtra(IS_LIBRARY, from.getStringExtra(IS_LIBRARY));
        }
        if (from.hasExtra(PLAY_ALBUM_ON_LOAD)) {
            to.putExtra(PLAY_ALBUM_ON_LOAD, from.getBooleanExtra(PLAY_ALBUM_ON_LOAD, false));
        }
    }

    public static void putAlbumExtras(final Intent intent, final String albumId, final String name, final boolean isLibrary, final boolean downloadsOnly) {
        intent.putExtra(ALBUM_ID, albumId);
        intent.putExtra(IS_LIBRARY, (isLibrary) ? "true" : "false");
        intent.putExtra(ALBUM_NAME, name);
        // Downloads-only is stored by the inherited putDownloadsOnly helper, not under one of this
        // class's keys.
        putDownloadsOnly(intent, downloadsOnly);
    }

    @Override
    public void onTitleChanged(String title) {
        setTitle(title);
    }

    @Override
    public void onAlbumLoaded() {
        // Rebuilding the menu reruns onPrepareOptionsMenu, which can now see the loaded album.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean returnValue = super.onPrepareOptionsMenu(menu);

        // The share action appears only once the fragment has its album. onAlbumLoaded
        // invalidates the menu so this check runs again after loading.
        if (AppConfig.isShareEnabled() && albumFragment.getAlbum() != null) {
            MenuItem item = menu.findItem(R.id.action_share);
            item.setVisible(true);

            // The share item's action provider must be a RhapsodyShareProvider, or this cast
            // throws.
            RhapsodyShareProvider provider = (RhapsodyShareProvider) ActionProviders.get(item);
            provider.setContentToShare(albumFragment.getAlbum(), DependenciesManager.get().getShareSource());

            getShareHelper().refresh();

            if (!shareHintShown) {
                scheduleShareHint();
                shareHintShown = true;
            }
        }

        return returnValue;
    }

    /**
     * The hint is posted to the calling thread's looper, here the UI thread, with a 10 ms delay
     * instead of running inside menu preparation.
     */
    private void scheduleShareHint() {
        final ShareHintRunnable hintRunnable = new ShareHintRunnable(this);
        new Handler().postDelayed(hintRunnable, 10);
    }
}
