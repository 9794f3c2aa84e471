package common;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * A button of a ButtonPanelView (the radio home's create station, my stations, history ...): a tap
 * reports the button's event, when it has one, and opens the button's screen.
 */
public class PanelButtonClickListener implements View.OnClickListener {

    private final TrackingEvent event;
    private final Context context;
    private final Intent intent;

    protected PanelButtonClickListener(TrackingEvent event, Context context, Intent intent) {
        this.event = event;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void onClick(View view) {
        if (event != null) {
            Analytics.trackEvent(event);
        }
        context.startActivity(intent);
    }
}
