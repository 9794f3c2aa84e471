/*
 * Builds an ArtistActivity intent from the album that the fragment holds at tap time and starts it
 * from the activity given at construction.
 */
package app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zentevio.activity.ArtistActivity;
import com.zentevio.content.Album;
import com.zentevio.fragment.AlbumFragment;

/**
 * "See artist" on the album header opens the catalog page of the album's artist.
 */
public class SeeArtistClickListener implements View.OnClickListener {

    private final AlbumFragment fragment;
    private final Activity activity;

    public SeeArtistClickListener(AlbumFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Album album = AlbumFragment.getAlbum(fragment);
        // A tap before the album has loaded does nothing, since the artist's id and name both come
        // from the album.
        if (album == null) {
            return;
        }
        Intent intent = new Intent(activity, ArtistActivity.class);
        // The album's artist id and name go to putArtistExtras together with two false flags and a
        // null.
        ArtistActivity.putArtistExtras(intent, album.getArtistId(), album.getArtistName(), false, false, null);
        activity.startActivity(intent);
    }
}
