package common;

import android.app.Activity;
import android.view.View;

import com.zentevio.util.AppSettings;

/**
 * The rating prompt's "remind me later": closes the prompt and lets the home screen ask again on a
 * later visit (the prompt no longer counts as shown).
 */
public class RemindLaterListener implements View.OnClickListener {

    static final String KEY_RATE_PROMPT_SHOWN = "/Settings/RatePromptShown";

    private final Activity activity;

    public RemindLaterListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppSettings.remove(KEY_RATE_PROMPT_SHOWN);
        activity.finish();
    }
}
