package common;

import android.view.View;

import com.zentevio.activity.OnboardingDownloadActivity;

/** The download onboarding's empty state (the member has no playlists to download): goes on into the app. */
public class EmptyStateAction implements View.OnClickListener {

    private final OnboardingDownloadActivity activity;

    public EmptyStateAction(OnboardingDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
