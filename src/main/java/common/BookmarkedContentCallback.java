package common;

import com.zentevio.content.ContentItem;
import com.zentevio.view.ContentSlideshow;

import java.util.List;

/** The bookmarked content arrived: the slideshow shows it; a failed load shows its error state. */
public class BookmarkedContentCallback extends LoadCallback<List<ContentItem>> {

    private final ContentSlideshow slideshow;

    public BookmarkedContentCallback(ContentSlideshow slideshow) {
        this.slideshow = slideshow;
    }

    @Override
    public void onSuccess(List<ContentItem> items) {
        slideshow.setContentList(items);
    }

    @Override
    public void onError(Exception error) {
        slideshow.setToErrorState();
    }
}
