package common;

import com.zentevio.content.ContentItem;
import com.zentevio.content.ContentStation;
import com.zentevio.view.ContentSlideshow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The slideshow's stations, loaded in full: each takes its item's place (found by id), then the
 * slideshow shows the list; a failed load shows the slideshow's error page.
 */
public class StationsLoadedCallback extends LoadCallback<PageResult<ContentStation>> {

    private final ContentSlideshow slideshow;
    private final List<ContentItem> items;
    private final Map<String, Integer> idIndex;

    public StationsLoadedCallback(ContentSlideshow slideshow, List<ContentItem> items, Map<String, Integer> idIndex) {
        this.slideshow = slideshow;
        this.items = items;
        this.idIndex = idIndex;
    }

    @Override
    public void onSuccess(PageResult<ContentStation> result) {
        List<ContentItem> shown = new ArrayList<>(items);
        for (ContentStation station : result.getItems()) {
            Integer index = idIndex.get(station.getId());
            if (index != null) {
                shown.set(index, station);
            }
        }
        slideshow.displayContent(shown);
    }

    @Override
    public void onError(Exception error) {
        slideshow.setToErrorState();
    }
}
