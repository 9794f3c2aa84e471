/*
 * Loads a list of content items one after another, moving to the next each time a load fails, and
 * lets the base class handle the error only once the list is used up.
 */
package com.zentevio.ibex;

import android.content.Context;
import android.util.AttributeSet;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import com.zentevio.content.ContentItem;

public class NeverBlankImageView extends RhapsodyImageView {
    Queue<ContentItem> fallbacks;

    public NeverBlankImageView(Context context) {
        super(context);
    }

    public NeverBlankImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFallbacks(final List<ContentItem> fallbacks) {
        // An empty list is ignored, leaving any earlier queue and image in place.
        if (fallbacks.isEmpty()) {
            return;
        }
        // Copied into a queue so that removing items never touches the caller's list.
        this.fallbacks = new LinkedList<>(fallbacks);
        setMedia(this.fallbacks.remove());
    }

    @Override
    public void onError() {
        if (!fallbacks.isEmpty()) {
            setMedia(fallbacks.remove());
        } else {
            super.onError();
        }
    }

}
