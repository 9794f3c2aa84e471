package com.zentevio.ibex.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zentevio.util.dependencies.DependenciesManager;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import com.zentevio.content.ContentItem;

/**
 * Tries queued images one by one, so a failed load moves on to the next candidate instead of
 * leaving the view empty.
 */
public class NeverBlankImageView extends RhapsodyImageView {

    /**
     * The head of the queue is the image currently being tried.
     */
    Queue pendingImages;

    public NeverBlankImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentItem getLoadedContent() {
        return (ContentItem) pendingImages.peek();
    }

    // On a failed load, drops the failed image and tries the next queued one.
    @Override
    protected void notifyError() {
        // With no queue, or before the view has a size, the error goes straight to the listener.
        if (pendingImages == null || pendingImages.isEmpty() || getWidth() <= 0 || getHeight() <= 0) {
            super.notifyError();
        } else {
            pendingImages.remove();
            if (pendingImages.isEmpty()) {
                super.notifyError();
            } else {
                // Posted to the handler rather than called here, so the next load starts outside
                // this failure callback.
                DependenciesManager.get().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        NeverBlankImageView.this.setImage((ContentItem) NeverBlankImageView.this.pendingImages.peek());
                    }
                });
            }
        }
    }

    /** Shows the image of the first of the items, moving on to the next one whenever a load fails. */
    public void setContent(List<? extends ContentItem> items) {
        pendingImages = new LinkedList<Object>(items);
        if (!pendingImages.isEmpty()) {
            setImage((ContentItem) pendingImages.peek());
        }
    }
}
