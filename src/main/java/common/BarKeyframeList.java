package common;

import android.view.View;

import java.util.ArrayList;

/**
 * The scaleY keyframes of an AnimatedBarsView's bars: one sequence of seven values per bar, each
 * bar out of step with the others so that they rise and fall like a level meter.
 */
public class BarKeyframeList extends ArrayList<float[]> {

    public BarKeyframeList(View barsView) {
        add(new float[]{0.3f, 0.9f, 0.5f, 1.0f, 0.4f, 0.8f, 0.3f});
        add(new float[]{0.8f, 0.4f, 1.0f, 0.3f, 0.9f, 0.5f, 0.8f});
        add(new float[]{0.5f, 1.0f, 0.3f, 0.7f, 0.4f, 1.0f, 0.5f});
        add(new float[]{1.0f, 0.5f, 0.8f, 0.4f, 0.7f, 0.3f, 1.0f});
    }
}
