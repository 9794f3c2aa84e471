/*
 * Shows one cover image at the top of the listener network list. On construction it asks the
 * listener-network service for top listeners' tracks with a count of 1 and gives imageView to an
 * ImageCallback, which receives the result.
 */
package com.zentevio.profile.listenernetwork.recycler;

import android.view.View;

import butterknife.Bind;

import com.zentevio.R;
import com.zentevio.content.Track;
import com.zentevio.ibex.view.RhapsodyImageView;

import com.zentevio.recycler.BaseViewHolder;
import common.DataManager;
import o.ImageCallback;

public class ListenerNetworkImageViewHolder extends BaseViewHolder {

    @Bind(R.id.cover)
    public RhapsodyImageView imageView;

    public ListenerNetworkImageViewHolder(View view) {
        super(view);
        registerCallback();
    }

    private void registerCallback() {
        DataManager.getListenerNetworkService().loadTopListenersTracks(
                1,
                new ImageCallback<Track>(imageView, false));
    }
}
