package com.zentevio.reporting.amplitude.events;

/**
 * The content of an analytics event that EventLogger.log fills: the content played or tapped, its
 * type and artist, and the content (parent) it was played from.
 */
public class RecentDownloadsViewModel {

    final AmplitudeEvent event;

    RecentDownloadsViewModel(String eventName) {
        event = new AmplitudeEvent(eventName);
    }

    public RecentDownloadsViewModel contentId(String id) {
        return put("contentId", id);
    }

    public RecentDownloadsViewModel contentName(String name) {
        return put("contentName", name);
    }

    public RecentDownloadsViewModel contentType(ReportedContentType type) {
        return put("contentType", type.name);
    }

    public RecentDownloadsViewModel artistName(String name) {
        return put("artistName", name);
    }

    public RecentDownloadsViewModel parentId(String id) {
        return put("parentId", id);
    }

    public RecentDownloadsViewModel parentName(String name) {
        return put("parentName", name);
    }

    public RecentDownloadsViewModel parentType(ReportedContentType type) {
        return put("parentType", type.name);
    }

    private RecentDownloadsViewModel put(String key, String value) {
        if (value != null) {
            event.addAttribute(key, value);
        }
        return this;
    }
}
