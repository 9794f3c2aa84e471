/*
 * Holds one slide view: it binds an image and two text views, shows a SlideItem's texts and
 * artwork, and forwards taps on the item to the listener with the slide's content. Playlist
 * artwork may be fetched asynchronously, and that request belongs to the holder, so rebinding
 * cancels it.
 */
package com.zentevio.view.slideshow;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torderia.sdk.R;
import com.zentevio.content.ContentItem;
import com.zentevio.content.ContentIdType;
import com.zentevio.content.Playlist2;
import com.zentevio.reactive.RxSchedulers;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.view.TopCropRhapsodyImageView;

import io.reactivex.rxjava3.disposables.Disposable;

public class SlideViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.image)
    TopCropRhapsodyImageView imageView;

    @BindView(com.prirara.torraria.R.id.text1)
    TextView textTop;

    @BindView(butterknife.R.id.text2)
    TextView textBottom;

    private ContentSlideClickListener listener;
    private SlideItem slide;
    private Disposable playlistSubscription;

    SlideViewHolder(View itemView) {
        super(itemView);
        // The click handler is set once per holder but reads slide and listener at tap time, so it
        // follows whatever the last bind stored.
        itemView.setOnClickListener(this::onItemClick);

        ButterKnife.bind(this, itemView);
    }

    private void onItemClick(View view) {
        notifyContentClicked();
    }

    /**
     * This runs again each time the holder is recycled for another item; slide and listener are
     * replaced, not merged.
     */
    void bind(SlideItem slide, ContentSlideClickListener contentSlideClickListener) {
        this.slide = slide;
        this.listener = contentSlideClickListener;

        textBottom.setText(slide.bottomText);
        textTop.setText(slide.topText);
        loadImage(slide.content);
    }

    private void loadImage(final ContentItem contentItem) {
        // Cancels a playlist lookup from an earlier bind, so its late result cannot put the
        // previous item's artwork on this slide.
        if (playlistSubscription != null) {
            playlistSubscription.dispose();
            playlistSubscription = null;
        }
        // The playlist is fetched only when the user setting enables playlist artwork and the id
        // is a playlist id. Its image is set on the main thread, and errors go to the shared
        // handler, leaving the image unchanged.
        if (DependenciesManager.get().getUserSettings().usePlaylistArtwork() && ContentIdType.isPlaylist(contentItem.getId())) {
            playlistSubscription = DependenciesManager.get().getServices().getPlaylistService().getPlaylist(contentItem.getId())
                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::showImage, RxSchedulers.errorHandler());

        } else {
            imageView.setMedia(contentItem);
        }
    }

    private void showImage(final Playlist2 playlist) {
        // Guards the asynchronous callback against a missing image view.
        if (imageView != null) {
            imageView.setMedia(playlist);
        }
    }

    private void notifyContentClicked() {
        // A tap is ignored if it comes before bind, on a slide without content, or when no
        // listener is set.
        if (slide != null && slide.content != null && listener != null) {
            listener.onContentSlideClicked(slide.content);
        }
    }
}
