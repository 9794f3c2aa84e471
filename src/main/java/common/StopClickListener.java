package common;

import android.view.View;

import com.zentevio.activity.AnimationTestActivity;

/**
 * The animation test screen's stop button: the bars stop at their last key frame.
 */
public class StopClickListener implements View.OnClickListener {

    private final AnimationTestActivity activity;

    public StopClickListener(AnimationTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnimationTestActivity.getBarsView(activity).stopAnimations();
    }
}
