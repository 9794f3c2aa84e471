/*
 * Fills a translucent disc centered in the view and as wide as its shorter side, placed and sized
 * by the shared geometry, in a color that setColor reads from a resource.
 */
package com.zentevio.earprint.screens.hearingtest.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.core.content.ContextCompat;

/** Draws the faint disc behind the rings. */
class HearingTestBackgroundDrawer {

    private final Context context;
    private final HearingTestGeometry geometry;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    HearingTestBackgroundDrawer(Context context, HearingTestGeometry geometry) {
        this.context = context;
        this.geometry = geometry;
    }

    void setColor(int colorRes) {
        paint.setColor(ContextCompat.getColor(context, colorRes));
        // setColor replaces the alpha along with the color, so the 32-of-255 opacity has to come
        // after it.
        paint.setAlpha(32);
    }

    void draw(Canvas canvas) {
        canvas.drawCircle(geometry.centerX, geometry.centerY, geometry.outerRadius, paint);
    }
}
