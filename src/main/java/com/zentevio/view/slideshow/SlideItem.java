package com.zentevio.view.slideshow;

import com.zentevio.content.ContentItem;

/**
 * One slide of a content slideshow: the content it plays or opens, the line above and the line
 * below its picture.
 */
public class SlideItem {

    public final ContentItem content;
    public final String topText;
    public final String bottomText;

    public SlideItem(ContentItem content, String topText, String bottomText) {
        this.content = content;
        this.topText = topText;
        this.bottomText = bottomText;
    }
}
