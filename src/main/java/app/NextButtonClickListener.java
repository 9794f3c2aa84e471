/*
 * Hands a tap on the next button, with no checks of its own, straight to the picker activity's
 * onNextClicked.
 */
package app;

import android.view.View;

/** An onboarding step's next button. */
public class NextButtonClickListener implements View.OnClickListener {

    private final FavoritePickerActivity<?> activity;

    public NextButtonClickListener(FavoritePickerActivity<?> activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onNextClicked();
    }
}
