/*
 * Runs the kids-mode first-run intro. onCreate attaches listener objects to a got-it button and a
 * try-it text, and those listeners re-enter the activity through the static entry points.
 * fadeOutIntro cross-fades the intro container into the next container. IntroButtonListener,
 * attached to the intro animation, starts fading the button and the next title when that animation
 * begins, and hides the intro when it ends. Only the KIDS mode is reported as supported.
 */
package com.zentevio.activity.kidsmode;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentevio.R;
import com.zentevio.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import common.AppMode;
import core.ButtonFadeListener;
import core.GotItClickListener;
import core.NextClickListener;
import core.TitleFadeListener;
import core.TryItClickListener;

public class KidsModeFirstRunActivity extends BaseActivity {

    // Entry points used by the click listener classes.
    public static void callBindNextButton(KidsModeFirstRunActivity activity, View view) {
        activity.bindNextButton(view);
    }

    public static void callFadeOutIntro(KidsModeFirstRunActivity activity, Button button) {
        activity.fadeOutIntro(button);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903075);
        Button button = (Button) findViewById(R.id.got_it_button);
        button.setOnClickListener(new GotItClickListener(this, button));

        View tryItView = findViewById(R.id.shell_kids_first_try_text);
        tryItView.setOnClickListener(new TryItClickListener(this));
    }

    private void fadeOutIntro(Button button) {
        View intro = findViewById(R.id.shell_kids_first_parent_container);
        View next = findViewById(R.id.shell_kids_next_container);
        // Alpha is set to 0 before the view is made visible, so it fades in from 0 to 1 instead of
        // appearing fully opaque first.
        next.setAlpha(0);
        next.setVisibility(View.VISIBLE);
        // Because the listener is attached to the intro's animation, the button and title fades
        // start together with it, and the intro is hidden only after its alpha reaches 0.
        intro.animate().alpha(0).setListener(new IntroButtonListener(button, intro)).start();
        next.animate().alpha(1).start();
    }

    private void bindNextButton(View view) {
        view.setOnClickListener(new NextClickListener(this));
    }

    /**
     * As an inner class it uses the enclosing activity's findViewById to locate the title.
     */
    public class IntroButtonListener extends AnimatorListenerAdapter {

        private final Button button;
        private final View view;

        public static Button getButton(IntroButtonListener listener) {
            return listener.button;
        }

        public IntroButtonListener(Button button, View view) {
            this.button = button;
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            fadeOutButton();
            fadeOutTitle();
        }

        private void fadeOutButton() {
            button.animate().alpha(0).setListener(new ButtonFadeListener(this)).start();
        }

        private void fadeOutTitle() {
            TextView title = (TextView) findViewById(R.id.shell_kids_next_title);
            title.animate().alpha(0).setListener(new TitleFadeListener(this, title)).start();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // GONE rather than just transparent, so the faded intro stops taking layout space and
            // stops receiving touches.
            view.setVisibility(View.GONE);
        }
    }

    @Override
    protected List<AppMode> getSupportedModes() {
        List<AppMode> modes = new ArrayList<AppMode>();
        modes.add(AppMode.KIDS);
        return modes;

    }
}
