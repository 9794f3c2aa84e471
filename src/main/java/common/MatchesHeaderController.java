package common;

import android.app.Activity;

import com.zentevio.fragment.MyShazamMatchesFragment;
import com.zentevio.reporting.event.screen.Screen;

/**
 * The saved track matches' play header: Play and Shuffle, and an options button that opens the
 * matches' overflow menu.
 */
public class MatchesHeaderController extends HeaderController {

    public MatchesHeaderController(MyShazamMatchesFragment fragment, Activity activity, ContentSort<?> screen,
                                   SelectionProvider selectionProvider, Object player,
                                   ReceiverHelper receiverHelper, int startIndex, Screen trackingScreen) {
        super(activity, screen, selectionProvider, player, receiverHelper, startIndex, trackingScreen);
        setOptionsListener(view -> MyShazamMatchesFragment.openOverflowMenu(fragment, view));
    }
}
