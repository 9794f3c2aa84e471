/*
 * Shows one GIF tile in the picker grid. The constructor sizes the tile's container from an
 * aspect-ratio category and stretches the image to fill it. onBind then shows or hides the
 * selection overlay and loads the image based on the selected flag.
 */
package com.zentevio.playlist.builder.metadata.giphy;

import android.view.View;
import android.widget.ImageView;

import androidx.percentlayout.widget.PercentFrameLayout;

import butterknife.BindView;

import com.prirara.torraria.R;
import com.zentevio.giphy.GiphyAspectRatio;
import com.zentevio.giphy.GiphyImage;
import com.zentevio.giphy.GiphyImageView;
import com.zentevio.recycler.ContentAdapter;
import com.zentevio.recycler.viewholder.ContentViewHolder;

class GiphyViewHolder extends ContentViewHolder<GiphyImage> {

    @BindView(R.id.giphy_container)
    View giphyContainerView;
    @BindView(R.id.gif)
    GiphyImageView gifImageView;
    @BindView(R.id.selection_overlay)
    View selectionOverlay;

    private boolean selected = false;

    /**
     * The bound view fields must be set by the time super returns, since applyAspectRatio and
     * setScaleType use them straight away.
     */
    GiphyViewHolder(View itemView, int aspectRatio, ContentAdapter contentAdapter) {
        super(itemView, contentAdapter);
        applyAspectRatio(aspectRatio);
        gifImageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    public static int getLayoutRes() {
        return R.layout.list_item_giphy_image;
    }

    /**
     * Only stores the flag; the overlay and image change on the next onBind.
     */
    void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    protected void onBind(View itemView) {
        if (item == null) {
            return;
        }

        updateSelectionOverlay();
        bindImage();
    }

    private void bindImage() {
        if (item == null) {
            return;
        }

        // Passes the selection flag through as showImage's second argument.
        if (selected) {
            gifImageView.showImage(item, true);
        } else {
            gifImageView.showImage(item, false);
        }
    }

    private void updateSelectionOverlay() {
        if (selected) {
            selectionOverlay.setVisibility(View.VISIBLE);
        } else {
            selectionOverlay.setVisibility(View.GONE);
        }
    }

    private void applyAspectRatio(int aspectRatioCategory) {
        // An unknown category yields null, and the container then keeps the aspect ratio from its
        // layout; otherwise the percent layout sizes the container to the category's ratio.
        GiphyAspectRatio imageRatio = GiphyAspectRatio.fromValue(aspectRatioCategory);

        if (imageRatio != null) {
            ((PercentFrameLayout.LayoutParams) giphyContainerView.getLayoutParams()).getPercentLayoutInfo().aspectRatio = imageRatio.ratio;
        }
    }

}
