/*
 * Lists the followers of one playlist. createIntent packs the playlist id and name as extras;
 * onCreate reads them, adds the list fragment and sets the title from the name. onPostCreate then
 * hands the id to that fragment. newIntent is only an alias for createIntent.
 */
package com.zentevio.profile.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zentevio.R;
import com.zentevio.activity.BaseActivity;

import com.zentevio.content.Playlist;

public class PlaylistFollowerListActivity extends BaseActivity {

    /** The extras that readIntentExtras reads. */
    public static Intent createIntent(Context context, Playlist playlist) {
        Intent intent = new Intent(context, PlaylistFollowerListActivity.class);
        intent.putExtra("contentId", playlist.getId());
        intent.putExtra("contentName", playlist.getName());
        return intent;
    }

    public static Intent newIntent(Context context, Playlist playlist) {
        return createIntent(context, playlist);
    }

    String contentId;
    String contentName;

    private void readIntentExtras(Intent intent) {
        if (intent != null) {
            contentId = intent.getStringExtra("contentId");
            contentName = intent.getStringExtra("contentName");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist_follower_list);
        readIntentExtras(getIntent());

        // On recreation the fragment manager restores the existing fragment, so adding one only on
        // first creation avoids a duplicate; commitNow makes the fragment findable by id
        // immediately.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.playlist_follower_list_fragment_container, new PlaylistFollowerListFragment())
                    .commitNow();
        }

        setTitle(getString(R.string.playlistFollowingCount, contentName));
    }

    /** The fragment's list view exists once the activity's creation has run, so the list is set up here. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // This runs on every creation, including recreation, so a restored fragment also receives
        // the playlist id again.
        super.onPostCreate(savedInstanceState);
        ((PlaylistFollowerListFragment) getFragmentManager()
                .findFragmentById(R.id.playlist_follower_list_fragment_container)).setPlaylistId(contentId);
    }
}
