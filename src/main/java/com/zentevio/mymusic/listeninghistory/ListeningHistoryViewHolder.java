/*
 * Binds one listening-history row: its title, a play icon whose visibility is set before binding,
 * and a cover image. For a playlist id while the device is online, the cover comes from a
 * Playlist2 that is fetched through the playlist service and kept in a static cache shared by all
 * holders and keyed by playlist id. In every other case the item's own image is shown. Tapping the
 * play area starts playback of the row's item.
 */
package com.zentevio.mymusic.listeninghistory;

import com.zentevio.reporting.event.screen.Screen;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prirara.torraria.R;
import com.zentevio.RhapsodyApplication;
import com.zentevio.content.ContentItem;
import com.zentevio.content.ContentIdType;
import com.zentevio.content.Playlist2;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.net.NetworkCallback;
import com.zentevio.recycler.ContentAdapter;
import com.zentevio.recycler.viewholder.ContentViewHolder;
import com.zentevio.reporting.events.ScreenEvent;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.util.view.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class ListeningHistoryViewHolder extends ContentViewHolder<ContentItem> {

    /**
     * The cache is static, so it outlives individual holders and keeps every fetched playlist
     * until clearImageCache is called.
     */
    private static final Map<String, Playlist2> imageCache = new HashMap<>();
    @BindView(R.id.content_name) TextView contentNameTv;
    @BindView(com.torderia.sdk.R.id.image) RhapsodyImageView imageView;
    @BindView(R.id.play_icon) View playIcon;
    /**
     * Stored here by setPlayIconVisible and applied in bindContent, so a change shows only on the
     * next bind.
     */
    private boolean playIconVisible = false;

    ListeningHistoryViewHolder(View v, ContentAdapter adapter) {
        super(v, adapter);
    }

    @Override
    protected void bindContent(final View v) {
        contentNameTv.setText(item.getTitle());
        ViewUtils.setVisible(playIcon, playIconVisible);

        loadCoverImage();
    }

    private void loadCoverImage() {
        // Both conditions must hold to use the playlist cover: the device is online and the id is
        // a playlist id.
        if (!DependenciesManager.get().getNetworkState().isOffline() && ContentIdType.isPlaylistId(item.getId())) {
            Playlist2 playlist = imageCache.get(item.getId());
            if (playlist != null) {
                imageView.setImage(playlist, ImageView.ScaleType.CENTER, true, false);
            } else {
                // Holders are recycled, so the old image is cleared here to keep the previous
                // row's cover from showing while the fetch runs.
                imageView.clearImage();
                DependenciesManager.get().getServices().getPlaylistService().fetchPlaylist(item.getId(), new NetworkCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        onPlaylistLoaded((Playlist2) result);
                    }

                    public void onPlaylistLoaded(Playlist2 playlist) {
                        // The result is cached under its own id even when the row has moved on, so
                        // a later bind of that playlist finds it.
                        imageCache.put(playlist.getId(), playlist);
                        // By the time the fetch returns, the holder may be bound to another item
                        // or to none, and this id check keeps a late result from painting over a
                        // different row.
                        if (item != null && playlist.getId().equals(item.getId())) {
                            imageView.setImage(playlist, ImageView.ScaleType.CENTER, true, false);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        imageView.setImage(item);
                    }
                });
            }
        } else {
            // Non-playlist items and offline rows use CENTER_CROP, while playlist covers use
            // CENTER.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImage(item);
        }
    }

    @OnClick(R.id.play_layout)
    void play() {
        // Playback is reported with the my-music screen name.
        RhapsodyApplication.getInstance().getPlayer().play(item, false, false, false, Screen.MY_MUSIC.screenName);
    }

    public void setPlayIconVisible(boolean playIconVisible) {
        this.playIconVisible = playIconVisible;
    }

    static void clearImageCache() {
        imageCache.clear();
    }
}
