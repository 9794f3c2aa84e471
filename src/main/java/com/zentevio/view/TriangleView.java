/*
 * Fills a downward-pointing triangle that spans the view, with its top edge along the full width
 * and its apex at bottom centre. The colour comes from the first styleable attribute and defaults
 * to white. It is read once in the constructor into fillPaint, while the path is rebuilt on every
 * draw from the current size.
 */
package com.zentevio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.zentevio.AppStyleables;

public class TriangleView extends View {

    private int fillColor;

    private Paint fillPaint;
    private Path trianglePath;

    public TriangleView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // Default used when no attributes are given.
        fillColor = Color.WHITE;
        readAttributes(context, attrs);
        initPaint();
    }

    public TriangleView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray attributes = context.getTheme().obtainStyledAttributes(
                    attrs,
                    AppStyleables.AlarmSettingStyleable.TriangleView,
                    0, 0);
            // Attribute index 0, falling back to white when it is not set.
            fillColor = attributes.getColor(0, Color.WHITE);
            attributes.recycle();
        }
    }

    private void initPaint() {
        fillPaint = new Paint();
        // fillColor is copied into the paint only here, so changing the field later does not
        // change the drawing.
        fillPaint.setColor(fillColor);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(getTrianglePath(), fillPaint);
    }

    private Path getTrianglePath() {
        // One Path object is reused across draws, and reset clears the previous outline before it
        // is redrawn.
        if (trianglePath == null) {
            trianglePath = new Path();
        } else {
            trianglePath.reset();
        }
        trianglePath.moveTo(0f, 0f);
        trianglePath.lineTo(getWidth(), 0f);
        // Integer division places the apex. A 40×20 view gives corners (0,0), (40,0) and (20,20);
        // a width of 41 also puts the apex at x 20.
        trianglePath.lineTo(getWidth() / 2, getHeight());
        trianglePath.lineTo(0f, 0f);
        trianglePath.close();
        return trianglePath;
    }
}
