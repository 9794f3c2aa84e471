package common;

import com.zentevio.activity.carmode.CarModeHomeActivity;

/** Car home's "bookmarks" tab: shows the bookmarked content's slideshow. */
public class BookmarksTabClickListener extends ReplayTabClickListener {

    public BookmarksTabClickListener(CarModeHomeActivity activity) {
        super(activity, CarModeHomeActivity.Tab.BOOKMARKED);
    }
}
