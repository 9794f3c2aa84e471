/*
 * Floating action button with a circle behind it that swells and fades while the button spins.
 * startPulse and playIntroAnimation both combine a rotation set for the button with a
 * scale-and-fade set for the circle. They differ in the circle's delay, and the intro also fades
 * in the whole view first. The last set started is kept, so that hiding the view can cancel it and
 * return the circle and the button's rotation to rest.
 */
package com.zentevio.playlist.builder;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prirara.torraria.R;

public class WizardFab extends FrameLayout {

	@BindView(R.id.fab)
	FloatingActionButton fab;
	@BindView(R.id.background_circle)
	ImageView backgroundCircle;

	/**
	 * Replaced by each startPulse or playIntroAnimation call. onVisibilityChanged cancels whatever
	 * set it holds.
	 */
	AnimatorSet currentAnimator;

	public WizardFab(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WizardFab(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// setup inflates the layout into this frame and binds fab and backgroundCircle, which
		// every animator needs.
		setup(context);
	}

	private void setup(Context context) {
		inflate(context, R.layout.view_wizard_fab, this);
		ButterKnife.bind(this);
		fab.setImageResource(R.drawable.ic_fab_wizard);
		resetBackgroundCircle();
		// Without clipping, the circle can grow to twice its size beyond this frame's bounds.
		setClipChildren(false);
		setClipToPadding(false);
	}

	@Override
	protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);

		// Resetting is needed only once an animation has been started, since it may have left the
		// rotation or circle midway.
		if (visibility != View.VISIBLE && currentAnimator != null) {
			currentAnimator.cancel();

			resetBackgroundCircle();
			resetFabRotation();
		}
	}

	public void startPulse() {
		AnimatorSet fabRotation = createFabRotationAnimator();
		// Timeline: the button turns back for 0–200 ms, waits 200 ms, then spins for 500–800 ms.
		// The circle swells from 550 to 1150 ms.
		AnimatorSet backgroundVisibility = createBackgroundCircleAnimator(550);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(fabRotation, backgroundVisibility);
		animatorSet.start();
		currentAnimator = animatorSet;
	}

	public void playIntroAnimation() {
		// Alpha is zeroed first, so the view stays hidden during the 500 ms lead-in.
		setAlpha(0);
		ObjectAnimator fadeIn = ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f);
		fadeIn.setDuration(300);

		AnimatorSet fabRotation = createFabRotationAnimator();
		AnimatorSet backgroundVisibility = createBackgroundCircleAnimator(850);

		AnimatorSet animatorSet = new AnimatorSet();
		// Timeline: the fade runs 500–800 ms, and the rotation starts when the fade ends, spinning
		// for 1200–1500 ms. The circle starts with the fade, then waits its own 850 ms, running
		// from 1350 to 1950 ms.
		animatorSet.play(fadeIn)
				.after(500)
				.before(fabRotation)
				.with(backgroundVisibility);
		animatorSet.start();
		currentAnimator = animatorSet;
	}

	private AnimatorSet createFabRotationAnimator() {
		AnimatorSet fabRotation = new AnimatorSet();
		// The button winds back to -60 degrees with an anticipating ease, then spins to 360, which
		// looks the same as the 0 it started at.
		ObjectAnimator move = ObjectAnimator.ofFloat(fab, "rotation", 0f, -60f);
		move.setDuration(200);
		move.setInterpolator(new AnticipateInterpolator());
		ObjectAnimator rotation = ObjectAnimator.ofFloat(fab, "rotation", -60f, 360f);
		rotation.setInterpolator(new FastOutSlowInInterpolator());
		rotation.setDuration(300);
		rotation.setStartDelay(200);

		fabRotation.play(move).before(rotation);
		return fabRotation;
	}

	private AnimatorSet createBackgroundCircleAnimator(long delay) {
		// Each value starts from the circle's current scale and alpha and ends at double size and
		// fully transparent.
		ObjectAnimator pulseX = ObjectAnimator.ofFloat(backgroundCircle, "scaleX", backgroundCircle.getScaleX(), 2f);
		ObjectAnimator pulseY = ObjectAnimator.ofFloat(backgroundCircle, "scaleY", backgroundCircle.getScaleY(), 2f);
		ObjectAnimator fadeOut = ObjectAnimator.ofFloat(backgroundCircle, View.ALPHA, backgroundCircle.getAlpha(), 0f);

		AnimatorSet question = new AnimatorSet();
		question.playTogether(pulseX, pulseY, fadeOut);
		question.setStartDelay(delay);
		// The set's duration applies to each of its three children, so scale and fade run side by
		// side for 600 ms.
		question.setDuration(600);
		question.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
				// This sets the whole WizardFab visible, not only the circle.
				setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				// Puts the circle back to full opacity and normal size behind the button, ready
				// for the next pulse.
				resetBackgroundCircle();
			}

			@Override
			public void onAnimationCancel(Animator animator) {}

			@Override
			public void onAnimationRepeat(Animator animator) {}
		});

		return question;
	}

	public void resetBackgroundCircle() {
		backgroundCircle.setAlpha(1f);
		backgroundCircle.setScaleX(1f);
		backgroundCircle.setScaleY(1f);
	}

	private void resetFabRotation() {
		fab.setRotation(0);
	}
}
