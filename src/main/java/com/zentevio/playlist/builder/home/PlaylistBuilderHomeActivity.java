/*
 * Hosts the playlist builder: a tabbed screen that loads one playlist by id, shows its tracks in a
 * tray and offers a wizard button plus search and save menu items. onCreate binds views, registers
 * on the event bus, takes the shared builder session and starts an asynchronous load; the tabs,
 * menu and title are completed only once that load succeeds. Saving goes through saveOrPrompt,
 * reached from the save item, a back press or a flagged result from another screen. SaveFlow then
 * reports back to onPlaylistSaved or onSaveCancelled, which open the tags editor or show the
 * playlist. The backPressed flag steers those outcomes.
 */
package com.zentevio.playlist.builder.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirara.torraria.R;
import com.zentevio.activity.TabsActivity;
import com.zentevio.adapter.HomeSlidePagerAdapter;
import com.zentevio.content.Playlist;
import com.zentevio.net.NetworkCallback;
import com.zentevio.playlist.builder.BuilderSessionManager;
import com.zentevio.playlist.builder.BuilderTrayController;
import com.zentevio.playlist.builder.BusRegistrar;
import com.zentevio.playlist.builder.PlaylistBuilderExtras;
import navigation.PlaylistNavigator;
import com.zentevio.playlist.builder.SaveFlow;
import com.zentevio.playlist.builder.WizardFab;
import com.zentevio.playlist.builder.background.BuilderBackgroundEvent;
import com.zentevio.playlist.builder.search.PlaylistBuilderSearchActivity;
import com.zentevio.playlist.builder.view.PlaylistTrayView;
import com.zentevio.playlist.edit.EditPlaylistTracksActivity;
import com.zentevio.playlist.edit.PlaylistEditSession;
import com.zentevio.playlist.tag.AddPlaylistTagsActivity$$IntentBuilder;
import com.zentevio.reporting.amplitude.AmplitudeTracker;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.amplitude.events.ScreenViewEvent;
import com.zentevio.reporting.amplitude.event.playlistbuilder.PlaylistBuilderAnalyticsEvent;
import com.zentevio.reporting.amplitude.events.playlistbuilder.PlaylistBuilderScreenEvent;
import com.zentevio.util.UiUtils;
import com.zentevio.util.usereducation.EducationTopic;
import com.zentevio.util.usereducation.UserEducationHelper;
import com.zentevio.util.view.ViewUtils;

public class PlaylistBuilderHomeActivity extends TabsActivity implements
        SaveFlow.SaveFlowListener {

    @BindView(R.id.playlist_tray) PlaylistTrayView playlistTrayView;
    @BindView(R.id.wizard_fab) WizardFab wizardFab;
    @BindView(R.id.progress_bar) View progressBar;
    /**
     * Null until the load succeeds; onCreateOptionsMenu checks it to keep the menu empty before
     * then.
     */
    Playlist playlist;

    private BuilderTrayController builderTray;
    private BuilderSessionManager builderSession;
    private PlaylistNavigator navigator;

    /**
     * Holds this activity's bus registration from onCreate to onDestroy, so onBackgroundReady can
     * run while paused; the tray controller is registered only between resume and pause.
     */
    private BusRegistrar busRegistrar = new BusRegistrar();
    /**
     * Set by onActivityResult and consumed by the onResume that follows, so the save starts once
     * this screen is back in front.
     */
    private boolean hasPendingResult;
    /**
     * Source screen reported by the returning screen; it is cleared when the empty-playlist dialog
     * is shown, so the editor then falls back to this screen's name.
     */
    private String sourceId;
    /**
     * Never reset once set, so every later save from this instance shows the playlist instead of
     * the editor and passes not-visible.
     */
    private boolean backPressed = false;

    public static Intent createIntent(Context context, String playlistId, String playlistName,
            String sourceRhapImpl, PlaylistBuilderExtras extras) {
        Intent intent = new Intent(context, PlaylistBuilderHomeActivity.class);
        intent.putExtra("playlistId", playlistId);
        intent.putExtra("playlistName", playlistName);
        // Without a source screen the builder extras are not put on the intent either.
        if (sourceRhapImpl != null) {
            UiUtils.putSourceScreen(intent, sourceRhapImpl);
            PlaylistBuilderExtras.addToIntent(intent, extras);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        busRegistrar.register(getDependencies().getEventBus(), this);

        String playlistId = getPlaylistId();
        // With no id there is nothing to load, so the screen closes; the bus registration above is
        // released in onDestroy.
        if (playlistId == null) {
            finish();
            return;
        }

        navigator = getDependencies().getPlaylistNavigator();
        builderSession = BuilderSessionManager.getInstance();
        // The controller takes the bound tray and fab, so this must come after ButterKnife.bind.
        builderTray = new BuilderTrayController(builderSession, playlistTrayView, wizardFab);

        applyPlaylistName();
        initViews();
        // Asynchronous: until onPlaylistLoaded runs, playlist stays null and the progress bar
        // stays visible.
        loadPlaylist(playlistId);
    }

    @Override
    protected ScreenViewEvent createScreenViewEvent(String pageId) {
        return new PlaylistBuilderScreenEvent(pageId, getCurrentPosition(),
                PlaylistBuilderExtras.fromActivity(this));
    }

    private void applyPlaylistName() {
        String playlistName = getIntent().getStringExtra("playlistName");
        if (playlistName != null) {
            setTitle(playlistName);
        }
    }

    private void initViews() {
        getToolbarHelper().hideShadow();
        ViewUtils.setupTabs(getTabLayout());
        ViewUtils.removeElevation((View) getTabLayout());

        // The session supplies the first pages; the three content pages are appended in
        // setupPagers after the load.
        HomeSlidePagerAdapter.Page[] pages = builderSession.createPages(this);
        addPages(pages);

        setupLayoutListener();
    }

    private int getCurrentPosition() {
        // pager may not exist yet when the screen event is built, and position 0 is reported then.
        return pager != null ? pager.getCurrentItem() : 0;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (hasPendingResult) {
            // Runs the save requested by the returning screen before clearing the flag.
            saveOrPrompt();
            hasPendingResult = false;
        }

        refreshTray();
        builderTray.register(getDependencies().getEventBus());
    }

    @Override
    protected void onScreenShown() {
        // Reporting is held back while a save is pending, unless that save would only bring up the
        // empty-playlist dialog.
        if (!hasPendingResult || isEmptyPlaylist()) {
            super.onScreenShown();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pairs with the register in onResume, so the tray gets bus events only while the screen
        // is in front.
        builderTray.unregister(getDependencies().getEventBus());
    }

    @Override
    public void onDestroy() {
        busRegistrar.unregister(getDependencies().getEventBus());
        super.onDestroy();
    }

    @OnClick(R.id.wizard_fab)
    void startWizard() {
        getDependencies().getPlaylistNavigator().startWizard(this);
    }

    @OnClick(R.id.playlist_tray)
    void startEditPlaylistTracks() {
        startActivity(EditPlaylistTracksActivity.newCustomTransitionIntent(this));
    }

    private void loadPlaylist(String playlistId) {
        getDependencies().getServices().getPlaylistService().getPlaylistWithTracks(playlistId, new NetworkCallback<Playlist>() {
            @Override
            public void onSuccess(Playlist data) {
                onPlaylistLoaded(data);
            }

            @Override
            public void onError(Exception exc) {
                showLoadError();
            }
        });
    }

    private void onPlaylistLoaded(Playlist playlist) {
        this.playlist = playlist;
        // The session gets the playlist first because refreshTray reads its tracks.
        builderSession.setPlaylist(playlist);

        refreshTray();
        setupPagers();

        progressBar.setVisibility(View.GONE);
        // Re-runs onCreateOptionsMenu, which now inflates the menu since playlist is set.
        invalidateOptionsMenu();

        if (getHeader() != null) {
            getHeader().setTitle(playlist.getName());
        }

        UserEducationHelper.showInstructions(this, getSupportFragmentManager(),
                R.string.instructions_playlist_builder_home);
    }

    private void refreshTray() {
        // Reloads the tray from the session's tracks, both after the load and on each resume, so
        // tracks changed in other screens appear.
        playlistTrayView.setInitialTracks(builderSession.getTracks());
        updateWizardFab();
    }

    private void updateWizardFab() {
        boolean showAsSuggestion = builderSession.shouldShowWizard();
        ViewUtils.setVisible(wizardFab, showAsSuggestion);
    }

    private void setupLayoutListener() {
        // Fires on every layout pass; showWizardSuggestion acts only while the fab is visible.
        wizardFab.getViewTreeObserver().addOnGlobalLayoutListener(
                () -> showWizardSuggestion());
    }

    private void showWizardSuggestion() {
        if (wizardFab.getVisibility() == View.VISIBLE) {
            getUserEducation().addSuggestion(EducationTopic.SUGGESTION_WIZARD_FAB, R.id.fab);
            getUserEducation().show();
        }
    }

    private void setupPagers() {
        // Keeps two pages on each side alive, so the three content pages are not rebuilt while
        // swiping.
        pager.setOffscreenPageLimit(2);
        addPages(new HomeSlidePagerAdapter.Page[]{new PlaylistTracksPage(this)});
        addPages(new HomeSlidePagerAdapter.Page[]{new PlaylistSuggestionsPage(this)});
        addPages(new HomeSlidePagerAdapter.Page[]{new PlaylistInfoPage(this)});
    }

    private void showLoadError() {
        Toast.makeText(this, R.string.generic_error_text, Toast.LENGTH_SHORT).show();
        // A failed load leaves the builder for the plain playlist screen.
        PlaylistNavigator.openPlaylist(this, getPlaylistId(), "");
    }

    private String getPlaylistId() {
        return getIntent().getStringExtra("playlistId");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (playlist != null) {
            getMenuInflater().inflate(R.menu.menu_playlist_builder_home, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == R.id.menu_item_save) {
            // The save is tracked before saveOrPrompt runs, whether it ends in the dialog or in
            // SaveFlow.
            AmplitudeTracker.track(new PlaylistBuilderAnalyticsEvent(
                    getAmplitudeScreen(), builderSession, this,
                    PlaylistBuilderAnalyticsEvent.Action.SAVE));
            saveOrPrompt();
            return true;
        }

        // Allows the user to go back to the Playlist page from the Playlist Builder Home:
        if (itemId == android.R.id.home) {
            PlaylistNavigator.openPlaylist(this, getPlaylistId(), "");
            return true;
        }

        if (itemId == R.id.menu_item_search) {
            Intent intent = new Intent(this, PlaylistBuilderSearchActivity.class);
            UiUtils.putSourceScreen(intent, getAmplitudeScreen().eventName);
            PlaylistBuilderExtras.addToIntent(intent, PlaylistBuilderExtras.fromActivity(this));
            // Request code 0 is unused; onActivityResult looks only at the result code.
            startActivityForResult(intent, 0);
            return true;
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 777: the opened screen asks for the playlist to be saved on return
        if (777 == resultCode) {
            hasPendingResult = true;
            sourceId = UiUtils.getSourceScreen(data);
        }
    }

    private void saveOrPrompt() {
        // Only a new playlist with no tracks gets the dialog; an existing playlist with zero
        // tracks goes straight to SaveFlow.
        if (isEmptyPlaylist()) {
            sourceId = null;
            showEmptyPlaylistDialog();
        } else {
            startSaveFlow();
        }
    }

    private boolean isEmptyPlaylist() {
        return builderSession.getTracks().isEmpty() && builderSession.isNewPlaylist();
    }

    private void showEmptyPlaylistDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.playlist_builder_empty_playlist_title);
        builder.setMessage(R.string.playlist_builder_empty_playlist_message);
        builder.setPositiveButton(R.string.list_edit_save, (dialog, which) -> onEmptyDialogSave(dialog, which));
        // The back button has no listener, so it only closes the dialog and nothing is saved.
        builder.setNegativeButton(R.string.back, null);
        builder.create().show();
    }

    private void onEmptyDialogSave(DialogInterface dialog, int which) {
        startSaveFlow();
    }

    @Override
    public void onBackPressed() {
        backPressed = true;
        AmplitudeTracker.track(new PlaylistBuilderAnalyticsEvent(
                getAmplitudeScreen(), builderSession, this, PlaylistBuilderAnalyticsEvent.Action.BACK));
        saveOrPrompt();
    }

    /**
     * Starts the Save Flow for the current playlist.
     */
    private void startSaveFlow() {
        new SaveFlow(this, playlist, this).start();
    }

    /**
     * SaveFlowListener implementation for Playlist Builder. Starts the playlist edit screen
     * or shows the playlist, depending on the builder session.
     */
    @Override
    public void onPlaylistSaved(Playlist playlist) {
        // The tags editor is used only for a new playlist that was not saved through a back press.
        if (isSaveFlowEnabled()) {
            PlaylistEditSession editSession = getDependencies().getPlaylistEditSession();
            editSession.setPlaylist(playlist);
            // The shared edit session gets the saved playlist and its tracks before the editor
            // starts.
            editSession.setTracks(playlist.getTracks());

            Intent intent = getIntentFactory().playlistEdit()
                    .isPlaylistBuilderFlow(true)
                    .isPlaylistVisible(isPlaylistVisibleForSave())
                    .build();

            UiUtils.putSourceScreen(intent, getSourceIdOrDefault());
            startActivity(intent);

        } else {
            navigator.showPlaylist(this, playlist, isPlaylistVisibleForSave());
        }
    }

    /**
     * Shows the playlist when the Save Flow is cancelled.
     */
    @Override
    public void onSaveCancelled() {
        // A cancelled save always shows the playlist as not visible.
        navigator.showPlaylist(this, playlist, false);
    }

    private String getSourceIdOrDefault() {
        // Example: sourceId "search" is passed on, while null or the UNKNOWN name falls back to
        // this screen's own name.
        if (sourceId != null && !sourceId.equals(EventName.UNKNOWN.eventName)) {
            return sourceId;
        }
        return getAmplitudeScreen().eventName;
    }

    private boolean isSaveFlowEnabled() {
        return !backPressed && builderSession.isNewPlaylist();
    }

    private boolean isPlaylistVisibleForSave() {
        // Example: a new visible playlist saved from the menu gives true; the same one saved by
        // back press gives false, as does any existing playlist.
        return !backPressed && playlist.getVisibility().isVisible && builderSession.isNewPlaylist();
    }

    @Override
    public EventName getScreenName() {
        return EventName.PLAYLIST_PLAYLIST_BUILDER_SCREEN;
    }

    /**
     * Event bus handler: continues the same way as after a save with the event's playlist.
     */
    @com.squareup.otto.Subscribe
    public void onBackgroundReady(BuilderBackgroundEvent event) {
        onPlaylistSaved(event.playlist);
    }

    @Override
    protected void onClose(boolean finished) {
        // Only a close that does not finish the activity flags the session as restoring.
        if (!finished) {
            builderSession.setRestoring(true);
        }
        super.onClose(finished);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.playlist_builder_home_screen_frame;
    }

    protected boolean hasInitialPage() {
        return false;
    }

    public boolean isRootScreen() {
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is left as inflated, without per-item changes.
        return true;
    }

    /** The intent builders of the screens that take extras (Henson's navigator): the tags editor after a new playlist's save. */
    private IntentFactory getIntentFactory() {
        return new IntentFactory();
    }

    private class IntentFactory {
        AddPlaylistTagsActivity$$IntentBuilder playlistEdit() {
            return new AddPlaylistTagsActivity$$IntentBuilder(PlaylistBuilderHomeActivity.this);
        }
    }

}
