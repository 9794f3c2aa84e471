package core;

import android.view.View;
import android.widget.Button;

import com.zentevio.activity.kidsmode.KidsModeFirstRunActivity;

/**
 * Kids mode's first run, "Got it" on the intro: the intro fades out and the next page fades in.
 */
public class GotItClickListener implements View.OnClickListener {

    private final KidsModeFirstRunActivity activity;
    private final Button button;

    public GotItClickListener(KidsModeFirstRunActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        KidsModeFirstRunActivity.callFadeOutIntro(activity, button);
    }
}
