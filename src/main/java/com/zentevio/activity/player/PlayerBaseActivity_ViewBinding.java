/*
 * Looks up the views that every player screen shares and assigns them to fields of
 * PlayerBaseActivity, along with three pixel sizes read from dimension resources. Subclass
 * bindings call this constructor first and then bind their own views, so these fields are already
 * set when a subclass binds. Each lookup is required, so a layout that lacks one of these ids
 * fails during construction. unbind clears the view fields and marks the binding as used; it calls
 * no parent because this class sits at the root of the binding chain.
 */
package com.zentevio.activity.player;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.player.ui.PlayerRootLayout;
import com.zentevio.player.ui.TrackTimeView;
import com.zentevio.view.IconTextView;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

public class PlayerBaseActivity_ViewBinding implements Unbinder {
    /**
     * Doubles as the "already unbound" flag: null after the first unbind.
     */
    private PlayerBaseActivity activity;

    public PlayerBaseActivity_ViewBinding(PlayerBaseActivity activity, View source) {
        this.activity = activity;

        // findRequiredViewAsType both finds the view by id and checks it against the given class;
        // the quoted text names the field in the error if either step fails.
        activity.albumArtDiscreteScrollView = Utils.findRequiredViewAsType(source, R.id.album_art_dsv, "field 'albumArtDiscreteScrollView'", DiscreteScrollView.class);
        activity.rootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootView'", PlayerRootLayout.class);
        activity.trackTimeContainer = Utils.findRequiredViewAsType(source, R.id.track_time_container, "field 'trackTimeContainer'", TrackTimeView.class);
        activity.trackTitleView = Utils.findRequiredViewAsType(source, R.id.player_track, "field 'trackTitleView'", TextView.class);
        activity.artistNameView = Utils.findRequiredViewAsType(source, R.id.player_artist, "field 'artistNameView'", TextView.class);
        activity.playbackContainerView = Utils.findRequiredViewAsType(source, R.id.player_container, "field 'playbackContainerView'", TextView.class);
        activity.btnPlayPause = Utils.findRequiredViewAsType(source, R.id.player_play_pause, "field 'btnPlayPause'", TextView.class);
        activity.btnPrevious = Utils.findRequiredViewAsType(source, R.id.player_previous, "field 'btnPrevious'", TextView.class);
        activity.btnNext = Utils.findRequiredViewAsType(source, R.id.player_next, "field 'btnNext'", TextView.class);
        // These targets are bound as plain View, so the activity can only rely on View methods for
        // them.
        activity.btnFavorite = Utils.findRequiredView(source, R.id.player_favorite, "field 'btnFavorite'");
        activity.btnOverflow = Utils.findRequiredView(source, R.id.player_overflow, "field 'btnOverflow'");
        activity.btnShuffle = Utils.findRequiredViewAsType(source, R.id.player_shuffle, "field 'btnShuffle'", ImageView.class);
        activity.btnRepeat = Utils.findRequiredViewAsType(source, R.id.player_repeat, "field 'btnRepeat'", ImageView.class);
        activity.btnThumbsUp = Utils.findRequiredViewAsType(source, R.id.player_thumbs_up, "field 'btnThumbsUp'", IconTextView.class);
        activity.btnThumbsDown = Utils.findRequiredViewAsType(source, R.id.player_thumbs_down, "field 'btnThumbsDown'", IconTextView.class);
        activity.thumbsUpDisabledOverlay = Utils.findRequiredView(source, R.id.player_thumbs_up_disabled_overlay, "field 'thumbsUpDisabledOverlay'");
        activity.thumbsDownDisabledOverlay = Utils.findRequiredView(source, R.id.player_thumbs_down_disabled_overlay, "field 'thumbsDownDisabledOverlay'");
        activity.trackSeekBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'trackSeekBar'", SeekBar.class);
        activity.trackLoadingProgressBar = Utils.findRequiredViewAsType(source, R.id.track_loading_progress, "field 'trackLoadingProgressBar'", ProgressBar.class);
        // Dimensions are read from the source view's context, so the size chosen for the current
        // configuration (screen density and the like) is the one stored.
        Resources resources = source.getContext().getResources();
        // getDimensionPixelSize rounds to a whole pixel count, so the activity gets int padding
        // values it can use directly.
        activity.paddingPlayPause = resources.getDimensionPixelSize(R.dimen.padding_play_pause_button);
        activity.paddingPlayPauseOffset = resources.getDimensionPixelSize(R.dimen.padding_offset_pause_button);
        activity.albumArtHeightOffset = resources.getDimensionPixelSize(R.dimen.player_album_art_bottom_margin);
    }

    @Override
    public void unbind() {
        PlayerBaseActivity activity = this.activity;
        if (activity == null){
            throw new IllegalStateException("Bindings already cleared.");
        } else{
            // The field is cleared before the views, so an exception while clearing still leaves
            // the binding marked as unbound.
            this.activity = null;
            activity.albumArtDiscreteScrollView = null;
            activity.rootView = null;
            activity.trackTimeContainer = null;
            activity.trackTitleView = null;
            activity.artistNameView = null;
            activity.playbackContainerView = null;
            activity.btnPlayPause = null;
            activity.btnPrevious = null;
            activity.btnNext = null;
            activity.btnFavorite = null;
            activity.btnOverflow = null;
            activity.btnShuffle = null;
            activity.btnRepeat = null;
            activity.btnThumbsUp = null;
            activity.btnThumbsDown = null;
            activity.thumbsUpDisabledOverlay = null;
            activity.thumbsDownDisabledOverlay = null;
            activity.trackSeekBar = null;
            activity.trackLoadingProgressBar = null;
        }
    }
}
