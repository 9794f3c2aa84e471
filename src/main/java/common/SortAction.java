package common;

import android.view.View;

import com.zentevio.fragment.MyFavoritesFragment;

/** The favourites' options menu's sort: the list is loaded anew in the service's order. */
public class SortAction implements View.OnClickListener {

    private final MyFavoritesFragment fragment;

    public SortAction(MyFavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        MyFavoritesFragment.startResetAdapter(fragment);
    }
}
