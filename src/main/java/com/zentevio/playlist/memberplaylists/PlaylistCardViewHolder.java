/*
 * Card row for a member playlist, where bindView fills the title, sample artists, artwork and
 * owner info from the current Playlist and wires up the play icon. Tapping play first dispatches
 * the playlist into the state for contextId. It then logs a PlaylistPlayEvent through a shared
 * static tracker, and after that either starts playback or shows a made-private toast. The
 * constructor's isMemberView, source and contextId are kept in fields and passed to both the click
 * handler and the owner-info binding.
 */
package com.zentevio.playlist.memberplaylists;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import functional.VoidResult;

import butterknife.BindView;

import com.prirara.torraria.R;
import com.zentevio.ibex.view.ProfileImageView;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.recycler.viewholder.ContentViewHolder;
import com.zentevio.util.dependencies.DependenciesManager;

import eh.OwnerInfoBinder;

import fj.PlaylistPlayEvent;

import hj.PlaylistSource;

import ki.ViewHolderListener;

import ti.EventTracker;

import com.zentevio.content.Playlist;
import ud.Playlist.PlaylistAccess;

import vi.ActionDispatcher;

import wm.ToastMaker;

class PlaylistCardViewHolder extends ContentViewHolder<Playlist> {

    /**
     * Used by the click handler, and returns the tracker captured once when the class was
     * initialised.
     */
    static EventTracker getEventTracker() {
        return eventTracker;
    }

    public static int layoutRes = R.layout.list_item_member_playlist_card;
    /**
     * Fetched from DependenciesManager during class initialisation, so every instance uses the
     * same tracker from then on.
     */
    private static EventTracker eventTracker = DependenciesManager.get().getEventTracker();

    @BindView(R.id.playlist_image)
    RhapsodyImageView imageView;
    @BindView(R.id.playlist_title)
    TextView titleTv;
    @BindView(R.id.description)
    TextView sampleArtistsTv;
    @BindView(R.id.profile_info_container)
    View ownerContainer;
    @BindView(R.id.profile_name)
    TextView ownerNameTv;
    @BindView(R.id.profile_image)
    ProfileImageView ownerAvatar;

    /**
     * These three values come from the constructor and are passed unchanged to the play button and
     * the owner binding on every bind.
     */
    private boolean isMemberView;
    private PlaylistSource source;
    private String contextId;

    PlaylistCardViewHolder(View view, boolean isMemberView, PlaylistSource source, ViewHolderListener ViewHolderListener, String contextId) {
        super(view, ViewHolderListener);
        this.isMemberView = isMemberView;
        this.source = source;
        this.contextId = contextId;
    }

    @Override
    protected void bindView(View view) {
        // content is used without a null check, so a playlist must be set before bindView runs.
        titleTv.setText(content.getName());

        // TextUtils.isEmpty treats both null and "" as empty, so the line is hidden in either
        // case. The other branch sets VISIBLE again because a reused row may have been hidden
        // earlier.
        if (TextUtils.isEmpty(content.getSampleArtists())) {
            sampleArtistsTv.setVisibility(View.GONE);
        } else {
            sampleArtistsTv.setVisibility(View.VISIBLE);
            sampleArtistsTv.setText(content.getSampleArtists());
        }

        imageView.loadImage(content, ImageView.ScaleType.CENTER_CROP);
        setupPlayButton(content, view, source, contextId, isMemberView);
        OwnerInfoBinder.bind(context, content, isMemberView, ownerContainer, ownerNameTv, ownerAvatar, source);
    }

    /**
     * Static, so the listener captures only its arguments and not the holder. Each bind installs a
     * new listener that replaces the old one, so a tap always acts on the playlist bound last.
     */
    private static void setupPlayButton(Playlist playlist, View rootView, PlaylistSource source, String contextId, boolean isMemberView) {
        rootView.findViewById(R.id.play_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lambda sets the playlist on the state for contextId and returns
                // VoidResult.INSTANCE as its unit result.
                ActionDispatcher.dispatch(contextId, s -> {
                    s.setPlaylist(playlist);
                    return VoidResult.INSTANCE;
                });
                getEventTracker().track(new PlaylistPlayEvent(playlist, source, isMemberView));

                Context context = rootView.getContext();
                // Playback runs when the playlist is publicly visible or PlaylistAccess grants
                // access; otherwise only the toast appears. The dispatch and tracking above happen
                // in both cases.
                if (playlist.getVisibility().isVisible || PlaylistAccess.canAccess(playlist)) {
                    PlayContext playContext = PlayContextFactory.createPlaylistPlayContext(playlist, false);
                    DependenciesManager.get().getPlayer().play(playContext);
                } else {
                    ToastMaker.make(context, R.string.playlist_made_private, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
