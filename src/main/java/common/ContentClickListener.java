/*
 * Stores one slideshow page's item and position when constructed, and on a tap passes them to
 * whichever listener the slideshow holds at that moment.
 */
package common;

import android.view.View;

import com.zentevio.content.ContentItem;
import com.zentevio.view.ContentSlideshow;

/**
 * A tap on a slideshow page: the slideshow's listener opens that page's item.
 */
public class ContentClickListener implements View.OnClickListener {

    private final ContentSlideshow slideshow;
    private final ContentItem item;
    private final int position;

    public ContentClickListener(ContentSlideshow slideshow, ContentItem item, int position) {
        this.slideshow = slideshow;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The listener is read at tap time, so one set after construction still applies. While it
        // is null, a tap does nothing.
        if (slideshow.listener != null) {
            slideshow.listener.onContentClicked(item, position);
        }
    }
}
