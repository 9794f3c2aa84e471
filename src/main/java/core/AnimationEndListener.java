package core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.zentevio.fragment.dialog.KidsNameChooserDialogFragment;

/**
 * Once the greeting has faded in, starts the timer that closes the kids-name dialog.
 */
public class AnimationEndListener extends AnimatorListenerAdapter {

    private final KidsNameChooserDialogFragment fragment;
    private final View view;

    public AnimationEndListener(KidsNameChooserDialogFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setAlpha(1f);
        KidsNameChooserDialogFragment.startDismissTimer(fragment);
    }
}
