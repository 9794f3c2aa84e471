/*
 * A circular action button for the swipe wizard. It inflates view_wizard_button and sets its icon
 * and circle images from XML attributes. The circle's scale follows drag progress through
 * setProgress, and it starts at scale 0 so the circle is hidden until a drag begins.
 * animateDismiss grows and fades the circle, then resets it to scale 0, ready for the next card.
 * animateHide shrinks it away when the stack is empty.
 */
package com.zentevio.playlist.builder.wizard;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.torraria.R;
import com.zentevio.AppStyleables;

public class WizardButton extends FrameLayout {

    @BindView(butterknife.R.id.icon) ImageView iconImageView;
    @BindView(R.id.background_circle) ImageView bgCircleImageView;

    public WizardButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WizardButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater
            .from(context)
            .inflate(R.layout.view_wizard_button, this);

        // Must follow inflate, because the bound ids exist only in the inflated layout.
        ButterKnife.bind(this);

        // Lets the circle draw outside the button's bounds when it is scaled past 1.0, as it is up
        // to 1.5 during dismiss.
        setClipChildren(false);

        // Starts at scale 0 so the circle is hidden until setProgress or a dismiss changes it.
        applyScale(0.0f);
        setup(attrs);
        setBackgroundResource(R.drawable.bg_wizard_button);
    }

    private void setup(AttributeSet attrs) {
        Context context = getContext();
        if (attrs == null) {
            return;
        }

        TypedArray attributes = context.getTheme().obtainStyledAttributes(
            attrs,
            AppStyleables.Styleable.WizardButton,
            0,
            0);

        // Styleable index 1 holds the icon and index 0 holds the background circle; a resource id
        // of 0 means the attribute is unset, and the layout's own image is kept.
        int iconId = attributes.getResourceId(1, 0);
        int bgCircleId = attributes.getResourceId(0, 0);
        if (iconId != 0) {
            iconImageView.setImageResource(iconId);
        }
        if (bgCircleId != 0) {
            bgCircleImageView.setImageResource(bgCircleId);
        }
        // The TypedArray is recycled once both resource ids have been read.
        attributes.recycle();
    }

    public void setProgress(float progress) {
        applyScale(progress);
    }

    public void animateDismiss() {
        // The duration scales with how far the circle still has to grow to 1.5: at scale 0.5 it is
        // (1.5 - 0.5) × 300 = 300 ms, and at scale 1.0 it is 150 ms.
        int duration = (int) ((SCALE_ON_DISMISS - bgCircleImageView.getScaleY()) * DURATION_MS);
        ViewCompat
            .animate(bgCircleImageView)
            .setInterpolator(new AccelerateInterpolator())
            .setDuration(duration)
            .scaleX(SCALE_ON_DISMISS)
            .scaleY(SCALE_ON_DISMISS)
            .alpha(FULLY_TRANSPARENT)
            .withEndAction(new Runnable() {
                @Override
                public void run() {
                    // After the dismiss, the circle is made opaque again and set back to scale 0,
                    // so the next drag starts from hidden.
                    bgCircleImageView.setAlpha(FULLY_OPAQUE);
                    bgCircleImageView.setScaleX(FULLY_TRANSPARENT);
                    bgCircleImageView.setScaleY(FULLY_TRANSPARENT);
                }
            });
    }

    public void animateHide() {
        bgCircleImageView
            .animate()
            .setInterpolator(new DecelerateInterpolator())
            .setDuration(200)
            .scaleX(0.0f)
            .scaleY(0.0f);
    }

    private void applyScale(float scale) {
        bgCircleImageView.setScaleX(scale);
        bgCircleImageView.setScaleY(scale);
    }

    private static final float FULLY_TRANSPARENT = 0.0f;
    private static final float FULLY_OPAQUE = 1.0f;
    private static final float SCALE_ON_DISMISS = 1.5f;
    private static final int DURATION_MS = 300;
}
