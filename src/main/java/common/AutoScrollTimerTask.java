package common;

import android.os.Handler;

import com.zentevio.view.ContentSlideshow;

import java.util.TimerTask;

/**
 * The slideshow's timer tick: hands the scroll step to the UI thread's handler.
 */
public class AutoScrollTimerTask extends TimerTask {

    private final ContentSlideshow slideshow;
    private final Handler handler;
    private final Runnable update;

    public AutoScrollTimerTask(ContentSlideshow slideshow, Handler handler, Runnable update) {
        this.slideshow = slideshow;
        this.handler = handler;
        this.update = update;
    }

    @Override
    public void run() {
        if (slideshow.viewPager != null) {
            handler.post(update);
        }
    }
}
