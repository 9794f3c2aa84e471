/*
 * Help and feedback screen. After the base layout helper sets the page layout, it fills a title, a
 * message and three link views with their strings. Each link gets its own click listener built
 * with this activity.
 */
package com.zentevio.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zentevio.R;

import o.FirstLinkClickListener;
import o.SecondLinkClickListener;
import o.ThirdLinkClickListener;

public class HelpAndFeedbackActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the findViewById calls below, which expect these views to be in this
        // layout.
        getLayoutHelper().setLayout(R.layout.help_and_feedback);

        TextView title = (TextView)findViewById(R.id.as_title);
        title.setText(R.string.as_title);
        TextView message = (TextView)findViewById(R.id.as_message);
        message.setText(R.string.as_message);

        TextView firstLink = (TextView)findViewById(R.id.as_first_link);
        firstLink.setText(R.string.as_first_link);
        firstLink.setOnClickListener(new FirstLinkClickListener(this));

        TextView secondLink = (TextView) findViewById(R.id.as_second_link);
        secondLink.setText(R.string.as_second_link);
        secondLink.setOnClickListener(new SecondLinkClickListener(this));

        TextView thirdLink = (TextView) findViewById(R.id.as_third_link);
        thirdLink.setText(R.string.as_third_link);
        thirdLink.setOnClickListener(new ThirdLinkClickListener(this));
    }
}
