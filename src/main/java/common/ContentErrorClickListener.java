package common;

import android.view.View;

import com.zentevio.view.ContentSlideshow;

/**
 * A tap on the page of an empty slideshow: the listener's refresh action (e.g. create the first
 * item).
 */
public class ContentErrorClickListener implements View.OnClickListener {

    private final ContentSlideshow slideshow;

    public ContentErrorClickListener(ContentSlideshow slideshow) {
        this.slideshow = slideshow;
    }

    @Override
    public void onClick(View view) {
        if (slideshow.listener != null) {
            slideshow.listener.onRefresh();
        }
    }
}
