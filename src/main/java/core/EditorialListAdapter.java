package core;

import android.app.Activity;

import common.KidsListAdapter;

/** Kids home's editorial list: the content of the post shown, in the kids list's rows. */
public class EditorialListAdapter extends KidsListAdapter {

    public EditorialListAdapter(Activity activity) {
        super(activity);
    }
}
