package common;

import android.app.Activity;

import com.zentevio.fragment.MyFavoritesFragment;
import com.zentevio.reporting.event.screen.Screen;

/**
 * The favourite tracks' play header: Play and Shuffle, and an options button that opens the
 * favourites' options menu (sort, remove).
 */
public class FavoritesHeader extends HeaderController {

    public FavoritesHeader(MyFavoritesFragment fragment, Activity activity, ContentSort<?> screen,
                           SelectionProvider selectionProvider, Object player, ReceiverHelper receiverHelper,
                           int startIndex, Screen trackingScreen) {
        super(activity, screen, selectionProvider, player, receiverHelper, startIndex, trackingScreen);
        setOptionsListener(view -> MyFavoritesFragment.showOptionsMenuFor(fragment, view));
    }
}
