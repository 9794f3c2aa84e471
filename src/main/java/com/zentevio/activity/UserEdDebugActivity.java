package com.zentevio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zentevio.R;

import com.zentevio.util.usereducation.UserEdMessageType;

/**
 * Debug screen listing each user education message with its key and viewed state, below a button
 * that resets the message records.
 */
public class UserEdDebugActivity extends BaseActivity {
    @Bind({2131689707})
    LinearLayout root;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_ed_debug);
        // Binding must follow setContentView, since root is looked up in the inflated layout.
        ButterKnife.bind(this);
        setTitle("User Ed Debug");
        Button clear = new Button(this);
        clear.setText("Reset All Message Records");
        clear.setTextColor(getResources().getColor(2131558652));
        clear.setBackgroundResource(R.drawable.rounded_button_2);
        clear.setOnClickListener(view -> getUserEdManager().resetAll());
        this.root.addView(clear);
        for (UserEdMessageType message : UserEdMessageType.values()) {
            TextView textView = new TextView(this);
            textView.setTextColor(getResources().getColor(R.color.grey_light));
            StringBuilder text = new StringBuilder();
            // The viewed state is read once at creation, so the text is not rebuilt by this code
            // after a reset.
            text.append(message.id).append(getUserEdManager().hasViewed(message.id) ? ", VIEWED." : ", NOT viewed.");
            textView.setText(text.toString());
            textView.setPadding(50, 20, 50, 0);
            this.root.addView(textView);
            View v = getLayoutInflater().inflate(R.layout.ed_message_view, null);
            // The view is inflated without a parent, so its params are set here.
            v.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            // Invisible rather than gone, so the close button still takes up its space.
            v.findViewById(R.id.close_button).setVisibility(View.INVISIBLE);
            ((TextView) v.findViewById(R.id.message_text)).setText(message.messageStringResId);
            this.root.addView(v);
        }
    }
}
