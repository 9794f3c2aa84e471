/*
 * A TextView that uses a symbol font from the app assets when its font attribute resolves to the
 * default font resource id, and that can add extra entries to its drawable state. The typeface is
 * kept in a static field, so the first view that needs it loads the asset and every later view
 * reuses it. Only the constructors that take an AttributeSet apply the font.
 */
package com.zentevio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import com.prirara.torraria.R;

public class RhapsodyTextView extends TextView {

    /**
     * Shared by all instances and never reset; initTypeface fills it on first need.
     */
    private static Typeface symbolTypeface = null;
    private List<Integer> extraDrawableStates = new LinkedList<Integer>();

    public RhapsodyTextView(Context context) {
        super(context);
    }

    public RhapsodyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface(context, attrs);
    }

    public RhapsodyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTypeface(context, attrs);
    }

    private void initTypeface(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RhapsodyTextView);
        // An absent attribute returns the default id, so leaving the attribute unset also selects
        // the symbol font.
        int typefaceRes = a.getResourceId(0, 2131689486);
        if (typefaceRes == 2131689486) {
            if (symbolTypeface == null) {
                symbolTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/RhapsodySymbol.ttf");
            }
            setTypeface(symbolTypeface);
            // Drops the extra top and bottom font padding so the glyph fits closely in its bounds.
            setIncludeFontPadding(false);
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // overrides original method of TextView.
        // returns a custom drawableState.
        if (extraDrawableStates == null || extraDrawableStates.size() == 0) {
            return super.onCreateDrawableState(extraSpace);
        } else {
            // Reserves room for the extra states so mergeDrawableStates has slots to append them
            // into; two extra states reserve two more slots.
            final int[] drawableState = super.onCreateDrawableState(extraSpace + extraDrawableStates.size());
            int[] extraDrawableStatesArr = new int[extraDrawableStates.size()];

            for (int i = 0; i < extraDrawableStates.size(); i++) {
                extraDrawableStatesArr[i] = extraDrawableStates.get(i);
            }
            mergeDrawableStates(drawableState, extraDrawableStatesArr);
            return drawableState;
        }
    }
}
