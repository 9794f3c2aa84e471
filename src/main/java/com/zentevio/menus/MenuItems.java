package com.zentevio.menus;

import com.zentevio.content.ContentItem;
import com.zentevio.content.Track;

import java.util.ArrayList;
import java.util.List;

import common.ClickableListItem;
import common.TrackActions;

/**
 * The menu of one piece of content in a list row's "more" menu (a pending download's row): a
 * track's menu is its queue actions (TrackActions); other content has no items of its own here.
 */
public class MenuItems {

    private final ContentItem content;

    public MenuItems(ContentItem content) {
        this.content = content;
    }

    public List<ClickableListItem> build() {
        if (content instanceof Track) {
            return TrackActions.buildActions(null, (Track) content, 0, null, null, null, null, false, false, 0, null,
                    null, -1, false, false, false, false, false);
        }
        return new ArrayList<>();
    }
}
