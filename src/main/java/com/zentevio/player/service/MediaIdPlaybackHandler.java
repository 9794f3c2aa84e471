/*
 * Encodes a playback request into a single media id string and decodes it back into a PlayContext.
 * buildMediaId joins the type name, start index, shuffle flag and, when a container is given, its
 * id and name, with DELIMITER between them. mediaIdToPlayContext splits on the same delimiter and
 * sends stations to the station factory path and every other type to the general one.
 */
package com.zentevio.player.service;

import androidx.annotation.Nullable;

import com.zentevio.player.playcontext.EmptyPlayContext;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContext.Type;
import com.zentevio.player.playcontext.PlayContextFactory;

import com.zentevio.content.ContentItem;
import com.zentevio.content.ContentStation;

/**
 * Reads and writes mediaId to contain data necessary for playback.
 */
public class MediaIdPlaybackHandler {

    /**
     * Also used as the split pattern; it holds no regex metacharacters. A container id or name
     * that contains it yields more than five tokens, which sends decoding to the default case.
     */
    private static final String DELIMITER = ":::";

    public static String buildMediaId(Type type) {
        return buildMediaId(type, false);
    }

    public static String buildMediaId(Type type, boolean isShuffleOn) {
        return buildMediaId(type, 0, null, isShuffleOn);
    }

    /**
     * Example: STATION, index 2, a container with id s1 and name Jazz, and shuffle on gives
     * STATION:::2:::true:::s1:::Jazz. Without a container only the first three fields are written.
     */
    public static String buildMediaId(
            Type type,
            int startTrackIndex,
            @Nullable ContentItem contentContainer,
            boolean isShuffleOn
    ) {
        StringBuilder builder = new StringBuilder();
        builder.append(type.name())
                .append(DELIMITER)
                .append(startTrackIndex)
                .append(DELIMITER)
                .append(isShuffleOn);
        if (contentContainer != null) {
            String contentId = contentContainer.getId();
            builder.append(DELIMITER).append(contentId);
            builder.append(DELIMITER).append(contentContainer.getName());
        }
        return builder.toString();
    }

    public static PlayContext mediaIdToPlayContext(@Nullable String mediaId) {
        if (mediaId == null) return EmptyPlayContext.INSTANCE;
        String[] tokens = mediaId.split(DELIMITER);
        String contentId = null;
        String contentName = null;
        boolean isShuffleOn = false;
        String contextString;

        // Each longer form also carries all fields of the shorter ones, so the cases fall through.
        switch (tokens.length) {
            case 5 : contentName = tokens[4];
            case 4: contentId = tokens[3];
            case 3: isShuffleOn = Boolean.parseBoolean(tokens[2]);
            // The second token must be a decimal integer, or parseInt throws NumberFormatException
            // out of this method.
            case 2: Integer.parseInt(tokens[1]);
            case 1: contextString = tokens[0];
                break;
            default: contextString = null;
        }

        Type contextType = Type.fromName(contextString);
        if (contextType == Type.STATION) {
            final ContentStation stationKey = new ContentStation(contentId, contentName, null, null);
            // Station ids do not pass the parsed shuffle flag on, and the station key carries only
            // the id and name.
            return PlayContextFactory.createStationPlayContext(stationKey, false);
        } else {
            return PlayContextFactory.create(contextType, contentId, contentName, isShuffleOn);
        }
    }
}
