/*
 * Text view that reads up to four drawable resource ids from its XML attributes and shows them as
 * compound drawables around the text. The constructor reads the attributes, loads each non-zero id
 * as a drawable sized to its intrinsic bounds, and passes the four drawables to
 * setCompoundDrawables.
 */
package com.zentevio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.zentevio.AppStyleables;

public class TextViewWithIcon extends AppCompatTextView {

    public TextViewWithIcon(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewWithIcon(final Context context, final AttributeSet attrs,
                            final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(final Context context, final AttributeSet attributes) {
        // Without attributes, for example when built in code, no drawables are set.
        if (attributes != null) {
            TypedArray attributeArray = context.getTheme().obtainStyledAttributes(
                    attributes,
                    AppStyleables.AlarmSettingStyleable.TextViewWithIcon,
                    0, 0);
            setupCompoundDrawables(attributeArray);
            // Recycled once read, since the drawables have already been loaded.
            attributeArray.recycle();
        }
    }

    private void setupCompoundDrawables(TypedArray attributeArray) {
        // Index 0 is bottom, 1 start, 2 end and 3 top. A missing attribute yields 0, which
        // loadDrawable turns into no drawable.
        int start = attributeArray.getResourceId(1, 0);
        int end = attributeArray.getResourceId(2, 0);
        int top = attributeArray.getResourceId(3, 0);
        int bottom = attributeArray.getResourceId(0, 0);
        Drawable startDrawable = loadDrawable(start);
        Drawable endDrawable = loadDrawable(end);
        Drawable topDrawable = loadDrawable(top);
        Drawable bottomDrawable = loadDrawable(bottom);
        // setCompoundDrawables takes left, top, right, bottom and draws with each drawable's
        // existing bounds, which is why loadDrawable sets those bounds first.
        setCompoundDrawables(startDrawable, topDrawable, endDrawable, bottomDrawable);
    }

    private Drawable loadDrawable(final int drawableRes) {
        if (drawableRes != 0) {
            Drawable drawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(getContext(), drawableRes);
            if (drawable != null) {
                // Without bounds the drawable would have an empty rectangle and would not appear.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            return drawable;
        }
        return null;
    }
}
