/*
 * A panel button listener whose intent opens MyMusicActivity, reported with the given tracking
 * event.
 */
package common;

import android.content.Context;
import android.content.Intent;

import com.zentevio.mymusic.MyMusicActivity;
import com.zentevio.view.ButtonPanelView;

/** The panel's my library button: opens my music. */
public class MyLibraryClickListener extends PanelButtonClickListener {

    /**
     * The panel is not passed on; the superclass gets only the event, the context and the intent.
     */
    public MyLibraryClickListener(ButtonPanelView panel, TrackingEvent event, Context context) {
        super(event, context, new Intent(context, MyMusicActivity.class));
    }
}
