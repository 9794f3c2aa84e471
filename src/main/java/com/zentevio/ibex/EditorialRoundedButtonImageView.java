/*
 * Shows images with optional rounded corners and, on the first load failure, swaps in one randomly
 * chosen local drawable. The three request builders inherited from RhapsodyImageView are
 * overridden so each request passes through withCorners before the base class adds its own
 * transformations and callback. A radius given to the constructor or to setCornerRadius applies
 * from the next load on.
 */
package com.zentevio.ibex;

import android.content.Context;
import android.util.AttributeSet;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.Random;

import o.CacheEntry;
import common.ContentManager;
import o.CornerTransform;
import o.NetworkUtils;

public class EditorialRoundedButtonImageView extends RhapsodyImageView {

    /**
     * Set after the first fallback, so later errors keep the current placeholder instead of
     * picking another.
     */
    private boolean fallbackShown = false;
    CornerTransform cornerTransform;

    // drawables of which one is picked at random when loading fails
    int[] placeholderIds = {
            2130837842,
            2130837843,
            2130837844,
            2130837845,
            2130837848,
            2130837849,
            2130837846,
            2130837847
    };

    Random random = new Random();

    public EditorialRoundedButtonImageView(Context context, int cornerRadiusPixels) {
        super(context);
        cornerTransform = new CornerTransform(cornerRadiusPixels);
    }

    public EditorialRoundedButtonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadius(int radiusPixels) {
        cornerTransform = new CornerTransform(radiusPixels);
    }

    @Override
    public void onError() {
        super.onError();

        if (fallbackShown) {
            return;
        }

        // Loaded without a callback, so a failure of this request does not re-enter onError.
        loadPlaceholder(loadImage());

        fallbackShown = true;
    }

    private void loadPlaceholder(int res) {
        withCorners(picasso.load(res)).into(this);
    }

    private RequestCreator withCorners(RequestCreator rc) {
        // A view inflated from attributes and never given a radius has no transform, so its
        // requests pass through unchanged.
        return cornerTransform == null ? rc : rc.transform(cornerTransform);
    }

    @Override
    protected RequestCreator createCachedRequest(CacheEntry entry) {
        final File file = new File(ContentManager.getCachePath(entry.getPath(), true));
        return withCorners(picasso.load(file));
    }

    @Override
    protected RequestCreator createRequest(String url) {
        return withCorners(picasso.load(url));
    }

    @Override
    protected RequestCreator createDefaultRequest() {
        final String url = resolveUrl(source);
        final RequestCreator rc = withCorners(picasso.load(url));
        if (!NetworkUtils.isCacheAllowed(getContext(), source)) {
            rc.networkPolicy(NetworkPolicy.NO_CACHE);
        }
        return rc;
    }


    private int loadImage() {
        // The index falls in 0..length-1, so each of the eight drawables is equally likely.
        return placeholderIds[random.nextInt(placeholderIds.length)];
    }
}
