package com.qualcomm.qce.allplay.clicksdk;

import com.prirara.torraria.R;
import android.content.Context;
import android.util.Log;

import com.qualcomm.qce.allplay.controllersdk.Error;
import com.qualcomm.qce.allplay.controllersdk.LoopMode;
import com.qualcomm.qce.allplay.controllersdk.MediaItem;
import com.qualcomm.qce.allplay.controllersdk.PlayerState;
import com.qualcomm.qce.allplay.controllersdk.Playlist;
import com.qualcomm.qce.allplay.controllersdk.ShuffleMode;

import java.util.ArrayList;
import java.util.List;

/** Class of static utility functions used within AllPlay Click SDK. */
class AllPlayUtils {
  /** Logger tag. */
  private static final String TAG = "AllPlayUtils";

  /** External source constants. */
  public static final String CONTENT_SOURCE_BLUETOOTH = "bluetooth";
  /** See {@link #CONTENT_SOURCE_BLUETOOTH}. */
  public static final String CONTENT_SOURCE_LINEIN = "linein";
  /** See {@link #CONTENT_SOURCE_LINEIN}. */
  public static final String CONTENT_SOURCE_LINEIN_DASH = "line-in";

  /**
   * Utility remaps play library Error to AllPlayError. If the Play error is not
   * Error.NONE then AllPlayPlayerRequestError event will be posted to
   * AllPlayPlayer.
   * 
   * @param playError The Play library error to remap.
   */
  static void checkError(final Error playError) {
    // Errors are only reported to the current player; with no player they are dropped.
    final AllPlayPlayer allPlayPlayer =
        AllPlayController.getInstance().getAllPlayPlayer();

    // If the AllPlayPlayer is invalid then don't report the error.
    if (allPlayPlayer != null) {
      // NONE means success, so no error callback is made.
      if (playError != Error.NONE) {
        // fromPlayToError maps NONE to UNKNOWN, which is why NONE must be filtered out before this
        // call.
        final AllPlayError allPlayError = fromPlayToError(playError);
        allPlayPlayer.onPlayerRequestError(allPlayError);
      }
    }
  }

  /**
   * Conversion function from Play Library LoopMode to AllPlayLoopMode.
   * 
   * @param loopMode Play Library LoopMode
   * @return AllPlay SDK LoopMode.
   * @see com.qualcomm.qce.allplay.clicksdk.AllPlayLoopMode
   */
  static AllPlayLoopMode fromPlayToLoopMode(final LoopMode loopMode) {
    AllPlayLoopMode allPlayLoopMode;

    // Switching on a null enum throws NullPointerException, so callers must pass a non-null mode.
    switch (loopMode) {
    case NONE:
      allPlayLoopMode = AllPlayLoopMode.NONE;
      break;
    case ALL:
      allPlayLoopMode = AllPlayLoopMode.ALL;
      break;
    case ONE:
      allPlayLoopMode = AllPlayLoopMode.ONE;
      break;
    // Reached only for library values not listed above; falls back to no looping.
    default:
      Log.e(TAG, "fromPlayToLoopMode() Unknown loopMode, using NONE");
      allPlayLoopMode = AllPlayLoopMode.NONE;
    }

    return allPlayLoopMode;
  }

  /**
   * Conversion function from AllPlayLoopMode to Play Library LoopMode.
   * 
   * @param loopMode AllPlayLoopMode
   * @return Play library LoopMode.
   * @see com.qualcomm.qce.allplay.clicksdk.AllPlayLoopMode
   */
  static LoopMode toPlayToLoop(final AllPlayLoopMode loopMode) {
    LoopMode playLoopMode;

    // Mirror of fromPlayToLoopMode; a null mode throws NullPointerException.
    switch (loopMode) {
    case NONE:
      playLoopMode = LoopMode.NONE;
      break;
    case ALL:
      playLoopMode = LoopMode.ALL;
      break;
    case ONE:
      playLoopMode = LoopMode.ONE;
      break;
    default:
      Log.e(TAG, "toPlayToLoop() Unknown loopMode, using NONE");
      playLoopMode = LoopMode.NONE;
    }

    return playLoopMode;
  }

  /**
   * Conversion function from Play Library ShuffleMode to AllPlayShuffleMode.
   * 
   * @param shuffleMode Play Library ShuffleMode
   * @return AllPlay SDK ShuffleMode.
   * @see com.qualcomm.qce.allplay.clicksdk.AllPlayShuffleMode
   */
  static AllPlayShuffleMode fromPlayToShuffleMode(
      final ShuffleMode shuffleMode) {
    AllPlayShuffleMode allPlayShuffleMode;

    // A null shuffle mode throws NullPointerException here.
    switch (shuffleMode) {
    case SHUFFLE:
      allPlayShuffleMode = AllPlayShuffleMode.SHUFFLE;
      break;
    case LINEAR:
      allPlayShuffleMode = AllPlayShuffleMode.LINEAR;
      break;
    default:
      Log.e(TAG, "fromPlayToShuffleMode() Unknown shuffleMode, using LINEAR");
      allPlayShuffleMode = AllPlayShuffleMode.LINEAR;
    }

    return allPlayShuffleMode;
  }

  /**
   * Conversion function from AllPlayShuffleMode to Play Library ShuffleMode.
   * Unknown modes map to LINEAR.
   * 
   * @param shuffleMode AllPlayShuffleMode
   * @return Play Library ShuffleMode.
   * @see com.qualcomm.qce.allplay.clicksdk.AllPlayShuffleMode
   */
  static ShuffleMode toPlayToShuffle(final AllPlayShuffleMode shuffleMode) {
    ShuffleMode playShuffleMode;

    // A null shuffle mode throws NullPointerException here.
    switch (shuffleMode) {
    case SHUFFLE:
      playShuffleMode = ShuffleMode.SHUFFLE;
      break;
    case LINEAR:
      playShuffleMode = ShuffleMode.LINEAR;
      break;
    default:
      Log.e(TAG, "toPlayToShuffle() Unknown shuffleMode, using LINEAR");
      playShuffleMode = ShuffleMode.LINEAR;
    }

    return playShuffleMode;
  }

  /**
   * Conversion function from Play Library PlayerState to AllPlayPlayerState.
   * <p>
   * <b>Note: TRANSITIONING is mapped to BUFFERING.</b>
   * 
   * @param playerState Play Library PlayerState
   * @return AllPlayPlayerState
   * @see com.qualcomm.qce.allplay.clicksdk.AllPlayPlayerState
   */
  static AllPlayPlayerState fromPlayToPlayState(final PlayerState playerState) {
    AllPlayPlayerState allPlayPlayerState;
    switch (playerState) {
    case STOPPED:
      allPlayPlayerState = AllPlayPlayerState.STOPPED;
      break;
    case PLAYING:
      allPlayPlayerState = AllPlayPlayerState.PLAYING;
      break;
    case PAUSED:
      allPlayPlayerState = AllPlayPlayerState.PAUSED;
      break;
    case BUFFERING:
      allPlayPlayerState = AllPlayPlayerState.BUFFERING;
      break;
    // The SDK has no transitioning state, so it is reported as BUFFERING.
    case TRANSITIONING:
      allPlayPlayerState = AllPlayPlayerState.BUFFERING;
      break;
    default:
      // Unlisted states are reported as STOPPED so callers always get a valid value.
      allPlayPlayerState = AllPlayPlayerState.STOPPED;
      Log.e(TAG, "fromPlayToPlayState() Unknown playerState, using STOPPED");
    }
    return allPlayPlayerState;
  }

  /**
   * Conversion function from Play Library Error to AllPlayError.
   * 
   * @param playError Play Library Error
   * @return AllPlayError
   * @see com.qualcomm.qce.allplay.clicksdk.AllPlayError
   */
  static AllPlayError fromPlayToError(final Error playError) {
    AllPlayError allPlayError;
    // A null error throws NullPointerException here.
    switch (playError) {
    case REQUEST:
      allPlayError = AllPlayError.REQUEST;
      break;
    case NETWORK:
      allPlayError = AllPlayError.NETWORK;
      break;
    case FORMAT:
      allPlayError = AllPlayError.FORMAT;
      break;
    case STREAM:
      allPlayError = AllPlayError.STREAM;
      break;
    case AUTHENTICATION:
      allPlayError = AllPlayError.AUTHENTICATION;
      break;
    case MEDIA_RULES_ENGINE:
      allPlayError = AllPlayError.MEDIA_RULES_ENGINE;
      break;

      // Player went offline or lost connection.
    case INVALID_OBJECT:
      allPlayError = AllPlayError.PLAYER_OFFLINE;
      break;
    case VOLUME_DISABLED:
      allPlayError = AllPlayError.VOLUME_DISABLED;
      break;
    // Any unlisted error, including NONE, becomes UNKNOWN.
    default:
      allPlayError = AllPlayError.UNKNOWN;
    }
    return allPlayError;
  }

  /**
   * Conversion function from Play Library Playlist with media list to
   * AllPlayPlaylist.
   * 
   * @param playlist Play Library Playlist
   * @param mediaItems Play Library MediaItem list corresponding to playlist
   * @return AllPlayPlaylist, or null if playlist is null
   * @see com.qualcomm.qce.allplay.clicksdk.AllPlayPlaylist
   */
  static AllPlayPlaylist fromPlayToPlaylist(final Playlist playlist,
      final List<MediaItem> mediaItems) {
    AllPlayPlaylist allPlaylist = null;
    // A null playlist returns null; a null item list still gives an empty playlist carrying the
    // user data.
    if (playlist != null) {
      final List<AllPlayMediaItem> mediaItemList =
          new ArrayList<AllPlayMediaItem>();
      AllPlayMediaItem allPlayMediaItem;
      if (mediaItems != null) {
        for (final MediaItem mediaItem : mediaItems) {
          // Null entries are skipped, so indices can shift: [a, null, b] gives size 2 with b at
          // index 1.
          if (mediaItem != null) {
            allPlayMediaItem = new AllPlayMediaItem(mediaItem);
            mediaItemList.add(allPlayMediaItem);
          }
        }
      }
      allPlaylist = new AllPlayPlaylist(mediaItemList);
      // The user data is carried over so the playlist can be matched back to the one that was
      // sent.
      allPlaylist.setUserData(playlist.getUserData());
    }
    return allPlaylist;
  }

  /**
   * Utility function to return list of Play MediaItems from an
   * AllPlayMediaItems.
   * 
   * @param mediaItems AllPlayMediaItem list
   * @return List of the Play Library MediaItems
   */
  static List<MediaItem> getMediaItemList(
      final List<AllPlayMediaItem> mediaItems) {
    final List<MediaItem> mediaItemList = new ArrayList<MediaItem>();
    AllPlayMediaItem allPlayMediaItem;
    // mediaItems must be non-null. Entries that are null or have no MediaItem are dropped, so the
    // result can be shorter than the input.
    for (int i = 0; i < mediaItems.size(); i++) {
      allPlayMediaItem = mediaItems.get(i);
      if (allPlayMediaItem != null) {
        final MediaItem mediaItem = allPlayMediaItem.getMediaItem();
        if (mediaItem != null) {
          mediaItemList.add(mediaItem);
        }
      }
    }

    return mediaItemList;
  }

  /**
   * Convert an external source value, as passed on by the AllPlay library Helps
   * converting from important contentSource library values to displayable
   * strings
   * 
   * @param contentSource The external source
   * @param context Android context
   * @return The display name
   */
  static String getExternalSourceDisplayName(final String contentSource,
      final Context context) {
    // Unknown sources fall back to the raw value; contentSource must be non-null.
    String contentSourceDisplayName = contentSource;

    // Bluetooth source
    if (contentSource.equalsIgnoreCase(CONTENT_SOURCE_BLUETOOTH)) {
      contentSourceDisplayName =
          context.getString(R.string.dialog_interruptible_source_bluetooth);
    }

    // Line-in source
    else if (contentSource.equalsIgnoreCase(CONTENT_SOURCE_LINEIN)
        || contentSource.equalsIgnoreCase(CONTENT_SOURCE_LINEIN_DASH)) {
      contentSourceDisplayName =
          context.getString(R.string.dialog_interruptible_source_linein);
    }

    return contentSourceDisplayName;
  }
}
