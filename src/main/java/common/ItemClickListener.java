package common;

import android.view.View;

/**
 * A tap on an item of the radio tier home's scrollers (RadioPlusHomeActivity), the item named by its
 * content id and title: runs the item's own click (a station plays, a post opens).
 */
public class ItemClickListener implements View.OnClickListener {

    private final View.OnClickListener clickListener;

    public ItemClickListener(Object source, String id, String title, View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View view) {
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }
}
