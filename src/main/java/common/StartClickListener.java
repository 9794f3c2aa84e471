package common;

import android.view.View;

import com.zentevio.activity.AnimationTestActivity;

/**
 * The animation test screen's start button: the bars start moving.
 */
public class StartClickListener implements View.OnClickListener {

    private final AnimationTestActivity activity;

    public StartClickListener(AnimationTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnimationTestActivity.getBarsView(activity).startAnimations();
    }
}
