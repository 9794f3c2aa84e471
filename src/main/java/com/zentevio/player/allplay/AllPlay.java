/*
 * Tracks whether AllPlay is available and which AllPlay player is selected, and builds AllPlay
 * stream info for a list of tracks or for a single radio stream. getPlayer and forceDisconnect act
 * only when the availability flag is set, so both setAllPlayAvailability and setPlayerSelected
 * must be called before the player is used. Each stream URL is a mediavine URI that carries the
 * encoded server root, a media or vine id, and the encoded session id. getTrackId reads a track id
 * back out of such a URL. Static helpers map the app's repeat, shuffle and player-state values to
 * and from the SDK's enums.
 */
package com.zentevio.player.allplay;

import android.content.Context;

import com.qualcomm.qce.allplay.clicksdk.AllPlayLoopMode;
import com.qualcomm.qce.allplay.clicksdk.AllPlayMediaItem;
import com.qualcomm.qce.allplay.clicksdk.AllPlayPlayer;
import com.qualcomm.qce.allplay.clicksdk.AllPlayPlayerState;
import com.qualcomm.qce.allplay.clicksdk.AllPlayPlaylist;
import com.qualcomm.qce.allplay.clicksdk.AllPlayShuffleMode;
import com.qualcomm.qce.allplay.clicksdk.AllPlayStreamInfo;
import com.zentevio.net.ServerEnvironment;
import com.zentevio.player.sequencer.Repeat;
import com.zentevio.player.playcontext.AbstractPlayContext;
import com.zentevio.player.playcontext.PlayContext;

import java.net.URLEncoder;
import java.util.List;

import com.zentevio.RhapsodyApplication;
import com.zentevio.content.ContentIdType;
import common.DownloadLocationPrefs;
import com.zentevio.util.Logger;
import com.zentevio.content.Track;

public class AllPlay {

	private static final String TAG = Logger.getTag();
	
	public static boolean shouldLookForAllPlay() {
		RhapsodyApplication ac = RhapsodyApplication.getInstance();
		return DownloadLocationPrefs.isAllPlayEnabled( ac );
	}

	public static final String SETTING_BOOLEAN_DONTSHOW_LARGE_PLAYLIST_DIALOG = "com.prirara.player.allplay.SETTING_BOOLEAN_DONTSHOW_LARGE_PLAYLIST_DIALOG";
	public static final String INTENT_ACTION_AVAILABLILITY_CHANGED = "com.prirara.player.allplay.INTENT_ACTION_AVAILABLILITY_CHANGED";

	public static final int MAX_NUM_TRACKS = 200;

	private boolean cAllPlayIsAvailable = false;
	private AllPlayPlayer cAllPlayPlayer = null;

	public boolean isAllPlayAvailable() {
		return cAllPlayIsAvailable;
	}

	public void setAllPlayAvailability( final boolean pAvailable ) {
		cAllPlayIsAvailable = pAvailable;
	}

	public void setPlayerSelected( final AllPlayPlayer pPlayer ) {
		cAllPlayPlayer = pPlayer;
	}

	public AllPlayPlayer getPlayer() {
	    // A selected player is hidden, and null is returned, while availability is false.
	    if (cAllPlayIsAvailable) {
            return cAllPlayPlayer;
	    } else {
	        return null;
	    }
	}

	/**
	 * Forces the player to disconnect
	 */
	public void forceDisconnect() {
		// Both a selected player and the availability flag are required, so this does nothing
		// until both have been set.
		if (cAllPlayPlayer != null && cAllPlayIsAvailable) {
			cAllPlayPlayer.disconnect();
		}
	}

	/**
	 * Converts a list of Track objects into the playlist format required by AllPlay
	 */
	public AllPlayStreamInfo getStreamInfo( Context context, PlayContext playContext, List<Track> pPlayTracks, int index, AllPlayLoopMode repeat, AllPlayShuffleMode shuffleMode, int position, boolean startPlaying) {

		// The selected player's existing playlist is cleared and then filled again rather than
		// replaced, so a player must already be selected or this line fails.
		AllPlayPlaylist aplaylist = cAllPlayPlayer.getPlaylist();
		if (aplaylist != null) {
			aplaylist.clear();
		}

		String serverString = ServerEnvironment.getMediaVineBaseUrl(context);
		String sessionString = DownloadLocationPrefs.getSessionId(context);

		for( Track trackView : pPlayTracks ) {
			// Create item id
			String itemId = trackView.getKey();

			// Create streamUrl
			StringBuilder sb = new StringBuilder();
			sb.append( "mediavine://media" )
				.append( "?serverRoot=" ).append( URLEncoder.encode( serverString ) )
				.append( "&media=" ).append( trackView.getId() )
				.append( "&session=" ).append( URLEncoder.encode( sessionString ) );

			// allply playlist
			String url = sb.toString();
			// the session id is kept out of the log
			Logger.debug(TAG, "Stream URL is: " + url.replaceAll("&session=[^&]*", "&session=<hidden>"));
			// When the player had no playlist, the first track creates one and later tracks are
			// appended to it. With an empty track list and no existing playlist, the stream info
			// gets a null playlist.
			if( aplaylist == null ) {
				aplaylist = new AllPlayPlaylist( new AllPlayMediaItem( url, itemId ) );
			} else {
				aplaylist.addItem( new AllPlayMediaItem( url, itemId ) );
			}
		}

		// attach play context
		if( aplaylist != null ) {
			// Stores the serialized play context in the playlist, so the context travels with what
			// is sent to the player.
			aplaylist.setUserData( AbstractPlayContext.packageToString( playContext ) );
		}

		// adjust start index
		int startIndex = index;
		// An index of -1 means no track was chosen. Linear playback then starts at 0, and shuffle
		// starts at a random index below the track count. For example, 10 tracks and a random
		// value of 0.37 give index 3.
		if( startIndex == -1 ) {
			if (shuffleMode == AllPlayShuffleMode.LINEAR) {
			    startIndex = 0;
			} else {
	            // pick a random starting index
	            startIndex = (int) (pPlayTracks.size() * Math.random());
			}
		}

		return new AllPlayStreamInfo( aplaylist, startIndex, position, startPlaying, repeat, shuffleMode );
	}

    public static AllPlayStreamInfo getStreamInfoForRadio(Context context, String displayName, String vineId, int position, boolean startPlaying) {
        String serverString = ServerEnvironment.getMediaVineBaseUrl(context);
        String sessionString = DownloadLocationPrefs.getSessionId(context);

        String itemId = displayName;
        StringBuilder sb = new StringBuilder();
        sb.append( "mediavine://vine" )
            .append( "?serverRoot=" ).append( URLEncoder.encode( serverString ) )
            .append( "&vine=" ).append(vineId)
            .append( "&session=" ).append( URLEncoder.encode( sessionString ) );

        // allplay playlist
        AllPlayPlaylist aplaylist;
        String url = sb.toString();
        aplaylist = new AllPlayPlaylist( new AllPlayMediaItem( url, itemId ) );
        // the session id is kept out of the log
        Logger.debug( TAG, "Stream URL is: " + url.replaceAll("&session=[^&]*", "&session=<hidden>") );

        // For radio, the user data is the vine id rather than a serialized play context.
        aplaylist.setUserData(vineId);

        // The radio stream is a one-item playlist that starts at index 0, loops all and plays
        // linearly.
        return new AllPlayStreamInfo( aplaylist, 0, position, startPlaying, AllPlayLoopMode.ALL, AllPlayShuffleMode.LINEAR );
    }

	/**
	 * Gets the track id from the stream url of the given media item.  Returns null if
	 * the id is not valid.
	 */
	public static String getTrackId( final AllPlayMediaItem pItem ) {
		if( pItem == null ) return null;

		// get url
		String url = pItem.getStreamUrl();
		if( url == null	) return url;
		// A URL that is already a track id is returned unchanged.
		if( ContentIdType.isOfType( url, ContentIdType.TRACK ) ) return url;

		// url can be a full url
		String track = url.replaceAll("(?i).*media=(Tra.[0-9]*).*", "$1");
		if( ContentIdType.isOfType( track, ContentIdType.TRACK ) ) return track;

		// failed to get track id
		return null;
	}

	public static AllPlayLoopMode getAllPlayLoopMode(final Repeat repeat) {
		switch (repeat) {
			case REPEAT_ALL:
			    return AllPlayLoopMode.ALL;
			case REPEAT_ONE:
			    return AllPlayLoopMode.ONE;
		}
		// Any Repeat value other than REPEAT_ALL and REPEAT_ONE maps to NONE.
		return AllPlayLoopMode.NONE;
	}

	public static AllPlayShuffleMode getAllPlayShuffleMode(final boolean shuffle) {
	    return shuffle ? AllPlayShuffleMode.SHUFFLE : AllPlayShuffleMode.LINEAR;
	}

	public static int getRhapsodyPlayerState(AllPlayPlayerState allPlayPlayerState) {
        switch (allPlayPlayerState) {
            case STOPPED: return 1;
            case PLAYING: return 3;
            case PAUSED: return 4;
            case BUFFERING: return 2;
        }
        // Any state other than the four listed maps to 6.
        return 6;
    }
}
