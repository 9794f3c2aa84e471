/*
 * Sends the tap straight to PlayerLauncher.launchPlayer with the activity given at construction.
 * The album on show and the tapped view don't change what opens.
 */
package app;

import android.app.Activity;
import android.view.View;

import com.zentevio.fragment.AlbumFragment;

import common.PlayerLauncher;

/**
 * "I'm playing" on a library album's header brings up the player.
 */
public class PlayingClickListener implements View.OnClickListener {

    private final AlbumFragment fragment;
    private final Activity activity;

    public PlayingClickListener(AlbumFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PlayerLauncher.launchPlayer(activity);
    }
}
