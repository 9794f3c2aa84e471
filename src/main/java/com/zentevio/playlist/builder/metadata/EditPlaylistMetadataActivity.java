/*
 * Edits the name, cover, visibility and tags of an existing playlist. The playlist and any tracks
 * are handed over through the shared edit session, and onCreate reads them from it. The screen is
 * filled from that playlist. Tags come from the session or, when it has none, are loaded from the
 * server, and tag changes go through a separate tag editor activity. Saving uses the menu item,
 * and a successful edit closes the screen.
 */
package com.zentevio.playlist.builder.metadata;

import com.zentevio.reporting.event.screen.Screen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.prirara.torraria.R;
import com.zentevio.content.Playlist2;
import com.zentevio.content.Track;
import com.zentevio.giphy.GiphyImage;
import com.zentevio.net.NetworkCallback;
import com.zentevio.playlist.edit.PlaylistEditSession;
import com.zentevio.reporting.events.ScreenEvent;
import com.zentevio.reporting.amplitude.AmplitudeTracker;
import com.zentevio.reporting.amplitude.events.ScreenViewEvent;
import com.zentevio.reporting.amplitude.events.playlist.EditPlaylistEvent;
import com.zentevio.reporting.amplitude.events.playlist.PlaylistMetadataScreenViewEvent;
import com.zentevio.service.braze.BrazeEvent;
import com.zentevio.util.UiUtils;
import com.zentevio.util.ListUtils;
import com.zentevio.util.Logger;
import com.zentevio.util.StringUtils;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.Collections;
import java.util.List;

public class EditPlaylistMetadataActivity extends AbstractPlaylistMetadataActivity {
    /**
     * Playlist taken from the edit session in onCreate. The visibility, cover, GIF, name and tag
     * code all read from it, so it must be non-null past onCreate's early exit.
     */
    private Playlist2 playlistStub;

    public static void startEditing(Context context, Playlist2 playlist, String referrer) {
        startEditingWithTracks(context, playlist, referrer, null);
    }

    /**
     * The session is filled before the activity starts because onCreate reads the playlist from
     * it. startEditing passes null tracks.
     */
    public static void startEditingWithTracks(Context context, Playlist2 playlist, String referrer, List<Track> tracks) {
        PlaylistEditSession session = DependenciesManager.get().getPlaylistEditSession();
        session.setPlaylist(playlist);
        session.setTracks(tracks);
        Intent intent = new Intent(context, EditPlaylistMetadataActivity.class);
        UiUtils.putScreenName(intent, referrer);
        context.startActivity(intent);
    }

    protected boolean isPublicPlaylist() {
        return this.playlistStub.getVisibility().isVisible;
    }

    private PlaylistEditSession currentEditSession() {
        return DependenciesManager.get().getPlaylistEditSession();
    }

    /**
     * A missing playlist or empty id shows an error, finishes and logs, and super.onCreate still
     * runs before returning, so tag loading is skipped.
     */
    protected void onCreate(Bundle savedInstanceState) {
        this.playlistStub = currentEditSession().getPlaylist();
        if (this.playlistStub == null || TextUtils.isEmpty(this.playlistStub.getId())) {
            UiUtils.showToast(this, R.string.generic_error_msg);
            finish();
            Logger.logError("Error. playlistStub is NULL. Cannot load EditPlaylistMetadataActivity without a playlist object.");
            super.onCreate(savedInstanceState);
            return;
        }
        // playlistId is assigned before super.onCreate, so any base-class setup that reads it gets
        // the existing id.
        this.playlistId = this.playlistStub.getId();
        super.onCreate(savedInstanceState);
        loadAndSyncTags();
    }

    protected ScreenViewEvent createScreenViewEvent(String source) {
        return PlaylistMetadataScreenViewEvent.edit(source);
    }

    /**
     * Save goes through the menu here, so the button is hidden. The playlist's GIF is applied
     * first, then a stored cover image id overrides it: the GIF selection is cleared, the cover is
     * loaded and the clear icon is shown. So a custom cover wins when both exist.
     */
    protected void bindPlaylistContent() {
        this.saveButton.setVisibility(View.GONE);
        GiphyImage giphyImage = this.playlistStub.getGiphyImage();
        if (giphyImage != null) {
            this.gifSuggestionsPresenter.reset();
            this.selectedGif = giphyImage;
            loadGifSuggestion(this.selectedGif.getId());
        }
        this.coverImageId = this.playlistStub.getCoverImageId();
        this.coverImageVersion = this.playlistStub.getCoverImageVersion();
        if (this.coverImageId != null) {
            this.gifSuggestionsPresenter.reset();
            this.selectedGif = null;
            this.playlistCoverImageView.loadImage(this.coverImageId, this.coverImageVersion);
            this.clearImageIcon.setVisibility(View.VISIBLE);
        }
        String playlistName = this.playlistStub.getName();
        if (StringUtils.isNotEmpty((CharSequence) playlistName)) {
            this.playlistNameEt.setText(playlistName);
            // Puts the cursor after the last character, for example at 9 for "Road Trip".
            this.playlistNameEt.setSelection(playlistName.length());
        }
    }

    /**
     * On success the playlist's tags are copied into the session and the tag section is drawn. On
     * error nothing happens and the tag section keeps its earlier state.
     */
    private void loadAndSyncTags() {
        savePlaylist(new NetworkCallback<Boolean>() {
            public void onSuccess(Boolean result) {
                EditPlaylistMetadataActivity.this.currentEditSession().setTags(EditPlaylistMetadataActivity.this.playlistStub.getTags());
                EditPlaylistMetadataActivity.this.refreshTagsUi();
            }

            public void onError(Exception e) {
            }
        });
    }

    private void refreshTagsUi() {
        this.tagsSection.setVisibility(View.VISIBLE);
        // At most the first three tags are shown. With five tags, three are shown and the count
        // reads "3/3"; with two it reads "2/3". With none, only the add prompt is shown.
        List userTags = ListUtils.safeSubList(currentEditSession().getTags(), 0, 3);
        int shownTagCount = userTags.size();
        if (shownTagCount == 0) {
            this.addTags.setVisibility(View.VISIBLE);
            this.addTags.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    EditPlaylistMetadataActivity.this.openTagEditor();
                }
            });
            this.editTags.setVisibility(View.GONE);
            this.tagsLayout.setVisibility(View.GONE);
            this.tagsLayout.setTags(Collections.emptyList());
            this.tagCount.setText("");
            // INVISIBLE, so the count keeps its space in the layout.
            this.tagCount.setVisibility(View.INVISIBLE);
            return;
        }
        this.addTags.setVisibility(View.GONE);
        this.editTags.setVisibility(View.VISIBLE);
        this.editTags.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EditPlaylistMetadataActivity.this.openTagEditor();
            }
        });
        this.tagsLayout.setVisibility(View.VISIBLE);
        this.tagsLayout.setTags(userTags);
        this.tagsLayout.rebuildViews();
        this.tagCount.setText(shownTagCount + "/3");
        this.tagCount.setVisibility(View.VISIBLE);
    }

    /**
     * Both flags are false for this editing flow. The request code is matched in onActivityResult
     * to redraw the tags from the session.
     */
    public void openTagEditor() {
        Intent intent = new Intent(this, com.zentevio.playlist.tag.AddPlaylistTagsActivity.class).putExtra("isPlaylistBuilderFlow", false).putExtra("shouldAutoShowShareSheet", false);
        UiUtils.putScreenName(intent, getScreenName().eventName);
        startActivityForResult(intent, 4567);
    }

    private void savePlaylist(NetworkCallback<Boolean> callback) {
        // Without tags in the edit session they are fetched from the server first
        if (ListUtils.isEmpty(currentEditSession().getTags())) {
            getDependencies().getNetworkServices().getPlaylistService().loadTags(this, this.playlistStub, callback);
            return;
        }
        // When the session already has tags they are copied onto the playlist and the callback
        // runs synchronously with true.
        this.playlistStub.setTags(currentEditSession().getTags());
        callback.onSuccess(true);
    }

    protected Screen createScreenEvent() {
        return Screen.PLAYLIST_EDIT_METADATA;
    }

    /**
     * Only the save item is handled here; it records the analytics and Braze events, then runs the
     * name check and save, and returns true to consume the click.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.menu_item_save) {
            return super.onOptionsItemSelected(item);
        }
        EditPlaylistEvent editPlaylistEvent = new EditPlaylistEvent(getScreenName().eventName, this.visibilitySwitch.isChecked(), currentEditSession());
        AmplitudeTracker.track(editPlaylistEvent);
        trackAppboyEvent(BrazeEvent.CREATED_PLAYLIST);
        saveIfNameValid();
        return true;
    }

    /**
     * Unlike the create screen, which opens the playlist, a finished edit just closes this screen.
     */
    protected void onPlaylistEdited(Playlist2 playlist) {
        finish();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled tag edit falls through to super and leaves the tag UI unchanged.
        if (requestCode == 4567 && resultCode == RESULT_OK) {
            refreshTagsUi();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
