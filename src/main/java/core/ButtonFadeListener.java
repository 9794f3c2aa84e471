package core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.Button;

import com.zentevio.R;
import com.zentevio.activity.kidsmode.KidsModeFirstRunActivity;

/**
 * Kids mode's first run: once the intro's button has faded out, it comes back as "Next", which
 * ends the first run.
 */
public class ButtonFadeListener extends AnimatorListenerAdapter {

    private final KidsModeFirstRunActivity.IntroButtonListener listener;

    public ButtonFadeListener(KidsModeFirstRunActivity.IntroButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Button button = KidsModeFirstRunActivity.IntroButtonListener.getButton(listener);
        button.setText(R.string.kids_first_run_next);
        KidsModeFirstRunActivity.callBindNextButton((KidsModeFirstRunActivity) button.getContext(), button);
        button.animate().alpha(1).setListener(null).start();
    }
}
