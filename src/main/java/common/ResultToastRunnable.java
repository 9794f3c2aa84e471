package common;

import android.content.Context;
import android.widget.Toast;

import com.zentevio.activity.RhapProtocolHandlerActivity;

/**
 * Tells the user that a setting changed by a deep link is done; a null message shows nothing.
 */
public class ResultToastRunnable implements Runnable {

    private final RhapProtocolHandlerActivity activity;
    private final Integer message;
    private final Context context;

    public ResultToastRunnable(RhapProtocolHandlerActivity activity, Integer message, Context context) {
        this.activity = activity;
        this.message = message;
        this.context = context;
    }

    @Override
    public void run() {
        if (message != null) {
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
