/*
 * A layout that crossfades its own background whenever a palette update arrives. Each update
 * builds a new drawable: a placeholder when the app-mode flag is set, or otherwise a two-color
 * gradient taken from the palette with the bound default colors as fallbacks. The old and new
 * drawables are wrapped in a TransitionDrawable that fades between them. The new drawable is kept
 * in a field so the next fade starts from it.
 */
package com.zentevio.player.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import butterknife.BindColor;
import butterknife.ButterKnife;

import com.zentevio.R;

import com.zentevio.util.dependencies.DependenciesManager;
import common.AppModeFlags;
import common.Palette;

public class PlayerRootLayout extends RelativeLayout implements Palette.PaletteListener {
    /**
     * Fade length in milliseconds passed to startTransition. It is static, so every instance
     * shares it.
     */
    private static int transitionDuration = 500;
    @BindColor(R.color.player_default_color1) int defaultColor1;
    @BindColor(R.color.player_default_color2) int defaultColor2;
    /**
     * Holds the plain drawable last faded in, not the TransitionDrawable, so each new fade starts
     * from a simple end state.
     */
    private Drawable currentBackground;
    private boolean isForMiniPlayer;

    public PlayerRootLayout(Context context) {
        this(context, null, 0);
    }

    public PlayerRootLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerRootLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fills defaultColor1 and defaultColor2 through the generated binder. This must happen
        // before any palette update reaches createGradientBackground.
        ButterKnife.bind(this);
    }

    @Override
    public void updateBackground(Palette palette) {
        transitionBackground(palette);
    }

    private void transitionBackground(Palette palette) {
        // On the first update this captures the background set from layout or code.
        if (currentBackground == null) {
            currentBackground = getBackground();
        }

        Drawable newBackground;
        if (AppModeFlags.isPlaceholderEnabled()) {
            newBackground = createPlaceholderBackground();
        } else {
            newBackground = createGradientBackground(palette);
        }

        // With no earlier background, the first fade runs from the new drawable to itself, so the
        // change shows at once.
        if (currentBackground == null) {
            currentBackground = newBackground;
        }

        TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{currentBackground, newBackground});
        setBackgroundDrawable(transitionDrawable);
        transitionDrawable.startTransition(transitionDuration);
        currentBackground = newBackground;
    }

    public Drawable createGradientBackground(Palette palette) {
        // The bound defaults are passed as the fallback arguments for the dominant and muted
        // palette colors.
        int color1 = palette.getDominantColor(defaultColor1);
        int color2 = palette.getMutedColor(defaultColor2);

        // BR_TL puts color1 at the bottom-right corner and blends it to color2 at the top-left.
        return new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{color1, color2});
    }

    private Drawable createPlaceholderBackground() {
        Resources resources = DependenciesManager.get().getResources();
        // The flag only takes effect if setIsForMiniPlayer runs before the update. The mini player
        // gets a solid color, and every other case gets the full drawable.
        if (isForMiniPlayer) {
            return new ColorDrawable(resources.getColor(R.color.valentine));
        } else {
            return resources.getDrawable(R.drawable.background_premier);
        }
    }

    public void setIsForMiniPlayer(boolean isForMiniPlayer) {
        this.isForMiniPlayer = isForMiniPlayer;
    }
}
