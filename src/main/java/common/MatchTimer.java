package common;

import android.app.Activity;
import android.os.CountDownTimer;

/**
 * How long a partner's track match request may take: when it runs out with the screen still open
 * (no answer, or no track named to search for), the screen closes.
 */
public class MatchTimer extends CountDownTimer {

    private final Activity activity;

    public MatchTimer(Activity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // the wait has no steps of its own: only its end matters
    }

    @Override
    public void onFinish() {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
