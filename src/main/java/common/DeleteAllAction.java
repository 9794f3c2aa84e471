package common;

import android.view.View;

import com.zentevio.fragment.MyShazamMatchesFragment;

/**
 * The track matches' options menu's first row (string 2131231554, "Sort" as the favourites' menu
 * shows the same row): the list is emptied and loaded anew in the service's order.
 */
public class DeleteAllAction implements View.OnClickListener {

    private final MyShazamMatchesFragment fragment;

    public DeleteAllAction(MyShazamMatchesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        MyShazamMatchesFragment.startOfflineMatchesLoad(fragment);
    }
}
