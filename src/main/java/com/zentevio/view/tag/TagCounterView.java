/*
 * Shows how many of three slots are filled, as a "count/3" label and a progress line whose
 * drawable level rises in thirds up to 10000. setCurrentCount jumps straight to a count. addTag
 * and removeTag step by one, animate the level over 250 ms and update the label when the animation
 * ends. Reaching 3 calls onMaxCountReached and plays a pulse that enlarges the label and shifts
 * its color; leaving 3 calls onBelowMaxCount. The constructor inflates and binds the layout, so
 * the bound views exist before any other method runs.
 */
package com.zentevio.view.tag;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.torraria.R;
import com.zentevio.playlist.tag.TagCountListener;
import com.zentevio.util.StringUtils;

public class TagCounterView extends LinearLayout {

    @BindView(R.id.counter)
    TextView counterTextView;
    @BindView(R.id.progress_path_line)
    View progressPathLine;
    @BindView(R.id.progress_line)
    View progressLine;
    /**
     * End color of the pulse, which the label keeps while the count is full.
     */
    int textColorRes = R.color.accent;
    /**
     * Start color of the pulse, and the label color that removeTag restores when leaving full.
     */
    int borderColorRes = R.color.tag_border_color;
    private int count;
    private TagCountListener selectedTagCountListener = TagCountListener.NO_OP;

    public TagCounterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagCounterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_tag_counter, this);
        ButterKnife.bind(this);
        setOrientation(VERTICAL);
    }

    public void applyLightTheme() {
        progressPathLine.setBackgroundResource(R.color.tag_border_color_light);
        progressLine.setBackgroundResource(R.drawable.clip_selected_tags_line_light);
        counterTextView.setTextColor(resolveColor(R.color.tag_border_color_light));
        textColorRes = R.color.white;
        borderColorRes = R.color.tag_border_color_light;
    }

    public void setSelectedTagCountListener(TagCountListener selectedTagCountListener) {
        this.selectedTagCountListener = selectedTagCountListener;
    }

    /**
     * Sets the level and label at once with no animation; the listener and pulse fire only when
     * the count is exactly 3.
     */
    public void setCurrentCount(int count) {
        this.count = count;
        updateProgress();
        updateCounterText();
        if (isFull()) {
            selectedTagCountListener.onMaxCountReached();
            playPulseAnimation();
        }
    }

    public void addTag() {
        // Ignored at 3, so this path never pushes the count above 3.
        if (isFull()) {
            return;
        }
        // Incremented before the animators are built, because they animate from count - 1 to
        // count.
        count++;
        if (isFull()) {
            selectedTagCountListener.onMaxCountReached();
            createIncrementSequence().start();
        } else {
            createIncrementAnimator().start();
        }
    }

    public void removeTag() {
        if (count == 0) {
            return;
        }
        // Checked before decrementing, so the listener fires only on the step from 3 to 2, and the
        // color reset undoes the pulse's end color.
        if (isFull()) {
            counterTextView.setTextColor(ContextCompat.getColor(getContext(), borderColorRes));
            selectedTagCountListener.onBelowMaxCount();
        }
        count--;
        createDecrementAnimator().start();
    }

    public void playPulseAnimation() {
        createPulseAnimator().start();
    }

    private void updateCounterText() {
        // The maximum of 3 in the label matches isFull and levelForCount.
        counterTextView.setText(count + "/3");
    }

    private void updateProgress() {
        progressLine.getBackground().setLevel(levelForCount(count));
    }

    private boolean isFull() {
        return count == 3;
    }

    private AnimatorSet createIncrementSequence() {
        AnimatorSet animatorSet = new AnimatorSet();
        // The pulse starts after the level animation ends, so the label already reads 3/3 when it
        // grows.
        animatorSet.play(createIncrementAnimator())
                .before(createPulseAnimator());
        return animatorSet;
    }

    private ObjectAnimator createIncrementAnimator() {
        ObjectAnimator animator = createLevelAnimator(count - 1, count);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                updateCounterText();
            }
        });
        return animator;
    }

    private ObjectAnimator createDecrementAnimator() {
        ObjectAnimator animator = createLevelAnimator(count + 1, count);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                updateCounterText();
            }
        });
        return animator;
    }

    private ObjectAnimator createLevelAnimator(int currentCount, int newCount) {
        // Animates the drawable's level property; for example, going from 1 to 2 moves it from
        // 3333 to 6666.
        ObjectAnimator itemAnimator = ObjectAnimator.ofInt(progressLine.getBackground(), "level", levelForCount(currentCount), levelForCount(newCount));
        itemAnimator.setDuration(250);
        itemAnimator.setInterpolator(new AccelerateInterpolator());
        return itemAnimator;
    }

    public AnimatorSet createPulseAnimator() {
        AnimatorSet animator = new AnimatorSet();

        float start = StringUtils.getDimension(getContext(), R.dimen.text_size_micro);
        ObjectAnimator textSizeAnimator = ObjectAnimator.ofFloat(counterTextView, "textSize",
                start, start + 3, start);
        textSizeAnimator.setDuration(250);
        textSizeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator textColorAnimator = ObjectAnimator.ofObject(counterTextView, "textColor",
                new ArgbEvaluator(),
                resolveColor(borderColorRes),
                resolveColor(textColorRes));
        // The color change takes half the size animation's time; with the symmetric interpolator
        // it finishes at the peak of the growth.
        textColorAnimator.setDuration(125);

        animator.playTogether(textSizeAnimator, textColorAnimator);
        return animator;
    }

    private int resolveColor(int colorRes) {
        return ContextCompat.getColor(getContext(), colorRes);
    }

    private int levelForCount(int count) {
        // Integer division gives 0, 3333, 6666 and 10000 for counts 0 to 3; 10000 is the top of
        // the Drawable level range.
        return (10000 * count) / 3;
    }

}
