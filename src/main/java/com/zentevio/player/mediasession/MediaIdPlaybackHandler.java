/*
 * Encodes a play context type, a start index, a downloaded flag and an optional content id and
 * name into one media id string, and decodes that string again when a media session client asks to
 * play it. MediaItemConverter calls buildMediaId while building browse items. playFromMediaId
 * splits the string back into its fields, reports a playback event, sets repeat-all and passes the
 * decoded values to the player content sequencer.
 */
package com.zentevio.player.mediasession;

import com.zentevio.content.ContentItem;
import com.zentevio.player.mediasession.events.AndroidAutoPlaybackEvent;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.player.sequencer.PlayerContentSequencer;
import com.zentevio.player.sequencer.Repeat;
import com.zentevio.player.sequencer.RepeatManager;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.util.dependencies.DependenciesManager;

public class MediaIdPlaybackHandler {

    private static final String DELIMITER = ":::";

    // Format: type:::index:::downloaded[:::contentId:::contentName]
    static String buildMediaId(PlayContext.Type contextType, int index, ContentItem item, boolean downloaded) {
        // Example: type PLAYLIST, index 0, not downloaded, and an item with id p.1 named Road give
        // PLAYLIST:::0:::false:::p.1:::Road. Without an item the id stops at PLAYLIST:::0:::false.
        String mediaId = contextType.name() + DELIMITER + index + DELIMITER + downloaded;
        if (item != null) {
            mediaId += DELIMITER + item.getId() + DELIMITER + item.getName();
        }
        return mediaId;
    }

    public static void playFromMediaId(String mediaId) {
        if (mediaId == null) {
            return;
        }
        // Shorter ids are accepted, and any field they lack keeps the default set below: index 0,
        // not downloaded, and no content id or title.
        final String[] mediaTokens = mediaId.split(DELIMITER);
        final int length = mediaTokens.length;
        String contextType = null;
        int index = 0;
        boolean downloaded = false;
        String contentTitle = null;
        String contentId = null;

        switch (length) {
            case 0:
                return;
            case 1:
                contextType = mediaTokens[0];
                break;
            case 2:
                contextType = mediaTokens[0];
                index = Integer.parseInt(mediaTokens[1]);
                break;
            case 3:
                contextType = mediaTokens[0];
                index = Integer.parseInt(mediaTokens[1]);
                downloaded = Boolean.parseBoolean(mediaTokens[2]);
                break;
            // Case 5 reads the title and then falls through into case 4 for the shared fields, so
            // a five-token id fills every value.
            case 5:
                contentTitle = mediaTokens[4];
            case 4:
                contextType = mediaTokens[0];
                index = Integer.parseInt(mediaTokens[1]);
                downloaded = Boolean.parseBoolean(mediaTokens[2]);
                contentId = mediaTokens[3];
                break;
        }

        final PlayContext.Type type = PlayContext.Type.fromName(contextType);
        DependenciesManager.get().getEventReporter().report(AndroidAutoPlaybackEvent.createForStandardPlayback(type));
        final PlayerContentSequencer contentSequencer = DependenciesManager.get().getPlayerContentSequencer();
        // Playback started this way always runs with repeat-all, replacing whatever repeat mode
        // was set before.
        RepeatManager.getInstance().setRepeatMode(Repeat.REPEAT_ALL);

        // Stations are played as radio from the content id alone, so the decoded index, downloaded
        // flag and title are not used for them.
        if (type == PlayContext.Type.STATION) {
            contentSequencer.playRadioInPlace(contentId);
            return;
        }

        contentSequencer.playInPlace(
                PlayContextFactory.create(type, contentId, contentTitle, downloaded),
                index,
                false,
                null,
                false,
                Screen.ANDROID_AUTO_OR_WEAR.screenName,
                null);
    }
}
