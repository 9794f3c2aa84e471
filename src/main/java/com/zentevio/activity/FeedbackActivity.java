/*
 * Shows the feedback screen from its layout and gives it a back button.
 */
package com.zentevio.activity;

import android.os.Bundle;

public class FeedbackActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDelegate().setContentView(2130903390);
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }
}
