package core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.TextView;

import com.zentevio.R;
import com.zentevio.activity.kidsmode.KidsModeFirstRunActivity;

/**
 * Kids mode's first run: once the intro's title has faded out, the next page's title fades in.
 */
public class TitleFadeListener extends AnimatorListenerAdapter {

    private final KidsModeFirstRunActivity.IntroButtonListener listener;
    private final TextView title;

    public TitleFadeListener(KidsModeFirstRunActivity.IntroButtonListener listener, TextView title) {
        this.listener = listener;
        this.title = title;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        title.setText(R.string.kids_first_run_next_title);
        title.animate().alpha(1).setListener(null).start();
    }
}
