/*
 * Shows a playlist's picture: its GIF, sized with an aspect ratio no lower than a floor set by
 * screen orientation, or else a static image, or a composed bitmap set directly. clear() and the
 * static-image paths switch back to the static view. imageBitmap holds only a bitmap given to
 * setPlaylistImage and is dropped by clear().
 */
package com.zentevio.playlist.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.percentlayout.widget.PercentFrameLayout;
import androidx.percentlayout.widget.PercentLayoutHelper;

import com.zentevio.giphy.GiphyAspectRatio;
import com.zentevio.giphy.GiphyImageView;

import com.zentevio.content.Playlist;

public class PlaylistGiphyImageView extends GiphyImageView {

  public PlaylistGiphyImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PlaylistGiphyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Starts with no bitmap and the static view showing.
    clear();
  }

  /**
   * The floor is 16:9 in landscape and 4:3 otherwise.
   */
  private float getLowestAspectRatio() {
    if (isLandscape()) {
      return GiphyAspectRatio.ASPECT_RATIO_16x9.ratio;
    }
    return GiphyAspectRatio.ASPECT_RATIO_4x3.ratio;
  }

  private boolean isLandscape() {
    return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
  }

  private void setupAspectRatio(Playlist giphyImage) {
    // Outside a PercentFrameLayout the ratio is left alone.
    if (!(getLayoutParams() instanceof PercentFrameLayout.LayoutParams)) {
      return;
    }
    float aspectRatio = giphyImage.getGiphyImage().getAspectRatio();
    PercentLayoutHelper.PercentLayoutInfo info = ((PercentFrameLayout.LayoutParams) getLayoutParams()).getPercentLayoutInfo();
    final float lowestAspectRatio = getLowestAspectRatio();
    // A ratio below the floor is raised to the floor; one at or above it is kept, so narrow GIFs
    // never take more than the floor allows.
    if (aspectRatio >= lowestAspectRatio) {
      info.aspectRatio = aspectRatio;
    } else {
      info.aspectRatio = lowestAspectRatio;
    }
  }

  @Override
  public void clear() {
    super.clear();
    imageBitmap = null;
    resetToStaticView();
  }

  public void recycleImages() {
    giphyImageView.clearImage();
    staticImageView.clearImage();
  }

  /**
   * displayGif is used only on the static path; a playlist with a GIF always shows it with the
   * flag set to true.
   */
  public void setGiphy(Playlist item, boolean displayGif) {
    if (item.hasGiphyImage()) {
      setupAspectRatio(item);
      showImageWithPalette(item.getGiphyImage(), true, null);
    } else {
      resetToStaticView();
      staticImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      staticImageView.loadImage(item, null, false, displayGif);
    }
  }

  public void setCornerRadius(int radius) {
    staticImageView.setCornerRadius(radius);
    giphyImageView.setCornerRadius(radius);
  }

  public void setPlaylistImage(Bitmap composedImage) {
    // Must come before the assignment, since clear() nulls imageBitmap.
    clear();
    imageBitmap = composedImage;
    staticImageView.setImageBitmap(composedImage);
    resetToStaticView();
  }

  /** The picture last set with setPlaylistImage (the cover to upload); null after clear(). */
  private Bitmap imageBitmap;

  public Bitmap getImageBitmap() {
    return imageBitmap;
  }

  /** The playlist's stored cover picture of that id and version. */
  public void loadImage(String imageId, String imageVersion) {
    com.zentevio.content.Playlist2 cover = new com.zentevio.content.Playlist2(imageId);
    cover.setCoverImageId(imageId);
    cover.setCoverImageVersion(imageVersion);
    // Switched to the static view first so the loaded cover is the one visible.
    resetToStaticView();
    staticImageView.loadImage(cover);
  }
}
