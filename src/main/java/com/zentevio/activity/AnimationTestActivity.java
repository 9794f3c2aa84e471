/*
 * Loads the test layout, keeps its AnimatedBarsView and wires the start and stop buttons to
 * listeners that are given this activity. The private view is exposed through a static getter that
 * takes the activity instance.
 */
package com.zentevio.activity;

import android.app.Activity;
import android.os.Bundle;

import com.zentevio.R;
import com.zentevio.view.AnimatedBarsView;

import common.StartClickListener;
import common.StopClickListener;

/**
 * Activity to test out the AnimatedBarsView animation.
 */

public class AnimationTestActivity extends Activity {

    private AnimatedBarsView barsView;

    /**
     * Returns null if called before onCreate has found the view.
     */
    public static AnimatedBarsView getBarsView(AnimationTestActivity activity) {
        return activity.barsView;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animation_test);
        barsView = (AnimatedBarsView) findViewById(R.id.bars_animation);
        setupClickListeners();
    }

    private void setupClickListeners() {
        findViewById(R.id.start_animation).setOnClickListener(new StartClickListener(this));
        findViewById(R.id.stop_animation).setOnClickListener(new StopClickListener(this));
    }
}
