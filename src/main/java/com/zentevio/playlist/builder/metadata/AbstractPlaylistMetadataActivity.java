/*
 * Base screen for editing a playlist's name, public or private visibility and cover image, where
 * the cover is either a picked bitmap or a Giphy GIF suggested from the name. Subclasses supply
 * the initial visibility, fill the form and react to a finished edit. Name edits feed a subject
 * that, after a 300 ms pause, asks the suggestion presenter for a GIF unless the suggestion is
 * locked. Saving sends the metadata to the playlist service and hands the rest to SaveCallback,
 * which handles the cover image, an optional local database copy and the final state. The name,
 * visibility and GIF captured after binding decide whether leaving needs a save prompt.
 */
package com.zentevio.playlist.builder.metadata;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.torraria.service.network.types.PlaylistVisibility;
import com.prirara.torraria.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.content.Playlist;
import com.zentevio.content.Playlist2;
import com.zentevio.content.Tag;
import com.zentevio.database.Database;
import com.zentevio.download.DownloadChecker;
import com.zentevio.fragment.dialog.BaseDialogFragment;
import com.zentevio.giphy.GiphyApi;
import com.zentevio.giphy.GiphyImage;
import com.zentevio.napi.CachedPlaylistService;
import com.zentevio.net.NetworkCallback;
import com.zentevio.playlist.PlaylistActions;
import com.zentevio.playlist.builder.BusRegistrar;
import com.zentevio.playlist.builder.metadata.giphy.GiphySuggestionPresenter;
import com.zentevio.playlist.edit.PlaylistEditSession;
import com.zentevio.playlist.view.PlaylistGiphyImageView;
import com.zentevio.playlist.view.PlaylistVisibilitySwitch;
import com.zentevio.reactive.RxUtils;
import com.zentevio.reporting.amplitude.events.EventName;
import analytics.BrazeEventMessage;
import com.zentevio.reporting.events.ScreenEvent.ReportingEvent;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.service.braze.BrazeEvent;
import com.zentevio.util.ImagePicker;
import com.zentevio.util.KeyboardUtils;
import com.zentevio.util.KeyboardVisibilityMonitor;
import com.zentevio.util.Logger;
import com.zentevio.util.AppSettings;
import com.zentevio.util.StringUtils;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.util.view.ViewUtils;
import com.zentevio.util.usereducation.UserEdMessageType;
import com.zentevio.util.usereducation.UserEducationHelper;
import com.zentevio.view.tag.TagLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.Observer;

/**
 * View fields below are bound by ButterKnife in onCreate and stay null until then, so no code that
 * touches views may run before binding.
 */
public abstract class AbstractPlaylistMetadataActivity extends BaseActivity {
    private static final String LOG_TAG = Logger.createTag();

    @BindView(R.id.edit_playlist_name)
    protected EditText playlistNameEt;

    @BindView(R.id.playlist_metadata_top_progress_bar)
    protected ProgressBar progressBar;

    @BindView(R.id.edit_cover_label)
    protected TextView addOrChangeCoverLabel;

    @BindView(R.id.edit_image_container)
    protected LinearLayout editImageButton;

    @BindView(R.id.playlist_cover_imageView)
    protected PlaylistGiphyImageView playlistCoverImageView;

    @BindView(R.id.shuffle_image_icon)
    protected ImageView shuffleImageIcon;

    @BindView(R.id.clear_image_icon)
    protected ImageView clearImageIcon;

    @BindView(R.id.visibility_switch)
    protected PlaylistVisibilitySwitch visibilitySwitch;

    @BindView(R.id.visibility_label)
    protected TextSwitcher visibilityLabel;

    @BindView(R.id.btn_save_playlist_details)
    protected Button saveButton;

    @BindView(R.id.content_container)
    ScrollView contentContainerScrollView;

    @BindView(R.id.add_tags_text_view)
    protected TextView addTags;

    @BindView(R.id.tags_section)
    protected RelativeLayout tagsSection;

    @BindView(R.id.edit_tags)
    protected TextView editTags;

    @BindView(R.id.tag_count)
    protected TextView tagCount;

    @BindView(R.id.tag_layout)
    protected TagLayout tagsLayout;

    @BindView(R.id.tv_toggle_giphy_suggestions)
    TextView gifSuggestionsToggle;

    /**
     * Baseline for hasUnsavedChanges, captured after the subclass fills the form and again after
     * each successful save; the GIF id starts empty because getSelectedGifId reports an empty id
     * when no GIF is chosen.
     */
    private String originalName;
    private PlaylistVisibility originalVisibility;
    private String originalGifId = "";

    protected Subscription nameSubscription;
    /**
     * Every name edit is pushed here even while suggestions are off; only subscribeNameChanges
     * turns the stream into GIF searches.
     */
    private rx.subjects.PublishSubject<String> nameSubject = rx.subjects.PublishSubject.create();

    /**
     * Field initializers like this one run during construction, before onCreate, so the dependency
     * graph must already be available when the activity object is created.
     */
    private PlaylistEditSession editSession = getDependencies().getPlaylistEditSession();

    protected String playlistId;
    protected String coverImageId;
    protected String coverImageVersion;
    private BusRegistrar syncHelper = new BusRegistrar();
    protected GiphyApi giphyApi = getDependencies().getNetworkServices().getGiphyApi();
    /**
     * selectedGif is the GIF whose id is sent on save; hasPickedImage marks a picker bitmap that
     * SaveCallback uploads after the metadata update.
     */
    protected GiphyImage selectedGif = null;
    protected rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    protected boolean hasPickedImage = false;
    protected GiphySuggestionPresenter gifSuggestionsPresenter = new GiphySuggestionPresenter(giphyApi);

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_playlist_metadata, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Trimmed so that whitespace does not count, e.g. "  Road Trip " becomes "Road Trip" and "   "
     * becomes empty, which disables saving.
     */
    protected String getPlaylistName() {
        return playlistNameEt.getText().toString().trim();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass that finished before this (the editor without a playlist) gets no form.
        if (isFinishing()) {
            return;
        }

        setContentView(R.layout.activity_playlist_metadata);
        ButterKnife.bind(this);
        ViewUtils.setupToolbar(getToolbar());
        getSupportActionBar().show();
        getToolbar().setNavigationIcon(R.drawable.ic_menu_close);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(AbstractPlaylistMetadataActivity.this, v);
                onBackPressed();
            }
        });
        // Runs before the name is loaded, so the save button starts disabled for an empty field.
        updateSaveButtonState();
        setupVisibilitySwitch();
        // The subclass fills the form before the baseline is captured, so preloaded values are not
        // reported as unsaved changes.
        bindPlaylistContent();

        captureOriginalState();
        // The subscription is always created and then dropped at once when suggestions are off;
        // the toggle can subscribe again later.
        subscribeNameChanges();

        if (!AppSettings.isGifSuggestionsEnabled()) {
            RxUtils.unsubscribe(nameSubscription);
        }
        loadNameFromIntent();
        updateGifToggleLabel();
        underlineGifToggle();
        // Matched by unregister in onDestroy.
        syncHelper.register(getDependencies().getEventBus(), this);
        KeyboardVisibilityMonitor.addListener(this, keyboardVisibilityListener);
        attachScrollTouchListener();
    }

    @Override
    public EventName getScreenName() {
        return EventName.PLAYLIST_METADATA_SCREEN;
    }

    private void underlineGifToggle() {
        // OR keeps the existing paint flags and only adds underlining.
        gifSuggestionsToggle.setPaintFlags(gifSuggestionsToggle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public void onDestroy() {
        // Undoes what onCreate registered and cancels pending work; unsubscribing the composite
        // also ends the name subscription and any GIF-by-id lookups, and resetting the edit
        // session drops its tags.
        syncHelper.unregister(getDependencies().getEventBus());
        subscriptions.unsubscribe();
        gifSuggestionsPresenter.release();
        editSession.reset();
        KeyboardVisibilityMonitor.removeListener(keyboardVisibilityListener);
        super.onDestroy();
    }

    @OnTextChanged(value = R.id.edit_playlist_name, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterPlaylistNameTextChanged(Editable editable) {
        updateSaveButtonState();
        nameSubject.onNext(editable.toString());
    }

    public void showCoverGif(GiphyImage giphyImage) {
        clearImageIcon.setVisibility(View.VISIBLE);
        if (!gifSuggestionsPresenter.isSuggestionLocked()) {
            shuffleImageIcon.setVisibility(View.VISIBLE);
        }
        // Requests are resumed here because clearing the cover pauses them; without this a later
        // GIF would not load.
        com.bumptech.glide.Glide.with(this).resumeRequests();
        playlistCoverImageView.showImage(giphyImage, true);
    }

    @OnClick(R.id.edit_image_container)
    void updatePlaylistCover() {
        // The picker gets the raw name text; its results return through onActivityResult,
        // onRequestPermissionsResult and the imagePicker callback.
        trackPlaylistAction(PlaylistMetadataEvent.ADD_COVER, playlistId);
        imagePicker.pickImage(playlistNameEt.getText().toString());
    }

    // in case the user deletes a picked or gif image, we send delete call
    @OnClick(R.id.clear_image_icon)
    void clearImage() {
        // SaveCallback checks hasPickedImage before this flag, so picking a new image after
        // clearing uploads it instead of deleting the old one.
        imageCleared = true;
        clearImageIcon.setVisibility(View.GONE);
        if (selectedGif != null) {
            eventReportingManager.report(new ReportingEvent(createScreenEvent(), PlaylistMetadataEvent.REMOVE_GIF.eventName));
            selectedGif = null;
        }
        hasPickedImage = false;
        com.bumptech.glide.Glide.with(this).pauseRequests();
        playlistCoverImageView.clear();
        // Locks the suggestion when a name is present so the cleared cover is not refilled by the
        // next name search.
        updateCoverButtons();
    }

    @OnClick(R.id.shuffle_image_icon)
    void shuffleImage() {
        eventReportingManager.report(new ReportingEvent(createScreenEvent(), PlaylistMetadataEvent.SHUFFLE_SUGGESTION.eventName));
        // Uses the presenter's current query; a result replaces both selectedGif and the cover,
        // while no result leaves the cover as it is.
        gifSuggestionsPresenter.loadNextSuggestion(new GiphySuggestionPresenter.SuggestionCallback() {
            @Override
            public void onSuggestion(GiphyImage giphyImage) {
                selectedGif = giphyImage;
                showCoverGif(giphyImage);
            }

            @Override
            public void onNoSuggestion() {

            }
        });
    }

    @OnClick(R.id.tv_toggle_giphy_suggestions)
    public void onGifSuggestionToggleClick(TextView view) {
        // The stored value is read before it is flipped: when on, it shows instructions and stops
        // the name subscription, otherwise it subscribes again. Then the inverse is stored and the
        // label, shuffle icon and report follow the new state, e.g. on becomes off, the label asks
        // to enable and DISABLE_GIPHY_SUGGESTIONS is sent.
        boolean gifSuggestionsEnabled = AppSettings.isGifSuggestionsEnabled();
        if (gifSuggestionsEnabled) {
            UserEducationHelper.showInstructions(this, getSupportFragmentManager(), R.string.instructions_gif_suggestions_disabled);
        }
        if (gifSuggestionsEnabled) {
            nameSubscription.unsubscribe();
        } else {
            subscribeNameChanges();
        }
        AppSettings.setGifSuggestionsEnabled(!gifSuggestionsEnabled);
        updateGifToggleLabel();
        ViewUtils.setVisible(shuffleImageIcon, !gifSuggestionsEnabled);
        applyGifSuggestionsSetting(!gifSuggestionsEnabled);
    }

    private void applyGifSuggestionsSetting(boolean enabled) {
        trackPlaylistAction(enabled ? PlaylistMetadataEvent.ENABLE_GIPHY_SUGGESTIONS : PlaylistMetadataEvent.DISABLE_GIPHY_SUGGESTIONS, playlistId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker gets the first chance at the result; only results it does not claim go to the
        // base class.
        if (!imagePicker.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        imagePicker.handlePermissionsResult(requestCode, permissions, grantResults);
    }

    protected void loadGifSuggestion(String gifId) {
        // Fetches a GIF chosen through the picker and locks the suggestion so later name edits do
        // not replace it; errors are dropped and the cover stays unchanged. The subscription joins
        // the composite so onDestroy cancels it.
        subscriptions.add(giphyApi
                .getGifById(gifId)
                .subscribe(new Observer<GiphyImage>() {
                    @Override
                    public void onNext(GiphyImage image) {
                        gifSuggestionsPresenter.lockSuggestion();
                        hasPickedImage = false;
                        selectedGif = image;
                        showCoverGif(selectedGif);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onCompleted() {
                    }
                })
        );
    }

    private void updateSaveButtonState() {
        // Enabled only for a non-empty trimmed name, e.g. "   " leaves it disabled.
        if (StringUtils.isNotEmpty((CharSequence) getPlaylistName())) {
            saveButton.setEnabled(true);
        } else {
            saveButton.setEnabled(false);
        }
    }

    private void setupVisibilitySwitch() {
        boolean isPublic = isPublicPlaylist();

        // The initial position is set before the listener is attached, so it is not reported as a
        // user action.
        visibilitySwitch.setChecked(isPublic);

        visibilityLabel.setText(visibilityLabel(isPublic));

        visibilitySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                trackPlaylistAction(visibilityAction(isChecked), playlistId);
                visibilityLabel.setText(visibilityLabel(isChecked));
            }
        });
    }

    private AbstractPlaylistMetadataActivity.PlaylistMetadataEvent visibilityAction(boolean checked) {
        return checked ? AbstractPlaylistMetadataActivity.PlaylistMetadataEvent.MAKE_PLAYLIST_PUBLIC : AbstractPlaylistMetadataActivity.PlaylistMetadataEvent.MAKE_PLAYLIST_PRIVATE;
    }

    private String visibilityLabel(boolean isPublic) {
        return getString(isPublic ? R.string.playlist_metadata_public_label : R.string.playlist_metadata_private_label);
    }

    public enum PlaylistMetadataEvent {
        MAKE_PLAYLIST_PUBLIC("makePlaylistPublic"),
        MAKE_PLAYLIST_PRIVATE("makePlaylistPrivate"),
        ADD_COVER("addPlaylistCover"),
        ENABLE_GIPHY_SUGGESTIONS("enableSuggestedGifs"),
        DISABLE_GIPHY_SUGGESTIONS("disableSuggestedGifs"),
        REMOVE_GIF("removeGif"),
        SHUFFLE_SUGGESTION("shuffleSuggestion");

        /**
         * The string sent as the reporting event name.
         */
        public final String eventName;

        PlaylistMetadataEvent(String eventName) {
            this.eventName = eventName;
        }
    }

    protected void captureOriginalState() {
        // Also called from SaveCallback.completeSave, so after a successful save the current form
        // becomes the new baseline.
        originalName = getPlaylistName();
        originalVisibility = PlaylistVisibility.fromBoolean(visibilitySwitch.isChecked());
        originalGifId = getSelectedGifId();
    }

    protected String getSelectedGifId() {
        return selectedGif != null ? selectedGif.getId() : "";
    }

    protected void saveIfNameValid() {
        // An empty trimmed name shows an inline error and sends nothing.
        if (TextUtils.isEmpty(getPlaylistName())) {
            playlistNameEt.setError(getString(R.string.playlist_metadata_error_playlist_name_empty));
        } else {
            savePlaylist();
        }
    }

    protected void savePlaylist() {
        // Disables the form first; it is re-enabled by onSaveFinished on every path the save
        // callbacks take.
        onSaveStarted();

        // Read now, so a local copy is written only for playlists that are downloaded at the
        // moment of saving.
        final boolean storeLocally = DownloadChecker.getDownloadStatus(playlistId, null, true).isDownloaded();
        final Playlist2 playlist = new Playlist2(playlistId);
        final String playlistName = getPlaylistName();
        final PlaylistVisibility visibility = PlaylistVisibility.fromBoolean(visibilitySwitch.isChecked());
        final CachedPlaylistService playlistService = getDependencies().getNetworkServices().getPlaylistService();
        playlist.setTags(getPlaylistTracks());

        // One update carries the name, visibility, GIF id and edit-session tags; cover image
        // changes follow in SaveCallback once this succeeds.
        playlistService.updatePlaylist(
                playlist.getId(),
                playlistName,
                visibility,
                getSelectedGifId(),
                playlist.getTags(),
                new SaveCallback(this, playlistService, playlist, storeLocally, playlistName, visibility));
    }

    protected List<Tag> getPlaylistTracks() {
        return editSession.getTags();
    }

    void storePlaylistLocally(final String playlistId, final String playlistName, final PlaylistVisibility visibility,
                              final NetworkCallback<Boolean> callback) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... v) {
                Database database = DependenciesManager.get().getDatabase();
                Playlist originalPlaylist = database.getPlaylist(playlistId);
                if (originalPlaylist == null) {
                    return false;
                }

                // A null track list becomes an empty list so the new record always gets a list.
                List<com.zentevio.content.Track> tracks = originalPlaylist.getTracks() != null ? originalPlaylist.getTracks() : new ArrayList<com.zentevio.content.Track>();
                Playlist changedPlaylist = new Playlist(playlistId, playlistName, System.currentTimeMillis(), tracks);
                changedPlaylist.setVisibility(visibility);

                PlaylistActions.markAsChanged(playlistId);
                database.savePlaylist((Playlist2) changedPlaylist);
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (result) {
                    callback.onSuccess(true);
                } else {
                    callback.onError(new Exception("Failed to store playlist changed in local DB"));
                }
            }

        }.execute();
    }

    protected void onSaveFinished() {
        progressBar.setVisibility(View.GONE);
        setFormEnabled(true);
    }

    protected void onSaveStarted() {
        setFormEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Leaves at once when nothing differs from the baseline; otherwise asks through a dialog
        // fragment.
        if (hasUnsavedChanges()) {
            showSaveChangesDialog();
        } else {
            finish();
        }
    }

    private boolean hasUnsavedChanges() {
        String name = getPlaylistName();
        PlaylistVisibility visibility = PlaylistVisibility.fromBoolean(visibilitySwitch.isChecked());
        String gifId = getSelectedGifId();
        // Example: with a baseline of "Mix", private and no GIF, typing "Mix " trims back to "Mix"
        // and gives false; flipping the switch, picking a different GIF or any picked bitmap gives
        // true.
        return !name.equals(originalName) || visibility != originalVisibility || !gifId.equals(originalGifId) || hasPickedImage;
    }

    protected void setFormEnabled(boolean enabled) {
        // Locks input while a save is running; enabling again also turns the save button back on.
        playlistNameEt.setEnabled(enabled);
        clearImageIcon.setEnabled(enabled);
        shuffleImageIcon.setEnabled(enabled);
        editImageButton.setEnabled(enabled);
        visibilitySwitch.setEnabled(enabled);
        saveButton.setEnabled(enabled);
    }

    /**
     * Decides the switch's initial position in setupVisibilitySwitch.
     */
    protected abstract boolean isPublicPlaylist();

    protected abstract void bindPlaylistContent();

    /**
     * Called by SaveCallback.completeSave with the playlist that was just saved.
     */
    protected abstract void onPlaylistEdited(Playlist2 playlist);

    /**
     * Called for every reported action and, through the imagePicker initializer, during
     * construction.
     */
    protected abstract Screen createScreenEvent();

    private void showSaveChangesDialog() {
        // The fragment builds its dialog from the hosting activity through buildSaveChangesDialog.
        new SaveChangesDialogFragment().show(getSupportFragmentManager(), "saveChangesDialogFragment");
    }

    private AlertDialog buildSaveChangesDialog(final DialogFragment dialogFragment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Save reports a Braze event, tries to save, resets the edit session only when the name is
        // non-empty, and dismisses without finishing. Don't save resets the session and finishes
        // with nothing sent.
        builder.setMessage(R.string.list_edit_dialog_message)
                .setPositiveButton(R.string.list_edit_save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        trackAppboyEvent(BrazeEvent.CREATED_PLAYLIST);
                        saveIfNameValid();
                        if (!TextUtils.isEmpty(getPlaylistName())) {
                            editSession.reset();
                        }
                        dialogFragment.dismiss();
                    }
                })
                .setNegativeButton(R.string.list_edit_dialog_dont_save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogFragment.dismiss();
                        editSession.reset();
                        finish();
                    }
                });

        return builder.create();
    }

    protected void trackPlaylistAction(AbstractPlaylistMetadataActivity.PlaylistMetadataEvent playlistAction, String playlistId) {
        // Each action event carries the subclass's screen and the playlist id as contentId.
        ReportingEvent event = new ReportingEvent(
                createScreenEvent(),
                playlistAction.eventName);
        event.addAttribute("contentId", playlistId);
        eventReportingManager.report(event);
    }

    protected void trackAppboyEvent(BrazeEvent appboyEvent) {
        eventReportingManager.reportAppboyEvent(new BrazeEventMessage(appboyEvent));
    }

    protected String currentImageSource() {
        // A GIF takes precedence over a picked image; the result is empty when neither is set.
        if (selectedGif != null) {
            return "giphyImage";
        }
        if (hasPickedImage) {
            return "displayImage";
        }
        return "";
    }

    /**
     * Built during construction, so createScreenEvent runs before onCreate. A picked bitmap
     * becomes the cover, locks suggestions and drops any GIF; a GIF choice is loaded by id through
     * loadGifSuggestion.
     */
    private ImagePicker imagePicker = new ImagePicker(this, createScreenEvent(), new ImagePicker.ImageSize(633, 422), new ImagePicker.ImagePickerCallback() {
        @Override
        public void onImagePicked(Bitmap bitmap) {
            gifSuggestionsPresenter.lockSuggestion();
            playlistCoverImageView.setPlaylistImage(bitmap);
            clearImageIcon.setVisibility(View.VISIBLE);
            hasPickedImage = true;
            selectedGif = null;
        }

        @Override
        public void onGifSelected(String query) {
            loadGifSuggestion(query);
        }
    });

    @Override
    public boolean shouldShowMiniPlayer() {
        return false;
    }

    View.OnTouchListener hideKeyboardOnTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            KeyboardUtils.hideKeyboard(AbstractPlaylistMetadataActivity.this, v);
            // Returning false lets the scroll view still handle the touch after the keyboard is
            // hidden.
            return false;
        }
    };

    private void subscribeNameChanges() {
        // Debounce keeps only the last name after 300 ms of quiet, e.g. typing r, ro, roc, rock
        // quickly gives one search for "rock". Results arrive on the main executor so
        // searchGifsForName can change views, and the subscription joins the composite for
        // onDestroy.
        nameSubscription = nameSubject.debounce(300L, TimeUnit.MILLISECONDS)
                .subscribeOn(rx.schedulers.Schedulers.computation())
                .observeOn(rx.schedulers.Schedulers.from(androidx.core.content.ContextCompat.getMainExecutor(this)))
                .subscribe(new Observer<String>() {
                    @Override
                    public void onNext(String s) {
                        searchGifsForName(s);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
        subscriptions.add(nameSubscription);
    }

    private void searchGifsForName(String query) {
        // The query is stored before the empty check so later shuffles use the latest name.
        gifSuggestionsPresenter.setQuery(query);
        if (TextUtils.isEmpty(query)) {
            clearGifSuggestion();
            return;
        }

        // A lock comes from picking an image, loading a GIF by id or clearing with a name present,
        // and then typing leaves the cover alone.
        if (gifSuggestionsPresenter.isSuggestionLocked()) {
            return;
        }
        // Only use gif when user has not picked an image or has not cleared gif yet
        shuffleImageIcon.setVisibility(View.VISIBLE);
        clearImageIcon.setVisibility(View.VISIBLE);
        gifSuggestionsPresenter.loadNextSuggestion(new GiphySuggestionPresenter.SuggestionCallback() {
            @Override
            public void onSuggestion(GiphyImage gif) {
                selectedGif = gif;
                showCoverGif(gif);
            }

            @Override
            public void onNoSuggestion() {

            }
        });
    }

    private void clearGifSuggestion() {
        // While the suggestion is locked, the cover stays; the lock is released only if the clear
        // icon is already hidden. When it is not locked, the suggested cover is removed and Glide
        // is paused until showCoverGif resumes it.
        shuffleImageIcon.setVisibility(View.GONE);
        if (gifSuggestionsPresenter.isSuggestionLocked()) {
            if (clearImageIcon.getVisibility() != View.VISIBLE) {
                gifSuggestionsPresenter.unlockSuggestion();
            }
        } else {
            clearImageIcon.setVisibility(View.GONE);
            com.bumptech.glide.Glide.with(this).pauseRequests();
            playlistCoverImageView.clear();
        }
    }

    private void updateCoverButtons() {
        // An empty name unlocks so the next typed name can bring a suggestion; any text keeps the
        // cleared cover locked.
        if (TextUtils.isEmpty(playlistNameEt.getText())) {
            gifSuggestionsPresenter.unlockSuggestion();
        } else {
            gifSuggestionsPresenter.lockSuggestion();
        }
    }

    private void loadNameFromIntent() {
        boolean gifSuggestionsEnabled = AppSettings.isGifSuggestionsEnabled();
        // The extra only seeds the presenter's query, and only when suggestions are on; the name
        // field is not filled from it.
        final String playlistName = getIntent().getStringExtra("com.zentevio.playlist.builder.metadata.AbstractPlaylistMetadataActivity.EXTRA.playlistName");
        if (playlistName != null && gifSuggestionsEnabled) {
            gifSuggestionsPresenter.setQuery(playlistName);
        }
    }

    private void updateGifToggleLabel() {
        // The label names the action the toggle will take, the opposite of the current setting.
        int toggleResId = AppSettings.isGifSuggestionsEnabled() ? R.string.disable_suggestions : R.string.enable_suggestions;
        gifSuggestionsToggle.setText(toggleResId);
    }

    private void attachScrollTouchListener() {
        contentContainerScrollView.setOnTouchListener(hideKeyboardOnTouch);
    }

    /**
     * Set by clearImage and read by SaveCallback to choose deleting the stored image.
     */
    boolean imageCleared = false;

    public static class SaveChangesDialogFragment extends BaseDialogFragment {
        @Override
        protected AlertDialog onCreateAlertDialog(DialogFragment dialogFragment, Bundle savedInstanceState) {
            final AbstractPlaylistMetadataActivity activity = (AbstractPlaylistMetadataActivity) getActivity();
            // The activity is null when the fragment is not attached, and then no dialog is built.
            if (activity == null) {
                return null;
            }
            return activity.buildSaveChangesDialog(dialogFragment);
        }
    }

    KeyboardVisibilityMonitor.ShuffleListener keyboardVisibilityListener = new KeyboardVisibilityMonitor.ShuffleListener() {
        @Override
        public void onKeyboardVisibilityChanged(boolean shouldTryTrigger) {
            // The shuffle-GIF education message is shown only when the monitor passes false.
            if (!shouldTryTrigger) {
                getUserEdManager().show(UserEdMessageType.EDIT_PLAYLIST_SHUFFLE_GIF);
            }
        }
    };
}
