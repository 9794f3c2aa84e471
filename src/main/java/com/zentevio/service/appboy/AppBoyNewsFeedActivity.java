/*
 * Displays a screen whose whole content comes from the activity_app_boy_news_feed layout, set
 * after the base onCreate.
 */
package com.zentevio.service.appboy;

import android.os.Bundle;

import com.prirara.torraria.R;
import com.zentevio.activity.BaseActivity;

public class AppBoyNewsFeedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_boy_news_feed);
    }
}
