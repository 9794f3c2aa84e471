/*
 * Frame holding an icon and a title label. The constructor inflates the layout, binds both views,
 * and then copies an optional title and icon resource from XML attributes. The view ids are
 * resolved through butterknife.R, while the layout comes from the app's own R class.
 */
package com.zentevio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.R;

import com.zentevio.AppStyleables;

public class LabeledIconBox extends FrameLayout {

    @BindView(R.id.icon)
    ImageView iconImageView;
    @BindView(R.id.title)
    TextView titleTv;

    public LabeledIconBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabeledIconBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(com.prirara.torraria.R.layout.labeled_icon_box, this);
        ButterKnife.bind(this);
        setup(attrs);
    }

    private void setup(AttributeSet attrs) {
        Context context = getContext();
        // With no AttributeSet there is nothing to read, so both views keep what the layout gives
        // them.
        if (attrs == null) {
            return;
        }

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                AppStyleables.AlarmSettingStyleable.LabeledIconBox, 0, 0);
        String title;
        int iconSrcResId;

        // Values are copied into locals inside try so that recycle runs in finally even if reading
        // fails, and the views are only touched after the array is released.
        try {
            // Index 1 holds the title, index 0 the icon resource
            title = typedArray.getString(1);
            iconSrcResId = typedArray.getResourceId(0, 0);
        } finally {
            typedArray.recycle();
        }

        // An empty or missing title and an icon id of 0 both count as unset and leave the layout's
        // defaults in place.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        if (iconSrcResId != 0) {
            iconImageView.setImageResource(iconSrcResId);
        }
    }
}
