package com.zentevio.earprint.screens.hearingtest.view;

import android.view.View;

/**
 * Where the hearing test view draws: its center, the logo's radius, the rings around the logo,
 * and the longest frequency line; in pixels, from the view's size.
 */
class HearingTestGeometry {

    static final int RING_COUNT = 3;

    int centerX;
    int centerY;
    int logoRadius;
    int outerRadius;
    int maxLineLength;
    private float density = 1f;

    void update(View view, int width, int height) {
        density = view.getResources().getDisplayMetrics().density;
        centerX = width / 2;
        centerY = height / 2;
        outerRadius = Math.min(width, height) / 2;
        logoRadius = Math.min(toPixels(32), outerRadius / 3);
        maxLineLength = Math.max(0, outerRadius - logoRadius);
    }

    /** The radius of ring i (0 is the innermost), evenly spaced between the logo and the edge. */
    int ringRadius(int i) {
        return logoRadius + (outerRadius - logoRadius) * (i + 1) / (RING_COUNT + 1);
    }

    int toPixels(int dp) {
        return Math.round(dp * density);
    }
}
