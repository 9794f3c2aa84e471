/*
 * A posted task that moves focus to the search field and then asks the input method to show the
 * keyboard for it.
 */
package o;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zentevio.fragment.SearchTermFragment;

/**
 * Gives the search field the focus and opens the keyboard on it.
 */
public class FocusRunnable implements Runnable {

    private final SearchTermFragment fragment;
    private final View field;

    public FocusRunnable(SearchTermFragment fragment, View field) {
        this.fragment = fragment;
        this.field = field;
    }

    @Override
    public void run() {
        // If the field refuses focus (hidden, disabled or not focusable), no keyboard is
        // requested, because showSoftInput targets the focused view.
        if (!field.requestFocus()) {
            return;
        }
        InputMethodManager keyboard = (InputMethodManager) field.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The system service can be null, and in that case only the focus moves.
        if (keyboard != null) {
            keyboard.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
