package o;

import com.zentevio.playlistlounge.TagDetailsActivity;
import com.zentevio.view.TagLayout;

import common.Analytics;

/** Reports that the member opened or closed the full list of a tag's sub-tags. */
public class TagExpandListener implements TagLayout.OnExpandCollapseListener {

    private final TagDetailsActivity activity;

    public TagExpandListener(TagDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onExpandCollapse() {
        Analytics.track(TagDetailsActivity.TagSection.MORE_TAGS.analyticsEvent);
    }
}
