/*
 * Edits the ordered list held by a ListEditFragment and reports the outcome to the calling
 * activity. onCreate reads the launch extras to choose between two modes: playlist mode, where the
 * fragment edits the playlist given by id, and a track-picking mode. The fragment then reports
 * edits through onDirty and the end of editing through onEditModeChanged. The done action saves
 * the playlist through DataManager, finishes with no changes, or adds the picked tracks. Back with
 * changes opens a save-changes dialog whose three buttons are built by buildSaveDialog.
 */
package com.zentevio.activity;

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

import com.zentevio.fragment.ListEditFragment;

import java.util.List;

import com.zentevio.util.dependencies.DependenciesManager;
import common.CancelSaveListener;
import common.DataManager;
import common.MediaLibrary;
import o.NeutralClickListener;
import com.zentevio.content.ContentItem;
import com.zentevio.content.Playlist;
import o.SavePlaylistCallback;
import o.SaveChangesDialogFragment;
import common.SaveChangesListener;
import com.zentevio.content.Track;

public class ListEditActivity extends BaseActivity implements
    ListEditFragment.EditListener {

    /**
     * The generated binder fills this during ButterKnife.bind in onCreate; before that it is 0, so
     * the toolbar padding can only be applied after binding.
     */
    @BindDimen(2131296541) int paddingToolbarRight;

    private ListEditFragment listFragment;
    private String playlistName;
    private String playlistId;
    private boolean isPlaylist;
    /**
     * Only onDirty sets this, and nothing here resets it; once it is true, done saves instead of
     * finishing and back opens the save dialog.
     */
    private boolean hasChanges = false;

    /**
     * These static bridges let other classes read private state and build the save dialog without
     * direct access to the fields.
     */
    public static AlertDialog createSaveDialog(ListEditActivity listEditActivity, DialogFragment dialogFragment) {
        return listEditActivity.buildSaveDialog(dialogFragment);
    }

    public static String getPlaylistId(ListEditActivity listEditActivity) {
        return listEditActivity.playlistId;
    }

    public static String getPlaylistName(ListEditActivity listEditActivity) {
        return listEditActivity.playlistName;
    }

    public static ListEditFragment getListFragment(ListEditActivity listEditActivity) {
        return listEditActivity.listFragment;
    }

    public static boolean isPlaylistMode(ListEditActivity listEditActivity) {
        return listEditActivity.isPlaylist;
    }

    /**
     * Builds the launch intent for playlist edit mode; onCreate reads these three extras back, and
     * isPlaylist set to true selects that mode.
     */
    public static Intent createIntent(Context context, Playlist playlist) {
        Intent intent = new Intent(context, ListEditActivity.class);
        intent.putExtra("playlistId", playlist.getId());
        intent.putExtra("playlistName", playlist.getName());
        intent.putExtra("isPlaylist", true);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getLayoutHelper().setLayout(2130903399);

        // Binding must come before the padding call below, or paddingToolbarRight would still be
        // 0.
        ButterKnife.bind(this);

        getToolbar().setPadding(0, 0, paddingToolbarRight, 0);

        // The fragment comes from the layout set above, so this lookup must follow setLayout;
        // registering this activity as listener routes onDirty and onEditModeChanged here.
        listFragment = (ListEditFragment) getSupportFragmentManager().findFragmentById(2131690245);
        listFragment.setListener(this);


        Bundle bundle = getIntent().getExtras();
        // When the flag is absent, neither branch runs: isPlaylist stays false, the fragment's
        // edit mode is not set and the title is left unchanged.
        if (bundle.containsKey("isPlaylist")) {
            if (bundle.getBoolean("isPlaylist")) {
                // playlist edit mode
                playlistId = bundle.getString("playlistId");
                listFragment.setSourceId(playlistId);
                listFragment.setEditMode(true);
                isPlaylist = true;
                playlistName = bundle.getString("playlistName");
                getSupportActionBar().setTitle(playlistName);
            } else {
                // non-playlist mode
                listFragment.setEditMode(false);
                isPlaylist = false;
                getSupportActionBar().setTitle(2131231378);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131755010, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Done in picking mode passes the fragment's current items to onItemsSelected, which ends
        // with RESULT_OK.
        if (id == 2131690367) {
            if (isPlaylist) {
                // this is playlist edit mode
                if (hasChanges) {
                    // playlist with changes
                    // We need to save the playlist
                    savePlaylist(playlistId);
                } else {
                    // No changes for playlist
                    finish();
                }
            } else {
                // this is non-playlist mode
                List<Track> selectedTracks = listFragment.getItems();
                onItemsSelected(selectedTracks);
            }
        } else if (id == android.R.id.home) {
            // Toolbar up takes the same unsaved-changes path as the back key.
            onBackPressed();
        } else {
            // Returning false leaves unknown items to other handlers.
            return false;
        }
        return true;
    }

    /**
     * Every call creates the progress dialog, but it is shown only for a downloaded playlist;
     * SavePlaylistCallback receives it either way, together with the downloaded flag.
     */
    public void savePlaylist(final String playlistId) {
        final Context ctx = this;
        final ProgressDialog dialog = new ProgressDialog(this);
        // We need to determine whether this playlist is downloaded
        boolean isPlaylistDownloaded = MediaLibrary.getState(playlistId, null, true).isDownloaded();
        if (isPlaylistDownloaded) {
            String playlistStatus = getString(2131231380);
            // An item count of 0 makes showProgress use the spinner style.
            showProgress(dialog, ctx, getString(2131231380), playlistStatus, 0);
        }

        // Sends the ids of the fragment's current items, in their order, for this id. The save
        // result is handled by SavePlaylistCallback, not here.
        DataManager.getInstance().updatePlaylist(playlistId, ContentItem.toIds(listFragment.getItems()),
                new SavePlaylistCallback(this, isPlaylistDownloaded, playlistId, dialog));
    }

    /**
     * Configures and shows a progress dialog that cannot be cancelled. An itemCount of 0 gives an
     * indeterminate spinner; any other count gives a horizontal bar with that maximum, so 12 gives
     * a bar from 0 to 12.
     */
    private static void showProgress(ProgressDialog progressDialog, Context ctx, String title, String message, int itemCount) {
        progressDialog.setCancelable(false);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        if (itemCount == 0) {
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        } else {
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(itemCount);
        }
        progressDialog.show();
    }

    /**
     * Hands the picked tracks to addTracks on the playlists object from DependenciesManager, then
     * reports acceptance, which sets RESULT_OK and finishes.
     */
    public void onItemsSelected(List<Track> items) {
        DependenciesManager.get().getPlaylists().addTracks(items);
        onEditModeChanged(true);
    }

    @Override
    public void onDirty() {
        hasChanges = true;
    }

    /**
     * Finishes in both cases, returning the launch intent as result data so the caller gets its
     * own extras back; true gives RESULT_OK and false gives RESULT_CANCELED.
     */
    @Override
    public void onEditModeChanged(boolean started) {
        Intent intent = getIntent();
        if (started) {
            // user accepted changes. Inform the caller activity
            setResult(RESULT_OK, intent);
        } else {
            // user declined changes. Inform the caller activity
            setResult(RESULT_CANCELED, intent);
        }
        finish();
    }

    @Override
    public boolean isSaving() {
        // Returns false in every case; this class keeps no saving state of its own.
        return false;
    }

    @Override
    public void onBackPressed() {
        // Without changes, back cancels at once; with changes, the user must choose in the save
        // dialog.
        if (hasChanges) {
            showUnsavedChangesDialog();
        } else {
            onEditModeChanged(false);
        }
    }

    /**
     * The dialog fragment receives this activity and is shown through the platform fragment
     * manager, not the support manager used for the list fragment.
     */
    private void showUnsavedChangesDialog() {
        DialogFragment dialogFragment =
                new SaveChangesDialogFragment(this);
        dialogFragment.show(getFragmentManager(),
                "saveChangesDialogFragment");
    }

    private AlertDialog buildSaveDialog(final DialogFragment dialogFragment) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Each of the three buttons gets a listener holding both this activity and the dialog
        // fragment, so the listener can act on the screen and dismiss the dialog's owner.
        builder.setMessage(2131231372)
                .setNeutralButton(2131231371, new NeutralClickListener(this, dialogFragment))
                .setPositiveButton(2131231379, new SaveChangesListener(this, dialogFragment))
                .setNegativeButton(2131231370, new CancelSaveListener(this, dialogFragment));

        // Create the AlertDialog object and return it
        return builder.create();
    }

}
