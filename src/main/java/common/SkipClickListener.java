package common;

import android.view.View;

import com.zentevio.activity.OnboardingDownloadActivity;

/** The download onboarding's skip: goes on without downloading anything. */
public class SkipClickListener implements View.OnClickListener {

    private final OnboardingDownloadActivity activity;

    public SkipClickListener(OnboardingDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
