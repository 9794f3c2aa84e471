/*
 * Shows a Giphy image in one frame as either a still or an animated layer, stacked with a loading
 * spinner. The constructor inflates the layout into the frame and binds the three views. For a
 * GIF, the still is loaded and shown beside the spinner while the animated URL loads, and a
 * listener switches to the animated layer once it is ready. For a still image, the listener is
 * cleared and only the still layer shows. showImageWithPalette sets the background before either
 * path runs.
 */
package com.zentevio.giphy;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.torraria.R;
import com.zentevio.ibex.view.RhapsodyImageView;

import com.zentevio.util.view.ViewUtils;

public class GiphyImageView extends FrameLayout {

    @BindView(R.id.static_image)
    protected RhapsodyImageView staticImageView;

    @BindView(R.id.giphy_image)
    protected RhapsodyImageView giphyImageView;

    @BindView(R.id.loading_spinner)
    protected View loadingSpinnerView;

    public GiphyImageView(Context context, AttributeSet attrs) {
        // Delegates to the three-argument constructor with a default style attribute of 0.
        this(context, attrs, 0);
    }

    public GiphyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this frame as root attaches the layout before bind runs, so the bound ids
        // can be found.
        LayoutInflater.from(context).inflate(R.layout.view_giphy_image, this);
        ButterKnife.bind(this);
    }

    private void showStaticImage(GiphyImage image) {
        resetToStaticView();
        staticImageView.loadImage(image.getStillUrl());
    }

    /**
     * The still stays visible with the spinner until the animated resource is ready. onError
     * leaves the loading state in place, so after a failed load the still and the spinner remain.
     */
    private void showGiphyImage(GiphyImage image) {
        setLoadingState(true);
        staticImageView.loadImage(image.getStillUrl());
        giphyImageView.setListener(new RhapsodyImageView.ImageListener() {
            @Override
            public void onError() {
                //do nothing
            }

            @Override
            public void onResourceReady(Drawable image) {
                setLoadingState(false);
            }
        });
        giphyImageView.loadImage(image.getAnimatedUrl());
    }

    private void setPaletteGeneratedBackground(GiphyImage imageData) {
        staticImageView.setPaletteGeneratedBackground(imageData);
        giphyImageView.setPaletteGeneratedBackground(imageData);
    }

    /**
     * Only hides the spinner and empties both drawables; the next show call sets which layer is
     * visible.
     */
    public void clear() {
        loadingSpinnerView.setVisibility(GONE);
        staticImageView.setImageDrawable(null);
        giphyImageView.setImageDrawable(null);
    }

    public void showImage(GiphyImage imageData, boolean isGif) {
        if (isGif) {
            showGiphyImage(imageData);
        } else {
            showStaticImage(imageData);
        }
    }

    public void showImageWithPalette(GiphyImage imageData, boolean isGif,
                                     androidx.palette.graphics.Palette.Swatch swatch) {
        // A null swatch falls back to a generated palette on both layers, while a given swatch is
        // applied to the still layer only.
        if (swatch == null) {
            setPaletteGeneratedBackground(imageData);
        } else {
            staticImageView.setSwatchBackground(imageData, swatch);
        }
        showImage(imageData, isGif);
    }

    protected void setLoadingState(boolean loading) {
        // The still and the spinner follow loading, and the animated layer follows its negation,
        // so the still shows during loading and the animated layer shows afterwards.
        ViewUtils.setVisibleOrInvisible(staticImageView, loading);
        ViewUtils.setVisibleOrGone(loadingSpinnerView, loading);
        ViewUtils.setVisibleOrInvisible(giphyImageView, !loading);
    }

    protected void resetToStaticView() {
        // An earlier GIF load still in flight must not swap the views back when it completes.
        giphyImageView.setListener(null);
        staticImageView.setVisibility(VISIBLE);
        giphyImageView.setVisibility(INVISIBLE);
        loadingSpinnerView.setVisibility(GONE);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        staticImageView.setScaleType(scaleType);
        giphyImageView.setScaleType(scaleType);
    }
}
