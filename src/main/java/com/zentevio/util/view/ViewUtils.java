package com.zentevio.util.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Small view helpers the screens share: visibility, dp sizes, scrolling back to the top and the
 * toolbar and tab bar set-up.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** Shows the view, or removes it from the layout (GONE). A null view is left alone. */
    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static void setVisible(boolean visible, View... views) {
        for (View view : views) {
            setVisible(view, visible);
        }
    }

    public static void setViewsVisible(boolean visible, View... views) {
        setVisible(visible, views);
    }

    public static void setVisibleOrGone(View view, boolean visible) {
        setVisible(view, visible);
    }

    public static void showOrHide(View view, boolean visible) {
        setVisible(view, visible);
    }

    /** Shows the view, or hides it while it keeps its space (INVISIBLE). */
    public static void setVisibleOrInvisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /** Gives each view the visibility (VISIBLE, INVISIBLE or GONE); null views are skipped. */
    public static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    public static void setShown(View view, boolean shown) {
        setVisible(view, shown);
    }

    /** Shows the text, or hides the view when the text is empty. */
    public static void setTextOrHide(TextView view, CharSequence text) {
        view.setText(text);
        setVisible(view, text != null && text.length() > 0);
    }

    public static int getScreenWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(floatDpToPx(context.getResources(), dp));
    }

    public static int dpToPx(int dp) {
        return Math.round(floatDpToPx(dp));
    }

    public static float floatDpToPx(float dp) {
        return floatDpToPx(Resources.getSystem(), dp);
    }

    private static float floatDpToPx(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /** Scrolls a list to its first item, any other scrolling view to its top. */
    public static void scrollToTop(View view) {
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).scrollToPosition(0);
        } else if (view != null) {
            view.scrollTo(0, 0);
        }
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static void applyBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static View getParentView(View view) {
        ViewParent parent = view.getParent();
        return parent instanceof View ? (View) parent : null;
    }

    /** Shows the screen's toolbar; a screen without one passes null. */
    public static void setupToolbar(View toolbar) {
        setVisible(toolbar, true);
    }

    /** Shows the toolbar flat, without its shadow, above the screen's own background. */
    public static void styleToolbar(View toolbar) {
        setupToolbar(toolbar);
        removeElevation(toolbar);
    }

    public static void setupTabs(View tabs) {
        setVisible(tabs, true);
    }

    public static void removeElevation(View view) {
        if (view != null) {
            ViewCompat.setElevation(view, 0f);
        }
    }
}
