/*
 * Shows the rate-the-app prompt: a header, a body and three text buttons, each with its own
 * listener for rating now, reminding later or dismissing. The content layout is installed through
 * the layout helper first, because every view lookup that follows depends on it. All texts come
 * from string resources set in code.
 */
package com.zentevio.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zentevio.R;

import common.RateAppListener;
import common.RemindLaterListener;
import common.DismissListener;

public class RateAppPromptActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutHelper().setContentLayout(R.layout.activity_md_rate_app_prompt);
        final TextView header = (TextView) findViewById(R.id.rating_header);
        header.setText(R.string.rate_header);
        final TextView body = (TextView) findViewById(R.id.rating_body);
        body.setText(R.string.rate_body);

        TextView rateNow = (TextView) findViewById(R.id.rate_now);
        rateNow.setText(R.string.rate_btn_rate_now);
        rateNow.setOnClickListener(new RateAppListener(this));
        TextView remindLater = (TextView) findViewById(R.id.remind_later);
        remindLater.setText(R.string.rate_btn_remind_later);
        remindLater.setOnClickListener(new RemindLaterListener(this));
        TextView noThanks = (TextView) findViewById(R.id.no_thanks);
        noThanks.setText(R.string.no_thanks);
        noThanks.setOnClickListener(new DismissListener(this));
    }

}
