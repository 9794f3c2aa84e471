/*
 * Listens to the progress bar's fade-out animation and removes the bar once the animation ends.
 */
package o;

import android.view.View;
import android.view.animation.Animation;

import com.zentevio.OrderPathWebView;

/** Hides the order page's progress bar once it has faded out. */
public class FadeOutListener implements Animation.AnimationListener {

    private final OrderPathWebView activity;

    public FadeOutListener(OrderPathWebView activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the bar stops taking layout space; doing this at the end
        // lets the fade run to its finish.
        activity.getProgressBar().setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
