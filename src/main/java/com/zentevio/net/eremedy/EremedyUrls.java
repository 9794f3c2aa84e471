package com.zentevio.net.eremedy;

import android.content.Context;

import com.zentevio.RhapsodyApplication;
import com.zentevio.net.ServerEnvironment;
import com.zentevio.util.dependencies.DependenciesManager;

import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

/**
 * Builds the service URLs; each base URL is looked up per call from the given context or the
 * application instance.
 */
public class EremedyUrls {
	private static final String EREMEDY_ADD_ALBUM_TO_LIBRARY = "/addAlbumToLibrary.xml";
	private static final String EREMEDY_ADD_TRACK_TO_LIBRARY = "/addTrackToLibrary.xml";
	private static final String EREMEDY_ADD_TRACKS_TO_PLAYLIST = "/addTracksToMemberPlaylist.xml";
	private static final String EREMEDY_ADD_ALBUM_TO_PLAYLIST = "/addAlbumToMemberPlaylist.xml";
	private static final String EREMEDY_GET_ALBUMS_IN_LIBRARY = "/getAlbumsInLibraryMobile.xml";
	private static final String EREMEDY_GET_ALBUMS_BY_PREFIX_IN_LIBRARY = "/getAlbumsInLibraryByPrefixMobile.xml";
	private static final String EREMEDY_GET_ARTIST_IN_LIBRARY = "/getArtistsInLibraryMobile.xml";
	private static final String EREMEDY_GET_ARTISTS_IN_LIBRARY = "/getArtistsInLibraryMobile.xml";
	private static final String EREMEDY_GET_ARTISTS_BY_PREFIX_IN_LIBRARY = "/getArtistsInLibraryByPrefixMobile.xml";
	private static final String EREMEDY_GET_TRACKS_BY_PREFIX_IN_LIBRARY = "/getTracksInLibraryByPrefixMobile.xml";
	private static final String EREMEDY_GET_SHAZAM_MATCHED_TRACKS = "/getShazamMatchedTracksMobile.xml";
	private static final String EREMEDY_REMOVE_SHAZAM_MATCHED_TRACKS = "/removeShazamMatchedTracks.xml";
	private static final String EREMEDY_REMOVE_ALBUM_FROM_LIBRARY = "/removeAlbumFromLibrary.xml";
	private static final String EREMEDY_REMOVE_ARTIST_FROM_LIBRARY = "/removeArtistFromLibrary.xml";
	private static final String EREMEDY_REMOVE_TRACK_FROM_LIBRARY = "/removeTracksFromLibrary.xml";
	private static final String EREMEDY_REMOVE_STATION_FROM_LIBRARY = "/removeStationFromLibrary.xml";
	private static final String EREMEDY_GET_STATIONS_FOR_GENRE = "/getStationsForGenre.xml";
	private static final String EREMEDY_DEAUTH_URL = "/deauthDevice.xml";
	private static final String EREMEDY_CREATE_IOS_ACCOUNT = "/createIOSAccount.xml";
	private static final String EREMEDY_GET_TIME = "/getTime.xml";
	private static final String EREMEDY_GET_KEY_ALBUMS = "/getKeyAlbumsMobile.xml";
	private static final String EREMEDY_GET_ORDER_PATH_URL = "/ota/getOrderpathUrl.xml";
	private static final String EREMEDY_GET_LAST_DATE_LIBRARY_UPDATED = "/getLastDateLibraryUpdated.xml";


	/**
	 * The service expects a count rather than an end, so start 20 and end 50 append
	 * "&start=20&count=30".
	 */
	private void appendStartAndCountParams(StringBuilder sb,
			final int startRange, final int endRange) {
		sb.append("&start=");
		sb.append(startRange);
		sb.append("&count=");
		sb.append(endRange - startRange);
	}

	/**
	 * {0} is the base URL, {1} the path and {2} extra query text appended as is, so extras must
	 * begin with "&". The cobrand id becomes part of the pattern, so any quote or brace in it is
	 * read as MessageFormat syntax.
	 */
	private static String getEremedyUrlTemplate() {
		return "{0}{1}?cobrandId="
				+ DependenciesManager.get().getAppConfigProvider().getConfig().getCobrandId()
				+ "&filterRightsKey=2{2}";
	}

	/**
	 * "######" prints the numbers without grouping separators, so 12345 stays "12345" rather than
	 * "12,345". Start and end are sent as given, not converted to a count.
	 */
	private static String getEremedyUrlTemplatePaginated() {
		return "{0}{1}?cobrandId="
				+ DependenciesManager.get().getAppConfigProvider().getConfig().getCobrandId()
				+ "&filterRightsKey=2&start={2,number,######}&end={3,number,######}";
	}

	/**
	 * Returns the URL to get the orderpath URL.
	 * 
	 * @param authorizedUser
	 *            : MCCMNC of the carrier for the mobile subscriber.
	 * @param mdn
	 *            : PhoneNumber of the mobile subscriber.
	 */
	private String getOrderPathUrl(Context context,
			final String authorizedUser, final String mdn,
			OrderPathType orderPathType) {

		// MCCMNC and MDN go into the query without URL encoding. The enum name is sent verbatim,
		// for example "ANDROID_UPGRADE_RP".
		return MessageFormat.format(getEremedyUrlTemplate(),
				ServerEnvironment.getEremedyBaseUrl(context),
				EREMEDY_GET_ORDER_PATH_URL, "&" + ERemedy.Params.PROVISIONED_MCCMNC
						+ "=" + authorizedUser + "&" + ERemedy.Params.MDN + "=" + mdn
						+ "&orderPathType=" + orderPathType.name());
	}

	/**
	 * Add an album to the library.
	 */
	public String getAddAlbumToLibraryUrl(Context context, String albumId) {
		return MessageFormat.format(getEremedyUrlTemplate(),
				ServerEnvironment.getEremedyBaseUrl(context),
				EREMEDY_ADD_ALBUM_TO_LIBRARY, "&albumId=" + albumId);
	}

	/**
	 * Add a track to the library.
	 */
	public String getAddTrackToLibraryUrl(Context context, String trackId) {
		return MessageFormat.format(getEremedyUrlTemplate(),
				ServerEnvironment.getEremedyBaseUrl(context),
				EREMEDY_ADD_TRACK_TO_LIBRARY, "&trackId=" + trackId);
	}

	/**
	 * @return The url of an endpoint providing information about a genre
	 *         and related data where appropriate
	 */
	public String getGenreWithRelationshipsUrl(Context context, String genreId) {
		// Built without the template, so this URL carries no cobrandId or filterRightsKey.
		return ServerEnvironment.getEremedyBaseUrl(context) + "/"
				+ "getGenreWithRelationshipsMobile.xml?genreId=" + genreId;
	}

	/**
	 * Get Affiliated artists from a given artistId
	 * 
	 * @param artistId
	 *            Id of artist which for which affiliate artists needs to be
	 *            retrieved
	 */
	public String getAffiliatedArtistsUrl(Context context, String artistId) {
		return "" + ServerEnvironment.getEremedyBaseUrl(context)
				+ "/getAffiliatedArtistsMobile.xml" + "?artistId=" + artistId;
	}

	/**
	 * Get albums in the library.
	 * 
	 * @param startRange
	 *            , the starting point of the data range
	 * @param endRange
	 *            , the ending point of the data range
	 */
	public String getAlbumsInLibraryUrl(Context context, int startRange,
			int endRange) {

		return MessageFormat.format(getEremedyUrlTemplatePaginated(),
				ServerEnvironment.getEremedyBaseUrl(context),
				EREMEDY_GET_ALBUMS_IN_LIBRARY, startRange, endRange);
	}

	/**
	 * Get Albums by their the Album name in the library.
	 */
	public String getAlbumsByPrefixInLibraryUrl(Context context, String prefix,
			int startRange, int endRange) {
		// The prefix is appended after formatting and URL-encoded, so a space becomes "+" and "&"
		// becomes "%26".
		return MessageFormat.format(getEremedyUrlTemplatePaginated(),
				ServerEnvironment.getEremedyBaseUrl(context),
				EREMEDY_GET_ALBUMS_BY_PREFIX_IN_LIBRARY, startRange, endRange)
				+ "&prefix=" + URLEncoder.encode(prefix);
	}

	/**
	 * Get Artists in the library.
	 * 
	 * @param startRange
	 *            , the starting point of the data range
	 * @param endRange
	 *            , the ending point of the data range
	 */
	public String getArtistsInLibraryUrl(Context context, int startRange,
			int endRange) {
		return MessageFormat.format(getEremedyUrlTemplatePaginated(),
				ServerEnvironment.getEremedyBaseUrl(context),
				EREMEDY_GET_ARTISTS_IN_LIBRARY, startRange, endRange);
	}

	/**
	 * Get Artists by their name in the library.
	 */
	public String getArtistsByPrefixInLibraryUrl(Context context, String prefix,
			int startRange, int endRange) {
		return MessageFormat.format(getEremedyUrlTemplatePaginated(),
				ServerEnvironment.getEremedyBaseUrl(context),
				EREMEDY_GET_ARTISTS_BY_PREFIX_IN_LIBRARY, startRange, endRange)
				+ "&prefix=" + URLEncoder.encode(prefix);
	}

	/**
	 * Get an artist in the library.
	 * 
	 * @param artistId
	 *            id of the artist.
	 */
	public String getArtistInLibraryUrl(Context context, String artistId) {
		// Same query as the plain template, but the artist id is appended after formatting instead
		// of being passed as {2}.
		StringBuilder url = new StringBuilder(MessageFormat.format(
				"{0}{1}?cobrandId="
						+ DependenciesManager.get().getAppConfigProvider().getConfig().getCobrandId()
						+ "&filterRightsKey=2",
				ServerEnvironment.getEremedyBaseUrl(context),
				EREMEDY_GET_ARTIST_IN_LIBRARY));
		url.append("&artistId=" + artistId);
		return url.toString();
	}

	public String getCreateIOSAccountUrl(Context context) {
		return ServerEnvironment.getEremedyBaseUrl(context)
				+ EREMEDY_CREATE_IOS_ACCOUNT;
	}

	public String getDeauthUrl(Context context) {
		return ServerEnvironment.getEremedyBaseUrl(context) + EREMEDY_DEAUTH_URL;
	}

	/**
	 * Utility method for making up http headers
	 */
	public Map<String, String> getHTTPHeaders(Context context) {
		return ERemedy.getHTTPHeaders(context);
	}

	public String getKeyAlbums(Context context, String genreId,
			int startRange, int endRange) {

		StringBuilder sb = new StringBuilder();
		sb.append(MessageFormat.format(getEremedyUrlTemplatePaginated(),
				ServerEnvironment.getEremedyBaseUrl(context),
				EREMEDY_GET_KEY_ALBUMS, startRange, endRange));
		// A null genre id leaves the genreId parameter out entirely.
		sb.append(genreId == null ? "" : "&genreId=" + genreId);
		return sb.toString();

	}

	/**
	 * Utility method for making the correct eremedy login url
	 */
	public String getLoginUrl(Context context, boolean internalLogin) {
		if (internalLogin) {
			return ServerEnvironment.getEremedyBaseUrl(context)
					+ "/loginWithToken.xml";
		} else {
			return ServerEnvironment.getEremedyBaseUrl(context) + "/login.xml";
		}
	}

	/**
	 * Get user account details via GUID from AuthServer.
	 * 
	 * @param guid
	 *            GUID
	 */
	public String getUserAccountDetailsViaGuidUrl(Context context, String guid) {
		// Points at the auth server rather than the base URL used elsewhere, with the GUID as a
		// path segment.
		return ServerEnvironment.getRdsAuthServerBaseUrl(context)
				+ "/v3/useraccounts/" + guid;
	}

	public String getStationsForGenreUrl(String genreId,
			int startRange, int endRange) {
		// Uses the application instance in place of a context argument.
		return MessageFormat.format(getEremedyUrlTemplatePaginated(),
				ServerEnvironment.getEremedyBaseUrl(RhapsodyApplication.getInstance()),
				EREMEDY_GET_STATIONS_FOR_GENRE, startRange, endRange)
				+ "&genreId=" + genreId;

	}

	/**
	 * Get the url to retrieve the order path url for an upgrade.
	 * 
	 * @param authorizedUser
	 *            MCCMNC of the carrier for the mobile subscriber
	 * @param mdn
	 *            Mobile account phone number
	 */
	public String getUpgradeToRPOrderPathUrl(Context context,
			final String authorizedUser, final String mdn) {
		return getOrderPathUrl(context, authorizedUser, mdn,
				OrderPathType.ANDROID_UPGRADE_RP);
	}

	public String removeAlbumFromLibraryUrl(Context context, String albumId) {
		return MessageFormat.format(getEremedyUrlTemplate(),
				ServerEnvironment.getEremedyBaseUrl(context),
				EREMEDY_REMOVE_ALBUM_FROM_LIBRARY, "&albumId=" + albumId);
	}

	public String removeArtistFromLibraryUrl(Context context, String artistId) {
		return MessageFormat.format(getEremedyUrlTemplate(),
				ServerEnvironment.getEremedyBaseUrl(context),
				EREMEDY_REMOVE_ARTIST_FROM_LIBRARY, "&artistId=" + artistId);
	}

	public String removeTracksFromLibraryUrl(Context context,
			List<String> trackIds) {
		return MessageFormat.format(getEremedyUrlTemplate(),
				ServerEnvironment.getEremedyBaseUrl(context),
				EREMEDY_REMOVE_TRACK_FROM_LIBRARY, trackIdParams(trackIds));
	}

	/** Takes the tracks off the member's track matches. */
	public String removeShazamMatchedTracksUrl(Context context, List<String> trackIds) {
		return MessageFormat.format(getEremedyUrlTemplate(),
				ServerEnvironment.getEremedyBaseUrl(context),
				EREMEDY_REMOVE_SHAZAM_MATCHED_TRACKS, trackIdParams(trackIds));
	}

	private static String trackIdParams(List<String> trackIds) {
		StringBuilder sb = new StringBuilder();
		// Each id becomes its own repeated parameter, so ["a", "b"] gives "&trackId=a&trackId=b".
		// A null or empty list adds none.
		if (trackIds != null) {
			for (String curTrackId : trackIds) {
				sb.append("&trackId=");
				sb.append(curTrackId);
			}
		}
		return sb.toString();
	}

	public String getRemoveStationFromLibraryUrl(Context context,
			String stationId) {
		return MessageFormat.format(getEremedyUrlTemplate(),
				ServerEnvironment.getEremedyBaseUrl(context),
				EREMEDY_REMOVE_STATION_FROM_LIBRARY, "&stationId=" + stationId);
	}

	/** Add an album to a member playlist */
	public String addAlbumToMemberPlaylistUrl(String playlistId, String albumId, boolean onTop) {
		// onTop is sent under the name isLibrary as "true" or "false".
		return MessageFormat.format(getEremedyUrlTemplate(),
				ServerEnvironment.getEremedyBaseUrl(RhapsodyApplication.getInstance()),
				EREMEDY_ADD_ALBUM_TO_PLAYLIST, "&playlistId=" + playlistId + "&albumId=" +
						albumId + "&isLibrary=" + onTop);
	}

	/** Add a track to a member playlist */
	public String addTrackToMemberPlaylistUrl(String playlistId, String trackId) {
		// A single track id is sent under the plural parameter name trackIds.
		return MessageFormat.format(getEremedyUrlTemplate(),
				ServerEnvironment.getEremedyBaseUrl(RhapsodyApplication.getInstance()),
				EREMEDY_ADD_TRACKS_TO_PLAYLIST, "&playlistId=" + playlistId + "&trackIds=" +
						trackId);
	}

	/** Add many track to a member playlist */
	public String addTracksToMemberPlaylistUrl(String playlistId) {
		// Only the playlist id is placed in the URL.
		return MessageFormat.format(getEremedyUrlTemplate(),
				ServerEnvironment.getEremedyBaseUrl(RhapsodyApplication.getInstance()),
				EREMEDY_ADD_TRACKS_TO_PLAYLIST, "&playlistId=" + playlistId);
	}

	public String getServerTimeUrl(Context context) {
		return ServerEnvironment.getEremedyBaseUrl(context) +
				EREMEDY_GET_TIME;
	}

	public String getLastDateLibraryUpdatedUrl(Context context) {
		// An empty extra makes the URL end right after "filterRightsKey=2".
		return MessageFormat.format(getEremedyUrlTemplate(),
				ServerEnvironment.getEremedyBaseUrl(context),
				EREMEDY_GET_LAST_DATE_LIBRARY_UPDATED, "");
	}

	/** The member's track matches from start to end (exclusive). */
	public String getShazamMatchedTracksUrl(Context context, int startRange, int endRange) {
		return MessageFormat.format(getEremedyUrlTemplatePaginated(),
				ServerEnvironment.getEremedyBaseUrl(context),
				EREMEDY_GET_SHAZAM_MATCHED_TRACKS, startRange, endRange);
	}

	public String getTracksByPrefixInLibraryUrl(Context context, String prefix, int startRange, int endRange) {

		return MessageFormat.format(getEremedyUrlTemplatePaginated(),
				ServerEnvironment.getEremedyBaseUrl(context),
				EREMEDY_GET_TRACKS_BY_PREFIX_IN_LIBRARY, startRange, endRange)
				+ "&prefix=" + URLEncoder.encode(prefix);

	}

	/**
	 * The constant's name is sent as the orderPathType value; only ANDROID_UPGRADE_RP is passed
	 * here.
	 */
	private enum OrderPathType {
		ANDROID_CREATE, ANDROID_UPGRADE_RP
	}
}
