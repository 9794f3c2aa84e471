/*
 * Headline that cross-fades between entries of a string-array resource as the hearing test moves
 * on. The constructor loads the array through ButterKnife, then sets up the switcher. Setup
 * installs a factory for the two child TextViews and 500 ms in/out animations, and shows entry 0
 * without animation. setHeadline switches to another entry with the animations, and fadeIn fades
 * the whole widget in.
 */
package com.zentevio.earprint.screens.hearingtest.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.core.widget.TextViewCompat;

import butterknife.BindArray;
import butterknife.ButterKnife;

import com.prirara.torraria.R;

public class HearingTestHeadlineText extends TextSwitcher {

    /**
     * Filled by ButterKnife.bind in the constructor, so it must be bound before setupSwitcher
     * reads headlines[0].
     */
    @BindArray(R.array.earprint_hearing_test_headlines)
    String[] headlines;

    /**
     * Starts at 0 to match the text setupSwitcher shows first. This means setHeadline(0) does
     * nothing until another index has been shown.
     */
    private int currentIndex = 0;

    /**
     * TextSwitcher calls this once for each of its two child views. Both get centered title-styled
     * text that fills the width.
     */
    private ViewSwitcher.ViewFactory viewFactory = new ViewSwitcher.ViewFactory() {
        @Override
        public View makeView() {
            final TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            TextViewCompat.setTextAppearance(view, R.style.EarPrintText_Title);
            view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return view;
        }
    };

    public HearingTestHeadlineText(Context context, AttributeSet attrs) {
        super(context, attrs);
        ButterKnife.bind(this);
        setupSwitcher();
    }

    public void fadeIn() {
        createFadeInAnimator().start();
    }

    public void setHeadline(int headlineIndex) {
        // Indices outside the array are ignored, and so is the index already shown, which avoids
        // replaying the switch animation.
        if (headlineIndex >= 0 && headlineIndex < headlines.length && currentIndex != headlineIndex) {
            setText(headlines[headlineIndex]);
            currentIndex = headlineIndex;
        }
    }

    private void setupSwitcher() {
        setFactory(viewFactory);

        final Animation in = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_from_bottom);
        final Animation out = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        in.setDuration(500);
        out.setDuration(500);
        setInAnimation(in);
        setOutAnimation(out);

        // setCurrentText shows the first headline without playing the in/out animations.
        setCurrentText(headlines[currentIndex]);
    }

    private Animator createFadeInAnimator() {
        // Starts from alpha 0, so calling fadeIn makes the widget blink to invisible before fading
        // in, whatever its current alpha.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 0, 1);
        animator.setDuration(300);
        return animator;
    }
}
