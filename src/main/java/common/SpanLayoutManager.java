package common;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The home grid's layout manager: a vertical grid of spanCount columns.
 */
public class SpanLayoutManager extends GridLayoutManager {

    public SpanLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
