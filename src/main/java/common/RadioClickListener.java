/*
 * Passes the tracking event, the context and an intent for the radio home class up to the shared
 * panel button listener.
 */
package common;

import android.content.Context;
import android.content.Intent;

import com.zentevio.activity.radio.RadioHomeActivity;
import com.zentevio.view.ButtonPanelView;

/** The panel's radio button: opens the radio home. */
public class RadioClickListener extends PanelButtonClickListener {

    public RadioClickListener(ButtonPanelView panel, TrackingEvent event, Context context) {
        super(event, context, new Intent(context, RadioHomeActivity.class));
    }
}
