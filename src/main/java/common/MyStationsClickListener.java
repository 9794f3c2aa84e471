/*
 * A panel button listener whose intent opens MyStationsActivity, reported with the given tracking
 * event.
 */
package common;

import android.content.Context;
import android.content.Intent;

import com.zentevio.activity.radio.MyStationsActivity;
import com.zentevio.view.ButtonPanelView;

/** The panel's my stations button: opens the member's stations. */
public class MyStationsClickListener extends PanelButtonClickListener {

    /**
     * The panel is not passed on; the superclass gets only the event, the context and the intent
     * it starts.
     */
    public MyStationsClickListener(ButtonPanelView panel, TrackingEvent event, Context context) {
        super(event, context, new Intent(context, MyStationsActivity.class));
    }
}
