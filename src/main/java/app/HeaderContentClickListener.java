package app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zentevio.activity.BioReviewActivity;
import com.zentevio.content.Album;
import com.zentevio.fragment.AlbumFragment;

import java.util.Map;

/**
 * A tap on the album header's text opens the album review: title and artist above the review
 * text, then its source and the track count and year.
 */
public class HeaderContentClickListener implements View.OnClickListener {

    private final AlbumFragment fragment;

    public HeaderContentClickListener(AlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Album album = AlbumFragment.getAlbum(fragment);
        Activity activity = fragment.getActivity();
        if (album == null || activity == null) {
            return;
        }
        Map<String, Object> extras = BioReviewActivity.buildExtras(album.getId(), AlbumFragment.getAlbumTitle(fragment),
                album.getArtistName(), album.getReview(), album.getReviewSource(), AlbumFragment.getSubtitle(fragment));
        Intent intent = new Intent(activity, BioReviewActivity.class);
        for (Map.Entry<String, Object> extra : extras.entrySet()) {
            intent.putExtra(extra.getKey(), (String) extra.getValue());
        }
        activity.startActivity(intent);
    }
}
