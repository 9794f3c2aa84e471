/*
 * Shows the queue layout under the queue title and reports a queue screen view on every resume,
 * not only when the screen is created.
 */
package com.zentevio.activity;

import android.os.Bundle;

import com.zentevio.R;

import com.zentevio.reporting.event.screen.Screen;
import common.Analytics;

public class QueueActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_md_queue);
        setTitle(R.string.global_queue_screen_title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackScreen(Screen.QUEUE);
    }
}
