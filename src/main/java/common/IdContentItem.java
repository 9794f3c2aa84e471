package common;

import com.zentevio.content.ContentItem;

/**
 * Content known only by its id, to find the item of that id in a list
 * (ContentListFragment.removeContentWithId).
 */
public class IdContentItem extends ContentItem {

    public IdContentItem(String id) {
        super(id, null);
    }
}
