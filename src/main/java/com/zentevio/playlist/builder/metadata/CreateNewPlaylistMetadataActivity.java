/*
 * Creates a new playlist from the metadata screen instead of editing an existing one. createIntent
 * carries an optional starting name, the starting track ids and the referrer screen, and onCreate
 * reads them back. Saving uses the on-screen button and not the menu item. The save first creates
 * the playlist on the server, then uploads a picked cover image if there is one, and finally opens
 * the new playlist. playlistId stays null until a playlist exists. This choice decides whether a
 * later save creates a playlist or uses the base class's save path.
 */
package com.zentevio.playlist.builder.metadata;

import com.zentevio.reporting.event.screen.Screen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import com.torraria.service.network.NapiCallback;
import com.torraria.service.network.Tagging;
import com.torraria.service.network.types.ImageResponse;
import com.torraria.service.network.types.PlaylistVisibility;
import com.torraria.service.network.types.error.NapiError;
import com.prirara.torraria.R;
import com.zentevio.content.ContentItem;
import com.zentevio.content.Playlist2;
import com.zentevio.napi.CachedPlaylistService;
import com.zentevio.net.NetworkCallback;
import com.zentevio.playlist.PlaylistEvents;
import navigation.PlaylistNavigator;
import com.zentevio.profile.ProfileConnectivity;
import com.zentevio.reporting.events.ScreenEvent;
import com.zentevio.reporting.amplitude.AmplitudeTracker;
import com.zentevio.reporting.amplitude.events.ScreenViewEvent;
import com.zentevio.reporting.amplitude.events.playlist.CreatePlaylistEvent;
import com.zentevio.reporting.amplitude.events.playlist.PlaylistMetadataScreenViewEvent;
import com.zentevio.service.braze.BrazeEvent;
import com.zentevio.util.UiUtils;
import com.zentevio.util.AppSettings;
import com.zentevio.util.StringUtils;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.ArrayList;
import java.util.List;

public class CreateNewPlaylistMetadataActivity extends AbstractPlaylistMetadataActivity {
    /**
     * Intent extra key for the starting track ids. It is written by createIntent and read in
     * onCreate.
     */
    private static final String EXTRA_INITIAL_TRACK_IDS = "com.zentevio.playlist.builder.metadata.CreateNewPlaylistMetadataActivity.EXTRA.initialTrackIds";
    private PlaylistNavigator playlistNavigator;
    /**
     * Starts as an empty list and not null. onCreate only replaces it with a non-empty list, so
     * createPlaylist always passes a list.
     */
    private List<String> initialTrackIds = new ArrayList();

    /**
     * Extras are added only when they have content: a null or empty name and a null or empty track
     * list leave their keys out. The track ids are copied into an ArrayList because
     * putStringArrayListExtra needs one.
     */
    public static Intent createIntent(Context context, String playlistName, String referrer, List<String> trackIds) {
        Intent intent = new Intent(context, CreateNewPlaylistMetadataActivity.class);
        if (StringUtils.isNotEmpty((CharSequence) playlistName)) {
            intent.putExtra("com.zentevio.playlist.builder.metadata.AbstractPlaylistMetadataActivity.EXTRA.playlistName", playlistName);
        }
        if (trackIds != null && trackIds.size() > 0) {
            intent.putStringArrayListExtra(EXTRA_INITIAL_TRACK_IDS, new ArrayList(trackIds));
        }
        UiUtils.putScreenName(intent, referrer);
        return intent;
    }

    /**
     * The menu save item is removed because this screen saves through saveButton, which
     * bindPlaylistContent shows.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.removeItem(R.id.menu_item_save);
        return true;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.playlistNavigator = PlaylistNavigator.INSTANCE;
        // A null playlistId means nothing has been created yet. saveIfNameValid relies on this to
        // route the first save to createPlaylist.
        this.playlistId = null;
        String playlistNamePassed = getIntent().getStringExtra("com.zentevio.playlist.builder.metadata.AbstractPlaylistMetadataActivity.EXTRA.playlistName");
        if (StringUtils.isNotEmpty((CharSequence) playlistNamePassed)) {
            this.playlistNameEt.setText(playlistNamePassed);
        } else {
            this.playlistNameEt.requestFocus();
        }
        ArrayList<String> extras = getIntent().getStringArrayListExtra(EXTRA_INITIAL_TRACK_IDS);
        if (extras != null && extras.size() > 0) {
            this.initialTrackIds = extras;
        }
    }

    protected ScreenViewEvent createScreenViewEvent(String source) {
        return PlaylistMetadataScreenViewEvent.create(source);
    }

    /**
     * Private mode always gives private. Otherwise the stored default decides, and an UNKNOWN
     * default counts as public. So with no default stored the switch starts public, and with a
     * stored private default it starts private.
     */
    protected boolean isPublicPlaylist() {
        if (ProfileConnectivity.isPrivateMode()) {
            return false;
        }
        PlaylistVisibility visibility = AppSettings.getDefaultPlaylistVisibility();
        if (visibility == PlaylistVisibility.UNKNOWN) {
            return true;
        }
        return visibility.isVisible;
    }

    protected void bindPlaylistContent() {
        // The tags section stays hidden because no playlist exists yet.
        this.tagsSection.setVisibility(View.GONE);
        this.saveButton.setVisibility(View.VISIBLE);
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The analytics and Braze events are sent on every tap, before the name check, so
                // a tap rejected for an empty name is still tracked.
                AmplitudeTracker.track(new CreatePlaylistEvent(CreateNewPlaylistMetadataActivity.this.getScreenName().eventName, CreateNewPlaylistMetadataActivity.this.visibilitySwitch.isChecked(), CreateNewPlaylistMetadataActivity.this.currentImageSource()));
                CreateNewPlaylistMetadataActivity.this.trackAppboyEvent(BrazeEvent.CREATED_PLAYLIST);
                CreateNewPlaylistMetadataActivity.this.saveIfNameValid();
            }
        });
    }

    protected Screen createScreenEvent() {
        return Screen.PLAYLIST_EDIT_METADATA_CREATE_NEW_PLAYLIST;
    }

    /**
     * After a playlist exists (for example when the cover upload failed but creation succeeded),
     * later saves go to the base class's path instead of creating a second playlist.
     */
    protected void saveIfNameValid() {
        if (this.playlistId == null) {
            createPlaylist();
            return;
        }
        super.saveIfNameValid();
    }

    /**
     * An empty name only marks the field with an error, and then no request is sent and
     * onSaveStarted is not called. Every path after onSaveStarted ends in onSaveFinished: success,
     * failed upload or network error.
     */
    protected void createPlaylist() {
        if (TextUtils.isEmpty(getPlaylistName())) {
            this.playlistNameEt.setError(getString(R.string.playlist_metadata_error_playlist_name_empty));
            return;
        }
        onSaveStarted();
        final PlaylistVisibility visibility = PlaylistVisibility.fromBoolean(this.visibilitySwitch.isChecked());
        // The chosen visibility is stored as the new default before the request, whatever the
        // request's outcome.
        applyVisibility(visibility);
        final CachedPlaylistService playlistService = getDependencies().getNetworkServices().getPlaylistService();
        // Sends both the ids passed in through the intent and the ids of the tracks gathered by
        // the screen, along with the selected GIF id.
        playlistService.createPlaylist(getPlaylistName(), visibility, this.initialTrackIds, ContentItem.toIds(getPlaylistTracks()), getSelectedGifId(), new NetworkCallback<Playlist2>() {
            public void onSuccess(Playlist2 resultObject) {
                onPlaylistCreated(resultObject);
            }

            private void onPlaylistCreated(final Playlist2 playlist) {
                // With no picked image the playlist is finished at once. Otherwise the cover
                // bitmap currently shown is uploaded first and finishing waits for its result.
                if (!CreateNewPlaylistMetadataActivity.this.hasPickedImage) {
                    finishCreate(playlist);
                    return;
                }
                playlistService.uploadPlaylistImage(playlist.getId(), CreateNewPlaylistMetadataActivity.this.playlistCoverImageView.getImageBitmap(), new NapiCallback() {
                    public void onCoverUploaded(ImageResponse resultObject) {
                        // Copies the uploaded image's id and version onto the playlist object
                        // before it is handed to onPlaylistEdited and the created-playlist
                        // listeners.
                        playlist.setCoverImageId(resultObject.id);
                        playlist.setCoverImageVersion(resultObject.version);
                        finishCreate(playlist);
                    }

                    // On failure the save state ends without onPlaylistEdited, but playlistId is
                    // set here because the playlist already exists on the server.
                    public void onCoverUploadFailed(NapiError error) {
                        CreateNewPlaylistMetadataActivity.this.playlistId = playlist.getId();
                        UiUtils.showToast(CreateNewPlaylistMetadataActivity.this, R.string.playlist_metadata_save_playlist_error);
                        CreateNewPlaylistMetadataActivity.this.onSaveFinished();
                    }

                    // success and failure receive untyped results and cast them to the image
                    // response and error types before passing them to the two handlers above.
                    public void success(Object response) {
                        ImageResponse imageResponse = (ImageResponse) response;
                        onCoverUploaded(imageResponse);
                    }

                    public void failure(Object error) {
                        NapiError napiError = (NapiError) error;
                        onCoverUploadFailed(napiError);
                    }
                });
            }

            private void finishCreate(Playlist2 playlist) {
                // Reports ADD_TO_LIBRARY only when exactly one starting track was given. With zero
                // or several ids nothing is reported.
                if (!(CreateNewPlaylistMetadataActivity.this.initialTrackIds == null || CreateNewPlaylistMetadataActivity.this.initialTrackIds.size() != 1)) {
                    DependenciesManager.get().getNetworkServices().getTaggingService().reportTrackAction(CreateNewPlaylistMetadataActivity.this.initialTrackIds.get(0), Tagging.Trigger.ADD_TO_LIBRARY);
                }
                // The original state is captured before navigation, so the just-saved values count
                // as unchanged. onSaveFinished comes last, after listeners have been notified of
                // the new playlist.
                CreateNewPlaylistMetadataActivity.this.captureOriginalState();
                CreateNewPlaylistMetadataActivity.this.onPlaylistEdited(playlist);
                PlaylistEvents.notifyPlaylistCreated(playlist);
                CreateNewPlaylistMetadataActivity.this.onSaveFinished();
            }

            @Override
            public void onError(Exception ex) {
                UiUtils.showToast(CreateNewPlaylistMetadataActivity.this, R.string.playlist_metadata_save_playlist_error);
                CreateNewPlaylistMetadataActivity.this.onSaveFinished();
            }
        });
    }

    /**
     * Writes the default only when the choice differs from what isPublicPlaylist would give. For
     * example, with an UNKNOWN default (treated as public), turning the switch off stores a
     * private default, while leaving it on writes nothing.
     */
    private void applyVisibility(PlaylistVisibility visibility) {
        if (isPublicPlaylist() != visibility.isVisible) {
            AppSettings.setDefaultPlaylistVisibility(visibility);
        }
    }

    /**
     * Recording the id here makes further saves skip createPlaylist. The new playlist is then
     * opened with this screen's name as the referrer.
     */
    protected void onPlaylistEdited(Playlist2 playlist) {
        this.playlistId = playlist.getId();
        this.playlistNavigator.openPlaylist(this, this.playlistId, playlist.getName(), getScreenName().eventName);
    }
}
