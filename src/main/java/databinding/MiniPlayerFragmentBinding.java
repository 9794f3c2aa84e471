/*
 * Finds the mini player's views once, in the constructor, from a mini_player_fragment tree:
 * blurred background, swipe area, art, track and artist names, two progress bars and the bookmark,
 * favorite and play buttons. Its single inflate passes the caller's attach choice straight
 * through, and the three video fields always hold null, so code reading them must test for null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.zentevio.R;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.player.ui.BlurredImageSwitcher;
import com.zentevio.view.FavoritesButtonMiniPlayer;

/**
 * The views of layout mini_player_fragment. The video views (playerView, playerView3d,
 * videoContainer) are not in this layout: they stay null, as the fragment allows.
 */
public final class MiniPlayerFragmentBinding {

    private final View root;
    public final BlurredImageSwitcher blurredBackground;
    public final View swipeContainer;
    public final RhapsodyImageView albumArt;
    public final TextView trackName;
    public final TextView artistName;
    public final ProgressBar loadingProgress;
    public final View bookmarkButton;
    public final FavoritesButtonMiniPlayer favoriteButton;
    public final View playPauseButton;
    public final ProgressBar trackProgress;
    /**
     * Being final with an initializer, these three can never be assigned again, not even by the
     * constructor.
     */
    public final StyledPlayerView playerView = null;
    public final StyledPlayerView playerView3d = null;
    public final View videoContainer = null;

    private MiniPlayerFragmentBinding(View root) {
        this.root = root;
        blurredBackground = root.findViewById(R.id.blurred_background);
        swipeContainer = root.findViewById(R.id.swipe_container);
        albumArt = root.findViewById(R.id.album_art);
        trackName = root.findViewById(R.id.track_name);
        artistName = root.findViewById(R.id.artist_name);
        loadingProgress = root.findViewById(R.id.loading_progress);
        bookmarkButton = root.findViewById(R.id.bookmark_button);
        favoriteButton = root.findViewById(R.id.favorite_button);
        playPauseButton = root.findViewById(R.id.play_pause_button);
        trackProgress = root.findViewById(R.id.track_progress);
    }

    public static MiniPlayerFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true the inflater returns parent, so root and all lookups use the
        // parent; with false the layout's own root is used and stays unattached.
        return new MiniPlayerFragmentBinding(inflater.inflate(R.layout.mini_player_fragment, parent, attachToParent));
    }

    public View getRoot() {
        return root;
    }
}
