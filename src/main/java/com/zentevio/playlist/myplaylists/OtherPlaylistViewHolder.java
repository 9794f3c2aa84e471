/*
 * Row for a playlist owned by someone else, with the owner layout as its third line. After the
 * shared binding it either shows the owner's name or hides it, and it always hides the download
 * icon.
 */
package com.zentevio.playlist.myplaylists;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.prirara.torraria.R;
import com.zentevio.playlist.PlaylistViewHolder;
import com.zentevio.profile.Profile;

import ki.ViewHolderListener;

public class OtherPlaylistViewHolder extends PlaylistViewHolder {

    @BindView(R.id.owner_name)
    TextView ownerName;

    public OtherPlaylistViewHolder(View view, ViewHolderListener ViewHolderListener) {
        super(view, ViewHolderListener);
    }

    @Override
    protected int getThirdLineLayout() {
        return R.layout.include_playlist_owner;
    }

    @Override
    protected void bindView(View view) {
        super.bindView(view);
        if (content == null) {
            return;
        }
        Profile owner = content.getOwner();
        // The name appears only when an owner exists and the playlist is visible. Otherwise the
        // line is set GONE, which also resets a reused row that showed a name before.
        if (owner != null && content.getVisibility().isVisible) {
            ownerName.setVisibility(View.VISIBLE);
            ownerName.setText(owner.getName());
        } else {
            ownerName.setVisibility(View.GONE);
        }
        // The download icon is hidden for every row of this kind, overriding whatever state the
        // parent binding left.
        downloadStatusIcon.setVisibility(View.GONE);
    }
}
