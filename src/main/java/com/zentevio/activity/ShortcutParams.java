/*
 * Holds the six values a launcher shortcut is built from. The constructor takes them in field
 * order, each field is final, and each getter returns its value unchanged.
 */
package com.zentevio.activity;

/** What a launcher shortcut is made of: its content, title, icon and how it opens. */
public class ShortcutParams {

    private final String contentId;
    private final String contentTitle;
    private final ShortcutsActivity.ShortcutIconSource iconSource;
    private final boolean library;
    private final boolean offline;
    private final boolean drawPlayIcon;

    /**
     * Each argument is stored as given, with no null checks, so a caller that passes null gets
     * null back from the matching getter.
     */
    public ShortcutParams(String contentId, String contentTitle, ShortcutsActivity.ShortcutIconSource iconSource,
                          boolean library, boolean offline, boolean drawPlayIcon) {
        this.contentId = contentId;
        this.contentTitle = contentTitle;
        this.iconSource = iconSource;
        this.library = library;
        this.offline = offline;
        this.drawPlayIcon = drawPlayIcon;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public ShortcutsActivity.ShortcutIconSource getIconSource() {
        return iconSource;
    }

    public boolean isLibrary() {
        return library;
    }

    public boolean isOffline() {
        return offline;
    }

    public boolean isDrawPlayIcon() {
        return drawPlayIcon;
    }
}
