package textview;

import android.view.View;
import android.widget.TextView;

public final class TextViewUtils {

    private TextViewUtils() {
    }

    /** Sets the text and hides the view when the text is null or empty. */
    public static void setText(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
