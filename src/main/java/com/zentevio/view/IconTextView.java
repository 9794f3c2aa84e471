/*
 * Text view that draws with a symbol font from the app's assets. The typeface is cached in a
 * static field, so the asset is loaded the first time and shared by every later instance.
 */
package com.zentevio.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class IconTextView extends AppCompatTextView {

    private static Typeface typeface;

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    private void applyTypeface() {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/RhapsodySymbol.ttf");
        }
        setTypeface(typeface);
        setIncludeFontPadding(false);
    }

}
