package com.zentevio.earprint.screens.hearingtest.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.core.content.ContextCompat;

import com.prirara.torraria.R;
import com.zentevio.earprint.screens.hearingtest.HearingTestResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a line out from the logo for each tone heard, the right ear's on the right and the left
 * ear's on the left, one angle per frequency; the tone playing now grows its own line.
 */
class FrequencyLineDrawer {

    static final int FREQUENCY_COUNT = 6;
    private static final int CHANNEL_LEFT = 0;

    private final HearingTestGeometry geometry;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<HearingTestResult> results = new ArrayList<>();
    private HearingTestResult current;
    private int currentLineSize;

    FrequencyLineDrawer(Context context, HearingTestGeometry geometry) {
        this.geometry = geometry;
        paint.setColor(ContextCompat.getColor(context, R.color.white));
        paint.setStrokeCap(Paint.Cap.ROUND);
        currentPaint.set(paint);
        currentPaint.setAlpha(160);
    }

    void setResults(List<HearingTestResult> results) {
        this.results = new ArrayList<>(results);
    }

    /** The tone playing now, whose line is drawn at the current size. */
    void setCurrent(HearingTestResult current) {
        this.current = current;
    }

    void setCurrentLineSize(int lineSize) {
        currentLineSize = lineSize;
    }

    void draw(Canvas canvas) {
        float width = geometry.toPixels(3);
        paint.setStrokeWidth(width);
        currentPaint.setStrokeWidth(width);
        for (HearingTestResult result : results) {
            drawLine(canvas, result, FrequencyLineMapper.of(result).lineSize, paint);
        }
        if (current != null) {
            drawLine(canvas, current, currentLineSize, currentPaint);
        }
    }

    private void drawLine(Canvas canvas, HearingTestResult result, int lineSize, Paint linePaint) {
        // Frequencies fan out over the ear's half, from top to bottom.
        double step = Math.PI / (FREQUENCY_COUNT + 1);
        double angle = -Math.PI / 2 + step * (result.frequencyIndex + 1);
        if (result.channel == CHANNEL_LEFT) {
            angle = Math.PI - angle;
        }
        float start = geometry.logoRadius + geometry.toPixels(4);
        float end = start + geometry.maxLineLength * lineSize / 100f;
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        canvas.drawLine(geometry.centerX + start * cos, geometry.centerY + start * sin,
                geometry.centerX + end * cos, geometry.centerY + end * sin, linePaint);
    }
}
