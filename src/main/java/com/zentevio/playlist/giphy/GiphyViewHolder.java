/*
 * Shows one GiphyImage in a grid cell. The constructor sets the container's percent aspect ratio
 * from an integer code and stretches the GIF to fill it. Each bind shows or hides the selection
 * overlay and passes the selected flag on to the image view. setSelected only stores the flag, so
 * it takes effect at the next bind.
 */
package com.zentevio.playlist.giphy;

import android.view.View;
import android.widget.ImageView;

import androidx.percentlayout.widget.PercentFrameLayout;

import butterknife.BindView;

import com.prirara.torraria.R;
import com.zentevio.giphy.GiphyAspectRatio;
import com.zentevio.giphy.GiphyImage;
import com.zentevio.giphy.GiphyImageView;
import com.zentevio.recycler.viewholder.ContentViewHolder;

import list.ContentClickListener;

class GiphyViewHolder extends ContentViewHolder<GiphyImage> {

  @BindView(R.id.selection_overlay)
  View selectionOverlay;

  @BindView(R.id.gif)
  GiphyImageView gifImageView;

  @BindView(R.id.giphy_container)
  View giphyContainerView;

  private boolean selected = false;

  GiphyViewHolder(View view, int aspectRatio, ContentClickListener listener) {
    super(view, listener);
    applyAspectRatio(aspectRatio);
    gifImageView.setScaleType(ImageView.ScaleType.FIT_XY);
  }

  @Override
  protected void onBindContent(View view) {
    // Nothing is drawn when no content has been set.
    if (content == null) {
      return;
    }

    updateOverlay();
    bindGif();
  }

  public static int getLayoutResId() {
    return R.layout.list_item_giphy_image;
  }

  /**
   * The views are not refreshed here; the flag is applied at the next onBindContent.
   */
  void setSelected(boolean selected) {
    this.selected = selected;
  }

  private void bindGif() {
    if (content == null) {
      return;
    }
    if (selected) {
      gifImageView.showImage((GiphyImage) content, true);
    } else {
      gifImageView.showImage((GiphyImage) content, false);
    }
  }

  /**
   * The container must sit in a PercentFrameLayout, or the cast throws.
   */
  private void applyAspectRatio(int aspectRatio) {
    GiphyAspectRatio aspect = GiphyAspectRatio.fromValue(aspectRatio);
    // An unknown code leaves the ratio set by the layout untouched.
    if (aspect != null) {
      ((PercentFrameLayout.LayoutParams) giphyContainerView.getLayoutParams())
              .getPercentLayoutInfo().aspectRatio = aspect.ratio;
    }
  }

  private void updateOverlay() {
    if (selected) {
      selectionOverlay.setVisibility(View.VISIBLE);
    } else {
      selectionOverlay.setVisibility(View.GONE);
    }
  }
}
