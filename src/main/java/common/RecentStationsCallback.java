package common;

import com.zentevio.content.ContentItem;
import com.zentevio.content.ContentStation;
import com.zentevio.view.RecentRadioSlideshow;

import java.util.ArrayList;

/**
 * Shows the member's recent stations in the radio slideshow; a failed load shows its error state.
 */
public class RecentStationsCallback extends LoadCallback<PageResult<ContentStation>> {

    private final RecentRadioSlideshow slideshow;

    public RecentStationsCallback(RecentRadioSlideshow slideshow) {
        this.slideshow = slideshow;
    }

    @Override
    public void onSuccess(PageResult<ContentStation> result) {
        slideshow.setContentList(new ArrayList<ContentItem>(result.getItems()));
    }

    @Override
    public void onError(Exception error) {
        slideshow.setToErrorState();
    }
}
