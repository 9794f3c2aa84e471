package com.zentevio.profile.list;

import android.content.Intent;
import android.os.Bundle;

import com.zentevio.R;
import com.zentevio.activity.BaseActivity;

import profilelists.PlaylistFollowersFragment;

public class PlaylistFollowerListActivity extends BaseActivity {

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
        // Extras have to be read before the fragment is built, since it needs contentId. Missing
        // extras leave both fields null.
        readIntentExtras(getIntent());

        // The container lives in the layout, so setContentView has to run before this transaction.
        getSupportFragmentManager()
                .q()
                .q(R.id.playlist_follower_list_fragment_container, PlaylistFollowersFragment.newInstance(contentId))
                .h();

        setTitle(getString(R.string.playlistFollowingCount, contentName));
    }
}
