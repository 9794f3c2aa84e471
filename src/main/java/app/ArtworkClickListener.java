package app;

import android.app.Activity;
import android.view.View;

import com.zentevio.activity.info.ContentInfoActivity;
import com.zentevio.activity.info.ContentInfoParams;
import com.zentevio.content.Album;
import com.zentevio.fragment.AlbumFragment;

import model.AlbumWithTracks;

/**
 * A tap on the album artwork opens the album's info screen: cover, title, artist and review.
 * Taps before the album has loaded, or while detached, do nothing.
 */
public class ArtworkClickListener implements View.OnClickListener {

    private final AlbumFragment fragment;

    public ArtworkClickListener(AlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Album album = AlbumFragment.getAlbum(fragment);
        Activity activity = fragment.getActivity();
        if (album == null || activity == null) {
            return;
        }
        ContentInfoParams params = new ContentInfoParams(new AlbumWithTracks(album, album.getTracks()));
        activity.startActivity(ContentInfoActivity.Companion.createIntent(activity, params));
    }
}
