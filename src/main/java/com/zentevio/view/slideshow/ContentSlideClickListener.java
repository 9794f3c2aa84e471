package com.zentevio.view.slideshow;

import com.zentevio.content.ContentItem;

/** A slide of a content slideshow was tapped: its content plays or opens. */
public interface ContentSlideClickListener {

    void onContentSlideClicked(ContentItem item);
}
