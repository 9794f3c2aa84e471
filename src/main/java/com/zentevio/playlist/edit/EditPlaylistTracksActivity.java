/*
 * Hosts the screen for editing a playlist's tracks, configured entirely from intent extras. One
 * factory method builds the intent for an existing playlist, picking a loader from the playlist's
 * kind and turning the custom transition off. The other builds it for a new playlist with a
 * slide-up transition. onCreate reads the serialized data source and background loader, wires the
 * fragment to the data source, and then starts loading. Saving shows a spinner that cannot be
 * cancelled, passes the fragment's current track list to the data source, and the save listener
 * then either finishes editing or shows an error toast.
 */
package com.zentevio.playlist.edit;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.ActionBar;

import com.prirara.torraria.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.content.Playlist2;
import com.zentevio.edittracklist.EditTracklistActivity;
import com.zentevio.loader.BackgroundLoader;
import com.zentevio.loader.BackgroundLoaderHelper;
import com.zentevio.playlist.builder.PlaylistAction;
import com.zentevio.playlist.builder.PlaylistBuilderExtras;
import com.zentevio.playlist.builder.loader.BuilderPlaylistLoader;
import com.zentevio.playlist.builder.loader.NewPlaylistLoader;
import com.zentevio.playlist.builder.loader.SourceContentLoader;
import com.zentevio.playlist.datasource.ExistingPlaylistDataSource;
import com.zentevio.playlist.datasource.NewPlaylistDataSource;
import com.zentevio.playlist.datasource.PlaylistDataSource;
import com.zentevio.playlist.loader.PlaylistTracksLoader;
import com.zentevio.reporting.amplitude.events.ScreenViewEvent;
import com.zentevio.reporting.amplitude.events.screens.EditPlaylistScreenEvent;
import com.zentevio.reporting.events.ScreenEvent.ReportingEvent;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.util.UiUtils;

public class EditPlaylistTracksActivity extends EditTracklistActivity {

    private static final String KEY_USE_CUSTOM_TRANSITION = "useCustomTransition";

    private EditPlaylistTracksFragment fragment;
    private ProgressDialog savingDialog;
    private PlaylistDataSource dataSource;
    private BackgroundLoaderHelper loaderHelper;

    /**
     * Receives the callbacks from dataSource.save. Both paths dismiss the dialog shown in
     * savePlaylist, because that dialog cannot be cancelled and would otherwise stay on screen.
     * Only a successful save calls finishEditing(true); after a failure the screen stays open with
     * the tracks as edited.
     */
    private final PlaylistDataSource.PlaylistSaveListener saveListener = new PlaylistDataSource.PlaylistSaveListener() {
        @Override
        public void onSaved() {
            savingDialog.dismiss();
            finishEditing(true);
        }

        @Override
        public void onSaveFailed() {
            savingDialog.dismiss();
            UiUtils.showToast(R.string.list_edit_error_saving_playlist);
        }
    };

    /**
     * The data source is keyed by the playlist's id and name. The caller's source string is stored
     * through UiUtils.putSource.
     */
    public static Intent newIntent(BaseActivity activityContext, Playlist2 playlist, String source) {
        Intent i = new Intent(activityContext, EditPlaylistTracksActivity.class);
        // The keys "dataSource" and "backgroundLoader" must match the ones read in onCreate. Both
        // values are read back with getSerializable.
        i.putExtra("dataSource", new ExistingPlaylistDataSource(playlist.getId(), playlist.getName()));
        i.putExtra("backgroundLoader", createBackgroundLoader(playlist));
        i.putExtra(KEY_USE_CUSTOM_TRANSITION, false);
        UiUtils.putSource(i, source);
        PlaylistBuilderExtras.put(i, PlaylistBuilderExtras.from(activityContext));
        return i;
    }

    /**
     * Picks the loader by precedence: source content comes before the builder flag. For example, a
     * builder playlist that also has source content gets a SourceContentLoader. Tracks are loaded
     * by playlist id only when neither case applies.
     */
    protected static BackgroundLoader createBackgroundLoader(Playlist2 playlist) {
        if (playlist.hasSourceContent()) {
            return new SourceContentLoader(playlist.getSourceContent());
        } else if (playlist.isBuilderPlaylist()) {
            return new BuilderPlaylistLoader(playlist);
        } else {
            return new PlaylistTracksLoader(playlist.getId());
        }
    }

    /**
     * Builds the intent for a new playlist with the slide transition on. The source is the event
     * name of the calling activity's current screen.
     */
    public static Intent newCustomTransitionIntent(BaseActivity baseActivity) {
        Intent i = new Intent(baseActivity, EditPlaylistTracksActivity.class);
        i.putExtra("dataSource", new NewPlaylistDataSource());
        i.putExtra("backgroundLoader", new NewPlaylistLoader());
        i.putExtra(KEY_USE_CUSTOM_TRANSITION, true);
        UiUtils.putSource(i, baseActivity.getCurrentScreen().eventName);
        PlaylistBuilderExtras.put(i, PlaylistBuilderExtras.from(baseActivity));
        return i;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_edit_playlist_tracks;
    }

    @Override
    public boolean shouldShowMiniPlayer() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs right after super.onCreate so the pending enter animation applies to this activity.
        // It does nothing unless the custom-transition flag is true.
        slideInTransition();

        // Precondition: the intent comes from newIntent or newCustomTransitionIntent, so the
        // extras and both serialized values are present.
        Bundle extras = getIntent().getExtras();
        dataSource = (PlaylistDataSource) extras.getSerializable("dataSource");

        BackgroundLoader backgroundLoader = (BackgroundLoader) extras.getSerializable("backgroundLoader");
        // The helper is attached here, started at the end of onCreate, and detached in onDestroy.
        loaderHelper = new BackgroundLoaderHelper(backgroundLoader);
        loaderHelper.attach(this);
        savingDialog = createSavingDialog();

        fragment = (EditPlaylistTracksFragment) getSupportFragmentManager().findFragmentById(R.id.edit_tracklist_fragment);
        fragment.setListener(this);
        // The fragment's notifyTracksChanged loads nothing while its data source is null, so the
        // data source must be handed over here.
        fragment.setDataSource(dataSource);

        setupBackground();

        getLayoutHelper().initialize();
        // Runs after dataSource is read, because the toolbar title comes from it.
        setupToolbar();

        loaderHelper.start();
    }

    @Override
    protected ScreenViewEvent createScreenViewEvent(String type) {
        return new EditPlaylistScreenEvent(type, this);
    }

    protected void setupToolbar() {
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(dataSource.getTitle());
            // On the slide-up entry, a chevron-down home icon matches the slide-down exit.
            if (useCustomTransition()) {
                ab.setHomeAsUpIndicator(R.drawable.ic_chev_down_white);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_playlist_builder_edit_tracks, menu);
        return true;
    }

    @Override
    protected void onPause() {
        // The exit animation is set before super.onPause and only when the custom transition is
        // on.
        slideOutTransition();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loaderHelper.detach();
    }

    private void setupBackground() {
        getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_playlist_builder_default));
    }

    /**
     * Shows the dialog first, then saves the fragment's current list, including any reordering or
     * removals. saveListener dismisses the dialog.
     */
    @Override
    protected void savePlaylist() {
        savingDialog.show();
        dataSource.save(fragment.getTracks(), saveListener);
    }

    private ProgressDialog createSavingDialog() {
        ProgressDialog dialog = new ProgressDialog(this);
        String savingMsg = getString(R.string.list_edit_saving_playlist);
        // Not cancellable, so the back key cannot close the dialog mid-save; only saveListener
        // closes it.
        dialog.setCancelable(false);
        dialog.setTitle(savingMsg);
        dialog.setMessage(savingMsg);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        return dialog;
    }

    @Override
    protected void onSaveComplete() {
        super.onSaveComplete();
        // DONE is reported only after the base class has finished its save-complete handling.
        trackAction(PlaylistAction.DONE);
    }

    private void trackAction(PlaylistAction action) {
        // The event pairs the EDIT_PLAYLIST screen with the action's value string.
        ReportingEvent event = new ReportingEvent(getEventSource(), action.value);
        getDependencies().getEventReporter().report(event);
    }

    private Screen getEventSource() {
        return Screen.EDIT_PLAYLIST;
    }

    private void slideInTransition() {
        if (useCustomTransition()) {
            overridePendingTransition(R.anim.activity_slide_up_short, R.anim.activity_stay);
        }
    }

    private void slideOutTransition() {
        if (useCustomTransition()) {
            overridePendingTransition(R.anim.activity_stay, R.anim.activity_slide_down_short);
        }
    }

    /**
     * Read from the intent on each call. It defaults to false when the extra is absent, as in
     * intents from newIntent.
     */
    private boolean useCustomTransition() {
        return getIntent().getBooleanExtra(KEY_USE_CUSTOM_TRANSITION, false);
    }

}
