/*
 * Animated arrow hint that repeatedly slides and fades an arrow to the right or to the left. The
 * constructor inflates the layout, binds the views, reads the direction attribute, sets gravity
 * and the arrow image, then builds a single animator set that is reused. start and stop control
 * the loop: the end listener restarts the set unless a stop was requested.
 */
package com.zentevio.alarm.ui.activation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.torraria.R;
import com.zentevio.AppStyleables;

@SuppressLint({"RtlHardcoded"})
public class DirectionView extends FrameLayout {
   @BindView(R.id.arrow_container)
   LinearLayout arrowContainer;
   @BindView(R.id.arrow)
   ImageView arrowView;
   @BindDimen(R.dimen.alarm_directions_width)
   int fullWidth;
   private final AnimatorSet animatorSet;
   // Read once from XML attributes; it fixes gravity, image and slide direction for the life of
   // the view.
   private boolean pointsRight;
   // Set by stop and cleared by start; the end listener reads it to decide whether to loop again.
   private boolean stopRequested;

   public DirectionView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public DirectionView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      inflate(context, R.layout.view_direction, this);
      ButterKnife.bind(this);
      this.readAttributes(context, attrs);
      this.applyGravity();
      this.applyArrowImage();
      this.animatorSet = this.createAnimator();
   }

   public void start() {
      // Calling stop first ends any running cycle. Its end callback sees stopRequested as true and
      // does not restart, so only the start on the next line takes effect.
      this.stop();
      this.animatorSet.start();
      // The flag is cleared only after start, so the end callback raised by the stop above cannot
      // launch a second loop.
      this.stopRequested = false;
   }

   public void stop() {
      this.stopRequested = true;
      this.endAnimatorSet(this.animatorSet);
   }

   private void readAttributes(Context context, AttributeSet attrs) {
      // Reads the first attribute of the styleable; it defaults to true when the XML does not set
      // it.
      TypedArray ta = context.obtainStyledAttributes(attrs, AppStyleables.AlarmSettingStyleable.DirectionView);
      this.pointsRight = ta.getBoolean(0, true);
      ta.recycle();
   }

   private void applyGravity() {
      // 3 and 5 are Gravity.LEFT and Gravity.RIGHT. A right-pointing arrow starts from the left
      // edge, and a left-pointing one from the right.
      int gravity = this.pointsRight?3:5;
      this.arrowContainer.setGravity(gravity);
   }

   private void applyArrowImage() {
      int arrowRes = this.pointsRight?R.drawable.ic_arrow_right:R.drawable.ic_arrow_left;
      this.arrowView.setImageResource(arrowRes);
   }

   private AnimatorSet createAnimator() {
      // Example: if fullWidth is 200 px, the arrow travels 120 px, and -120 px when it points
      // left.
      float transitionWidth = (float)this.fullWidth * 0.6F;
      float target = this.pointsRight?transitionWidth:-transitionWidth;
      // The view has not been laid out during construction, so getWidth() gives 0 here.
      this.arrowView.setTranslationX((float)this.getWidth());
      ObjectAnimator transition = ObjectAnimator.ofFloat(this.arrowView, "translationX", new float[]{0.0F, target});
      ObjectAnimator fadeIn = this.fadeIn(this.arrowView);
      AnimatorSet transiting = new AnimatorSet();
      transiting.playTogether(new Animator[]{fadeIn, transition});
      transiting.setInterpolator(new DecelerateInterpolator());
      // The duration set on the group applies to both children, so the fade-in also lasts 1800 ms.
      // With the 100 ms fade-out, one cycle takes 1900 ms.
      transiting.setDuration(1800L);
      AnimatorSet animatorSet = new AnimatorSet();
      animatorSet.playSequentially(new Animator[]{transiting, this.fadeOut(this.arrowView)});
      animatorSet.addListener(new AnimatorListenerAdapter() {
         @Override
         public void onAnimationEnd(Animator animation) {
            // Translation is reset so that the next cycle starts from the resting position.
            DirectionView.this.arrowView.setTranslationX(0.0F);
            if(!DirectionView.this.stopRequested) {
               DirectionView.this.start();
            }

         }
      });
      return animatorSet;
   }

   // Ends the set and every nested child, recursively, so that no child animator keeps running
   // after stop.
   private void endAnimatorSet(AnimatorSet set) {
      set.end();
      for (Animator animation : set.getChildAnimations()) {
         if(animation instanceof AnimatorSet) {
            this.endAnimatorSet((AnimatorSet)animation);
         } else {
            animation.end();
         }
      }

   }

   private ObjectAnimator createFadeAnimator(View target, int from, int to) {
      ObjectAnimator animator = ObjectAnimator.ofFloat(target, "alpha", new float[]{(float)from, (float)to});
      animator.setDuration(100L);
      return animator;
   }

   private ObjectAnimator fadeIn(View target) {
      return this.createFadeAnimator(target, 0, 1);
   }

   private ObjectAnimator fadeOut(View target) {
      return this.createFadeAnimator(target, 1, 0);
   }
}
