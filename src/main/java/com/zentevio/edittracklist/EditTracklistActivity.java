/*
 * A screen that edits either a saved playlist or the playback queue through an embedded
 * EditTracklistFragment, which reports edits back through the EditTracklistView methods. onCreate
 * reads the intent extras to pick the mode. The changesMade flag, set by markDirty or a name
 * change, decides what saving and leaving do. Saving a playlist sends the edited name and track
 * ids to the network API and hands the progress dialog to a callback. Saving the queue replaces
 * the playback queue's tracks at once and finishes with RESULT_OK. Leaving with unsaved changes
 * shows a save/discard/cancel dialog instead of finishing.
 */
package com.zentevio.edittracklist;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.zentevio.R;
import com.zentevio.activity.BaseActivity;

import java.util.List;

import com.zentevio.util.dependencies.DependenciesManager;
import o.EditTracklistView;
import common.MediaLibrary;
import o.NegativeClickListener;
import o.NeutralClickListener;
import o.PositiveClickListener;
import com.zentevio.content.Playlist;
import o.SaveChangesDialogFragment;
import o.SavePlaylistCallback;
import o.ApiCall;
import com.zentevio.content.Track;
import com.torraria.service.network.api.NapiAuthorizedApi;
import com.torraria.service.network.types.PlaylistBody;

/**
 * Activity for editing tracklist.
 */
public class EditTracklistActivity extends BaseActivity implements EditTracklistView {

    /**
     * True only when the intent carried isPlaylist=true; it stays false when the extra is absent,
     * so saving then takes the queue path.
     */
    private boolean isPlaylist;
    private EditTracklistFragment tracklistFragment;
    /**
     * While false, an untouched playlist finishes without a network call and back navigation skips
     * the dialog.
     */
    private boolean changesMade = false;
    private String playlistId;
    private String playlistName;
    @BindDimen(R.dimen.edit_tracklist_toolbar_padding_right)
    int paddingToolbarRight;

    /**
     * Always marks the intent as a playlist edit; queue mode needs an intent whose isPlaylist
     * extra is false or missing.
     */
    public static Intent createIntent(Context context, Playlist playlist) {
        Intent intent = new Intent(context, EditTracklistActivity.class);
        intent.putExtra("playlistId", playlist.getId());
        intent.putExtra("playlistName", playlist.getName());
        intent.putExtra("isPlaylist", true);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResource());
        ButterKnife.bind(this);
        // Applied after bind because paddingToolbarRight is only filled in by ButterKnife.bind.
        getToolbar().setPadding(0, 0, paddingToolbarRight, 0);
        // The fragment comes from the layout, so the cast and setListener call assume the layout
        // declares it under edit_tracklist_fragment.
        tracklistFragment = (EditTracklistFragment) getSupportFragmentManager().findFragmentById(R.id.edit_tracklist_fragment);
        tracklistFragment.setListener(this);

        Bundle args = getIntent().getExtras();
        // When isPlaylist is missing neither branch runs: the fragment's mode and the title are
        // left unset.
        if (args.containsKey("isPlaylist")) {
            if (args.getBoolean("isPlaylist")) {
                playlistId = args.getString("playlistId");
                tracklistFragment.setPlaylistId(playlistId);
                tracklistFragment.setPlaylistMode(true);
                isPlaylist = true;
                playlistName = args.getString("playlistName");
                getSupportActionBar().setTitle(R.string.edit_tracklist_title_playlist);
            } else {
                tracklistFragment.setPlaylistMode(false);
                isPlaylist = false;
                getSupportActionBar().setTitle(R.string.edit_tracklist_title_queue);
            }
        }
    }

    protected int getLayoutResource() {
        return R.layout.activity_edit_tracklist;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_tracklist, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_edit_ready) {
            savePlaylist();
            return true;
        } else if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    /**
     * For an unchanged playlist this only finishes, with no result set here; a changed playlist is
     * uploaded. The queue is written back whether or not anything changed.
     */
    protected void savePlaylist() {
        if (isPlaylist) {
            if (changesMade) {
                savePlaylist(playlistId);
            } else {
                finish();
            }
        } else {
            saveTracks(tracklistFragment.getTracks());
        }
    }

    /** Called when the edit ends with its changes saved, before the screen closes. */
    protected void onSaveComplete() {
    }

    public void savePlaylist(String playlistId) {
        final Context context = this;
        final ProgressDialog pleaseWaitDialog = new ProgressDialog(context);
        // When the library reports this playlist as pending, a non-cancelable spinner is shown
        // before the update request is sent.
        boolean needsWait = MediaLibrary.getState(playlistId, null, true).isPending();

        if (needsWait) {
            String title = getString(R.string.add_to_playlist_please_wait);
            String message = getString(R.string.add_to_playlist_please_wait);
            showProgress(pleaseWaitDialog, this, title, message, 0);
        }

        // The whole current track id list and the possibly renamed playlistName form the new body;
        // SavePlaylistCallback receives needsWait, the id and the dialog.
        ApiCall.create(NapiAuthorizedApi.class).updatePlaylist(playlistId,
                PlaylistBody.createForNewPlaylist(playlistName, null, tracklistFragment.getTrackIds(), null))
                .enqueue(new SavePlaylistCallback(this, needsWait, playlistId, pleaseWaitDialog));
    }

    /**
     * A max of 0 gives a spinner with no known total; any other value gives a horizontal bar, so
     * max 10 shows progress out of 10. Cancel is disabled either way, so only code can dismiss it.
     */
    private static void showProgress(ProgressDialog dlg, Context context, String title, String message,
                                     int max) {
        dlg.setCancelable(false);
        dlg.setTitle(title);
        dlg.setMessage(message);
        if (max == 0) {//indeterminate
            dlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        } else {
            dlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dlg.setMax(max);
        }
        dlg.show();
    }

    /**
     * Replaces the whole playback queue with the edited list, then closes with RESULT_OK after
     * onSaveComplete runs.
     */
    public void saveTracks(List<Track> tracks) {
        DependenciesManager.get().getPlaybackQueue().setTracks(tracks);

        finishWithResult(true);
    }

    @Override
    public void markDirty() {
        changesMade = true;
    }

    @Override
    public void onPlaylistNameChanged(String newName) {
        // Compares with the latest name, so renaming "Road" to "Trip" and back to "Road" still
        // leaves changesMade true; newName must not be null.
        if (!newName.equals(playlistName)) {
            changesMade = true;
            playlistName = newName;
        }
    }

    @Override
    public void finishWithResult(boolean saved) {
        // The starting intent is returned as the result data, so the caller gets back the extras
        // it sent.
        Intent resultIntent = getIntent();
        if (saved) {
            // Runs before setResult and finish, while the activity is still open.
            onSaveComplete();
            setResult(Activity.RESULT_OK, resultIntent);
        } else {
            setResult(Activity.RESULT_CANCELED, resultIntent);
        }
        finish();
    }

    @Override
    public boolean hasPendingSave() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Reached from both system back and the toolbar home item.
        if (changesMade) {
            showSaveChangesDialog();
        } else {
            finishWithResult(false);
        }
    }

    private void showSaveChangesDialog() {
        DialogFragment dialogFragment = new SaveChangesDialogFragment(this);
        dialogFragment.show(getFragmentManager(), "saveChangesDialogFragment");
    }

    /**
     * The neutral button uses the cancel label, the positive button discard and the negative
     * button save; each listener gets this activity and the dialog fragment.
     */
    public AlertDialog buildSaveChangesDialog(DialogFragment dialogFragment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.save_changes_dialog_message)
                .setNeutralButton(R.string.save_changes_dialog_cancel, new NeutralClickListener(this, dialogFragment))
                .setPositiveButton(R.string.save_changes_dialog_discard, new PositiveClickListener(this, dialogFragment))
                .setNegativeButton(R.string.save_changes_dialog_save, new NegativeClickListener(this, dialogFragment));
        return builder.create();
    }
}
