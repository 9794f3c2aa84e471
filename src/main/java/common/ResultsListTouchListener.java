package common;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Touching the results list hides the keyboard, so the whole list can be seen; the touch itself
 * goes on to the list.
 */
public class ResultsListTouchListener implements View.OnTouchListener {

    private final Activity activity;

    public ResultsListTouchListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (keyboard != null) {
            keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return false;
    }
}
