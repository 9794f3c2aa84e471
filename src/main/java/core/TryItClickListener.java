package core;

import com.zentevio.activity.kidsmode.KidsModeFirstRunActivity;

/**
 * Kids mode's first run, "Try it" on the intro: skips the rest of the tour back to kids mode's home,
 * as "Next" does at its end.
 */
public class TryItClickListener extends NextClickListener {

    public TryItClickListener(KidsModeFirstRunActivity activity) {
        super(activity);
    }
}
