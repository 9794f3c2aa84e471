package com.zentevio.view.decoration;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

import com.prirara.torraria.R;

/**
 * A thin line between the rows of a vertical list, drawn with the app's divider.
 */
public class ItemDividerDecoration extends DividerItemDecoration {

    public ItemDividerDecoration(Context context) {
        super(context, VERTICAL);
        setDrawable(context.getResources().getDrawable(R.drawable.generic_divider, context.getTheme()));
    }
}
