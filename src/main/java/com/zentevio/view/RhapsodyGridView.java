/*
 * A grid view whose column count comes from a custom styleable attribute, defaulting to 1, and
 * that remembers the count it was last given.
 */
package com.zentevio.view;

import com.zentevio.AppStyleables.AttrStyleable;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.GridView;

public class RhapsodyGridView extends GridView {
    private int numColumns;

    public RhapsodyGridView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RhapsodyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The first attribute of the styleable is the column count. The TypedArray is recycled
        // straight after, as the platform requires.
        TypedArray a = context.obtainStyledAttributes(attrs, AttrStyleable.RhapsodyGridViewStyleable, defStyleAttr, 0);
        setNumColumns(a.getInt(0, 1));
        a.recycle();
    }

    @Override
    public int getNumColumns() {
        // Returns the value last passed to setNumColumns, not any count the grid works out for
        // itself.
        return numColumns;
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        this.numColumns = numColumns;
    }
}
