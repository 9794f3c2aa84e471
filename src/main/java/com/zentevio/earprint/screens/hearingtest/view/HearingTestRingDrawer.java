/*
 * Keeps one radius per ring, evenly spaced between the logo and the view's edge, and strokes them
 * as thin translucent circles. The radii are copied from the shared geometry only in update(), so
 * update must follow every geometry change; until its first call, every radius is 0.
 */
package com.zentevio.earprint.screens.hearingtest.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.core.content.ContextCompat;

/** Draws the rings around the logo that the frequency lines are read against. */
class HearingTestRingDrawer {

    private final Context context;
    private final HearingTestGeometry geometry;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] radii = new int[HearingTestGeometry.RING_COUNT];

    HearingTestRingDrawer(Context context, HearingTestGeometry geometry) {
        this.context = context;
        this.geometry = geometry;
        paint.setStyle(Paint.Style.STROKE);
        paint.setAlpha(128);
    }

    void setColor(int colorRes) {
        paint.setColor(ContextCompat.getColor(context, colorRes));
        // The alpha is set again because setColor overwrites it with the resource color's own.
        paint.setAlpha(128);
    }

    /** The view's size changed: the rings follow the geometry. */
    void update() {
        paint.setStrokeWidth(geometry.toPixels(1));
        for (int i = 0; i < radii.length; i++) {
            radii[i] = geometry.ringRadius(i);
        }
    }

    void draw(Canvas canvas) {
        for (int radius : radii) {
            canvas.drawCircle(geometry.centerX, geometry.centerY, radius, paint);
        }
    }
}
