package common;

import android.view.View;

import com.zentevio.fragment.EditorialPostDetailFragment;

/**
 * The post page's read-more button: shows the page after the post's own.
 */
public class ReadMoreListener implements View.OnClickListener {

    private final EditorialPostDetailFragment fragment;

    public ReadMoreListener(EditorialPostDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (EditorialPostDetailFragment.listenerOf(fragment) != null) {
            EditorialPostDetailFragment.listenerOf(fragment).selectSecondTab();
        }
    }
}
