/*
 * Handles the start tap on the welcome screen by reporting a next move from that screen and then
 * opening the genre picker.
 */
package app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zentevio.onboarding.activity.PickFavoriteGenresActivity;

/**
 * The welcome screen's start button: goes on to picking favorite genres.
 */
public class GetStartedClickListener implements View.OnClickListener {

    private final Activity activity;

    public GetStartedClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The welcome activity is not finished here, so it stays behind the genre picker.
        EventLogger.trackNavigation(ScreenName.ONBOARDING_WELCOME, EventLogger.Action.NEXT);
        activity.startActivity(new Intent(activity, PickFavoriteGenresActivity.class));
    }
}
