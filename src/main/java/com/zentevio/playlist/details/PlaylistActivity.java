/*
 * An activity that shows one playlist's details. onCreate reads the id and name from intent
 * extras, shows a progress fragment and loads the playlist. The load comes from the local database
 * when the user is signed in or in downloads-only mode and a stored copy exists, and otherwise
 * goes through DataManager with a callback. A successful load goes to showPlaylist, which tracks
 * the view, sets the title and swaps in a detail fragment chosen by feature flag. Errors swap in a
 * retry fragment, and a destroyed flag blocks late results. Static helpers build the matching
 * launch intents.
 */
package com.zentevio.playlist.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zentevio.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.fragment.LoadingErrorFragment;

import common.AppConfig;
import common.Analytics;
import common.DataManager;
import common.EventParams;
import common.FeatureFlags;
import common.LoadCallback;
import com.zentevio.content.Playlist;
import common.PlaylistLoadCallback;
import common.PlaylistNotFoundException;
import com.zentevio.util.dependencies.DependenciesManager;
import common.PlaylistViewEvent;
import com.zentevio.reporting.event.screen.Screen;
import android.text.TextUtils;

public class PlaylistActivity extends BaseActivity implements PlaylistFragment.Listener, LoadingErrorFragment.RetryListener {
    private PlaylistFragment fragment;
    /**
     * Set in onDestroy. showError and showPlaylist return early when it is set, so a load that
     * finishes late commits no fragments.
     */
    private boolean destroyed;
    private String playlistName;
    private String playlistId;
    /**
     * Created with this activity at construction and handed to every remote fetch.
     */
    LoadCallback<Playlist> loadCallback = new PlaylistLoadCallback(this);

    /**
     * A static entry point that lets outside code reach the private showError.
     */
    public static void reportLoadError(PlaylistActivity activity, Exception caught) {
        activity.showError(caught);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);
        // The progress fragment fills R.id.content until showPlaylist or showError replaces it.
        showProgress();

        // There is no null check, so the launching intent must carry extras, as the createIntent
        // helpers provide.
        Bundle extras = getIntent().getExtras();
        playlistName = extras.getString("com.prirara.activity.PlaylistActivity.PLAYLIST_NAME");
        playlistId = extras.getString("com.prirara.activity.PlaylistActivity.PLAYLIST_ID");
        loadPlaylist(playlistId);
        // When a local load already ran showPlaylist, playlistName now holds the loaded name.
        setTitle(playlistName);
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    private void loadPlaylist(String playlistId) {
        // This is the same condition that isAccessAllowed checks.
        boolean loadLocally = AppConfig.isSignedIn() || isDownloadsOnly();
        if (loadLocally) {
            Playlist playlistDetails = DependenciesManager.get().getDatabase().getPlaylist(playlistId);

            if (playlistDetails == null) {
                // A playlist that the device holds no copy of yet loads from the service.
                DataManager.getInstance().fetchPlaylistDetails(playlistId, loadCallback);
            } else {
                showPlaylist(playlistDetails);
            }
        } else {
            DataManager.getInstance().fetchPlaylistDetails(playlistId, loadCallback);
        }
    }

    public String getPlaylistId() {
        return playlistId;
    }

    private void showProgress() {
        // commitAllowingStateLoss lets the swap go ahead even after the state is saved, for
        // example during a retry while backgrounded.
        getFragmentManager().beginTransaction().replace(R.id.content, new ProgressFragment()).commitAllowingStateLoss();
    }

    private void showError(Exception error) {
        if (destroyed) return;

        LoadingErrorFragment fragment = new LoadingErrorFragment();
        getFragmentManager().beginTransaction().replace(R.id.content, fragment).commitAllowingStateLoss();

        // A PlaylistNotFoundException gets the not-found text with false. Any other exception,
        // including null, gets the generic text with true.
        if (error instanceof PlaylistNotFoundException) {
            fragment.showError(getString(R.string.playlist_not_found_error), false, this);
        } else {
            fragment.showError(getString(R.string.generic_loading_error), true, this);
        }
    }

    @Override
    public void onRetryRequested() {
        // A retry restores the progress view and repeats the same local-or-remote choice with the
        // stored id.
        showProgress();
        loadPlaylist(playlistId);
    }

    public void showPlaylist(Playlist details) {
        if (destroyed) return;
        // The view is tracked before playlistName is replaced, so a featured event carries the
        // name from the intent rather than the loaded name.
        trackPlaylistView(details);

        playlistName = details.getName();
        setTitle(playlistName);

        final boolean isMyPlaylist = Playlist.PlaylistOwnership.isOwned(this, details);
        fragment = createFragment();
        getFragmentManager().beginTransaction().replace(R.id.content, fragment).commitAllowingStateLoss();
        // These calls go to the new instance straight after its replace is scheduled.
        fragment.configure(this, isMyPlaylist, isDownloadsOnly());
        fragment.setPlaylist(details);

        // The options menu is rebuilt now that a playlist is shown.
        invalidateOptionsMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private PlaylistFragment createFragment() {
        if (FeatureFlags.getInstance().isUnradioEnabled(this)) {
            return new PlaylistUnradioFragment();
        } else {
            return new PlaylistPremierFragment();
        }
    }

    private boolean isOwnedPlaylist(String playlistId, String currentUserId) {
        return Playlist.PlaylistOwnership.isOwned(this, currentUserId, playlistId);
    }

    private void trackPlaylistView(Playlist playlistDetails) {
        PlaylistViewEvent event;

        // With an empty or null id, the screen is "my" or "other" user playlist depending on
        // ownership. A non-empty id, such as "p1" with name "Mix", logs the featured detail screen
        // with those values.
        if (TextUtils.isEmpty(playlistId)) {
            Screen screenName = Playlist.PlaylistOwnership.isOwned(this, playlistDetails) ? Screen.MY_USER_PLAYLIST : Screen.OTHER_USER_PLAYLIST;
            event = new PlaylistViewEvent(screenName, EventParams.of(isAccessAllowed()));
        } else {
            event = new PlaylistViewEvent(Screen.FEATURED_PLAYLIST_DETAIL, EventParams.of(playlistId, playlistName));
        }

        Analytics.track(event);
    }

    private boolean isAccessAllowed() {
        return AppConfig.isSignedIn() || isDownloadsOnly();
    }

    @Override
    public void onLoadDone() {
        // Reloads with the stored id, which again goes to the database or the service.
        loadPlaylist(playlistId);
    }

    @Override
    public void onPlaylistLoaded(Playlist playlist) {
        // Only the title changes here; the shown fragment is left as it is.
        playlistName = playlist.getName();
        PlaylistActivity.this.setTitle(playlistName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 with RESULT_OK refreshes the fragment if one is shown. Every other result
        // goes to super.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (fragment != null) {
                fragment.refreshPlaylist();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static Intent createIntent(Context context, Playlist playlist, boolean isAccessViahtmlise) {
        // All of the createIntent overloads funnel into createIntentFromIds and then
        // putPlaylistExtras, so the extra keys match what onCreate reads.
        return createIntentFromIds(context, playlist.getId(), playlist.getName(), isAccessViahtmlise);
    }

    public static Intent createIntentFromIds(Context context, String id, String name, boolean isAccessViahtmlise) {
        Intent intent = new Intent(context, PlaylistActivity.class);
        putPlaylistExtras(intent, id, name, isAccessViahtmlise);
        return intent;
    }

    public static void putPlaylistExtras(Intent intent, String id, String name, boolean isAccessViahtmlise) {
        intent.putExtra("com.prirara.activity.PlaylistActivity.PLAYLIST_ID", id);
        intent.putExtra("com.prirara.activity.PlaylistActivity.PLAYLIST_NAME", name);
        putDownloadsOnly(intent, isAccessViahtmlise);
    }

    public static boolean shouldPlayOnLoad(Intent intent) {
        Bundle extras = intent.getExtras();
        // An explicit play flag wins. Otherwise the method returns true only when the launcher
        // extra equals that fixed string, and a missing launcher extra defaults to "" and gives
        // false.
        if (extras == null) {
            return false;
        } else if (extras.containsKey("com.prirara.activity.PlaylistActivity.PLAY_PLAYLIST_ON_LOAD")) {
            return extras.getBoolean("com.prirara.activity.PlaylistActivity.PLAY_PLAYLIST_ON_LOAD");
        } else {
            return extras.getString("rhapLauncher", "").equals("rhapsody.activity.PlaylistActivity");
        }
    }

    public static Intent setPlayOnLoad(Intent intent, boolean playOnLoad) {
        // Writes the flag that shouldPlayOnLoad checks first, and returns the same intent for
        // chaining.
        intent.putExtra("com.prirara.activity.PlaylistActivity.PLAY_PLAYLIST_ON_LOAD", playOnLoad);
        return intent;
    }

    public static Intent createIntent(Context context, com.zentevio.content.Playlist2 playlist, boolean isAccessViahtmlise, String screenName) {
        return createIntent(context, playlist.getId(), playlist.getName(), isAccessViahtmlise, screenName);
    }

    public static Intent createIntent(Context context, String id, String name, boolean isAccessViahtmlise, String screenName) {
        // Builds the standard intent and then adds the screen name through UiUtils.
        return com.zentevio.util.UiUtils.putScreenName(createIntentFromIds(context, id, name, isAccessViahtmlise), screenName);
    }
}
