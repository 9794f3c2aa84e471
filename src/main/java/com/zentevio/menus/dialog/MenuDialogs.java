package com.zentevio.menus.dialog;

import android.content.Context;

import com.zentevio.content.ContentItem;

import common.Navigator;

/**
 * What a content list's row opens: the item on its own screen.
 */
public final class MenuDialogs {

    private MenuDialogs() {
    }

    /** Opens the album, playlist or artist on its screen, credited to the given source. */
    public static void openContent(Context context, ContentItem item, boolean isLibrary, String source) {
        Navigator.openContent(context, item.getId(), item.getName(), isLibrary, source, false);
    }
}
