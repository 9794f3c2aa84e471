package common;

import android.view.View;

import com.zentevio.view.ContentSlideshow;

/**
 * A tap on the slideshow's load-error page: the listener retries the load.
 */
public class ErrorStateClickListener implements View.OnClickListener {

    private final ContentSlideshow slideshow;

    public ErrorStateClickListener(ContentSlideshow slideshow) {
        this.slideshow = slideshow;
    }

    @Override
    public void onClick(View view) {
        if (slideshow.listener != null) {
            slideshow.listener.onRetry();
        }
    }
}
