/*
 * Builds a tap action event for a content item. The screen and the tapped element go to the
 * AmplitudeActionEvent constructor. The content type and the context-menu flag are then added as
 * attributes that hold their display strings.
 */
package com.zentevio.reporting.amplitude.events.content;

import com.zentevio.reporting.amplitude.events.AmplitudeActionEvent;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.amplitude.events.ReportedContentType;

public class ContentTapActionEvent extends AmplitudeActionEvent {

    public enum ReportedContextMenu {
        TRUE("True"),
        FALSE("False");

        ReportedContextMenu(String name) {
            this.name = name;
        }

        public final String name;
    }

    public ContentTapActionEvent(EventName screenName,
                                 String tapElement,
                                 ReportedContentType contentType,
                                 ReportedContextMenu contextMenu) {
        super(screenName, tapElement);

        // A null content type or context menu leaves that attribute out; no placeholder is
        // recorded.
        if (contentType != null) {
            addAttribute("contentType", contentType.name);
        }
        if (contextMenu != null) {
            addAttribute("contextMenu", contextMenu.name);
        }
    }
}
