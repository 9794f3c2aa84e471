package com.ixdavan.mmid.MobileSDK;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Builds the XML for an ALBUMID or ALBUM_FINGERPRINT query.
 */
class GNAlbumIDQuery extends GNQuery
{
	/**
	 * Replaced by the constructor with the caller's list; this initial list is only in use until
	 * then.
	 */
	ArrayList<GNAlbumIdAttributes> arrayList = new ArrayList<GNAlbumIdAttributes>();
	/**
	 * configuration object used to determine what fields are to be submitted
	 */
	GNConfig config;

	/**
	 * result object that collects the per-file errors
	 */
	GNAlbumIDSearchResult result;

	/**
	 * Indicator if the LINK extended data is desired.
	 */
	private boolean linkExtendedEnabled;

	/**
	 * Indicator if the COVER is desired.
	 */
	private boolean inInlineCoverArtArtEnabled;

	/**
	 * String indicating the desired cover size. If null, no cover size option is sent.
	 */
	private String coverArtSizePreference;

	/**
	 * Indicates if the GENRE cover should be used as a fall back.
	 */
	private boolean fallbackGenreCoverEnabled;

	/**
	 * String indicating where the preferred link data should be obtained. If null, no
	 * preference will be set.
	 * 
	 */
	private String preferredLinkSource;

	/**
	 * Indicator if the artist biography is desired.
	 */
	private boolean artistBiographyExtendedEnabled;

	/**
	 * Indicator if the extended review data is desired.
	 */
	private boolean reviewExtendedEnabled;

	/**
	 * Indicator if the extended artist image data is desired.
	 */
	private boolean artistImageExtendedEnabled;
	
	/**
	 * Mood level
	 * */
	private String moodLevel;
	
	/**
	 * Genre Level
	 * */
	private String genreLevel;
	
	/**
	 * Tempo Level
	 * */
	private String tempoLevel;
	
	/**
	 * Checks whether Mood is requested
	 * */
	private boolean moodFlag;
	
	/**
	 * Checks whether tempo is requested
	 * */
	private boolean tempoFlag;
	
	/**
	 * Checks whether origin is requested
	 * */
	private boolean originFlag;
	
	/**
	 * Checks whether era is requested
	 * */
	private boolean eraFlag;
	
	/**
	 * Checks whether artist type is requested
	 * */
	private boolean artistTypeFlag;
	
	/**
	 * Origin level
	 * */							
	private String originLevel;
	
	/**
	 * Era level
	 * */
	private String eraLevel;
	
	/**
	 * Artist type level
	 * */
	private String artistTypeLevel;
	
	/**
	 * Checks if 12Tone is enabled
	 * */
	boolean isTwelveToneEnabled;
	
	/**
	 * Indicates if query contains Fingerprint
	 */
	boolean doAlbumFingerPrintQueryFlag;

	/**
	 * Constructs a new query used to submit the specified files for an ALBUMID
	 * response, or a single file for an ALBUM_FINGERPRINT response.
	 * 
	 * @param doAlbumFingerPrintQueryFlag
	 *            - whether a single file fingerprint query is requested.
	 * @param attributesList
	 *            - list of files and their attributes
	 * @param config
	 *            Used to determine what fields are to be submitted from the
	 *            attributes list.
	 * @param result
	 *            collects the errors of files that could not be queried
	 * @param linkExtendedEnabled
	 *            - Indicator if the LINK extended data is desired.
	 * @param inInlineCoverArtArtEnabled
	 *            - Indicator if the COVER is desired.
	 * @param coverArtSizePreference
	 *            - String indicating the desired cover size. If null, no
	 *            cover size option is sent.
	 * @param preferredLinkSource
	 *            - String indicating where the preferred link data should be
	 *            obtained. If null, no preference will be set.
	 */
	public GNAlbumIDQuery(boolean doAlbumFingerPrintQueryFlag,
			ArrayList<GNAlbumIdAttributes> attributesList, GNConfig config,
			GNAlbumIDSearchResult result, boolean linkExtendedEnabled, boolean inInlineCoverArtArtEnabled,
			String coverArtSizePreference, String preferredLinkSource,
			boolean fallbackGenreCoverEnabled, boolean artistBiographyExtendedEnabled,
			boolean reviewExtendedEnabled, boolean artistImageExtendedEnabled,
			boolean moodFlag, boolean tempoFlag, String moodLevel, String genreLevel,
			String tempoLevel, boolean originFlag, boolean eraFlag, boolean artistTypeFlag,
			boolean isTwelveToneEnabled, String originLevel, String eraLevel,
			String artistTypeLevel) {
		// The attributes list is kept by reference, so changes the caller makes to it later show
		// up in formatXML.
		this.doAlbumFingerPrintQueryFlag = doAlbumFingerPrintQueryFlag;
		this.arrayList = attributesList;

		this.config = config;
		this.result = result;
		this.linkExtendedEnabled = linkExtendedEnabled;
		this.inInlineCoverArtArtEnabled = inInlineCoverArtArtEnabled;
		this.coverArtSizePreference = coverArtSizePreference;
		this.fallbackGenreCoverEnabled = fallbackGenreCoverEnabled;
		this.preferredLinkSource = preferredLinkSource;
		this.artistBiographyExtendedEnabled = artistBiographyExtendedEnabled;
		this.reviewExtendedEnabled = reviewExtendedEnabled;
		this.artistImageExtendedEnabled = artistImageExtendedEnabled;
		this.moodLevel = moodLevel;
		this.genreLevel = genreLevel;
		this.tempoLevel = tempoLevel;
		this.moodFlag= moodFlag;
		this.tempoFlag = tempoFlag;
		this.originFlag = originFlag;
		this.eraFlag = eraFlag;
		this.artistTypeFlag = artistTypeFlag;
		this.originLevel = originLevel;
		this.eraLevel = eraLevel;
		this.artistTypeLevel = artistTypeLevel;
		this.isTwelveToneEnabled = isTwelveToneEnabled;
	}

	@Override
	String formatXML() {
		String fileXML = "";
		// allow single file fingerprint query
		if (doAlbumFingerPrintQueryFlag && arrayList.size() > 1) {
			// An empty string means there is nothing to send.
			return "";
		} else if (arrayList.size() == 1
				&& !arrayList.get(0).getFingerprintData().equals("")
				&& doAlbumFingerPrintQueryFlag) {

			GNMIDFileFingerprintQueryElement finger = new GNMIDFileFingerprintQueryElement(
					arrayList.get(0).getFingerprintData());
			fileXML += "\n<QUERY CMD=\"ALBUM_FINGERPRINT\">";
			fileXML += "<MODE>";
			// Mode switches to the cover variant when inline cover art is wanted, alongside COVER
			// in SELECT_EXTENDED.
			fileXML += inInlineCoverArtArtEnabled ? "SINGLE_BEST_COVER" : "SINGLE_BEST";
			fileXML += "</MODE>";
			fileXML += finger.formatXML();
			// Options are appended in the same order in both query branches.
			fileXML += coverSizeXML();
			fileXML += genreCoverXML();
			fileXML += formatSelectExtendedXML();
			fileXML += formatSelectDetailXML();
			fileXML += preferredLinkSourceXML();
			fileXML += "</QUERY>\n";

			return fileXML;
		} else // Submit Query using various attributes
		{
			for (int i = 0; i < arrayList.size(); i++) {
				GNAlbumIdAttributes attributes = arrayList.get(i);
				// A file with no usable data returns "" here and is recorded as a file error
				// instead of being sent.
				String fileXMLItem = formateFileXML(attributes, i + 1);
				if (!fileXMLItem.equals("")) {
					fileXML += fileXMLItem;
				}
			}

			// If every file was skipped, no QUERY element is produced at all, not even an empty
			// one.
			if (fileXML.equals(""))
				return "";

			// The header is prepended only after the loop, so it appears only when at least one
			// FILEINFO exists.
			fileXML = "\n<QUERY CMD=\"ALBUMID\">" + fileXML;
			fileXML += coverSizeXML();
			fileXML += genreCoverXML();
			fileXML += formatSelectExtendedXML();
			fileXML += formatSelectDetailXML();
			fileXML += preferredLinkSourceXML();
			fileXML += "</QUERY>\n";
		}
		return fileXML;
	}

	/**
	 * Builds one FILEINFO element, or returns "" after recording an error if no enabled source has
	 * data. A source whose config preference is off stays "", so it counts as absent in that
	 * check.
	 */
	String formateFileXML(GNAlbumIdAttributes attributes, int identifier) {
		String fileXML = "", gn_Id = "";
		String fingerprint = "";
		String album_Title = "";
		String track_Title = "";
		String artist_Title = "";

		if (config.getBooleanProperty("content.albumId.queryPreference.useGN_ID")) {
			// Text values are HTML-encoded so characters like & and < cannot break the XML.
			gn_Id = TextUtils.htmlEncode(attributes.getGnId());
		}
		if (config
				.getBooleanProperty("content.albumId.queryPreference.useFingerprint")) {
			fingerprint = attributes.getFingerprintData();
		}
		if (config
				.getBooleanProperty("content.albumId.queryPreference.useTagData")) {
			album_Title = TextUtils.htmlEncode(attributes.getAlbumTitle());
			artist_Title = TextUtils.htmlEncode(attributes.getArtist());
			track_Title = TextUtils.htmlEncode(attributes.getTrackTitle());
		}

		// Example: only useTagData is on and the file has no tags, so all five values are "" and
		// the file is rejected.
		if (gn_Id.equals("") && fingerprint.equals("")
				&& album_Title.equals("") && artist_Title.equals("")
				&& track_Title.equals("")) {
			// An error from reading the file is preferred; otherwise a generic message is used.
			String errorMessage = attributes.getErrorMsg();
			if (errorMessage.equals("")) {
				errorMessage = "No data available for query.";
				config.appendToDebugLog("No data for query.");
			} else {
				config.appendToDebugLog(errorMessage);
			}

			// getErrorResponses returns a fresh empty list when none is set, so the list must be
			// passed back through setErrorResponses below for the new error to be kept.
			ArrayList<GNAlbumIDFileError> errorResponses = result
					.getErrorResponses() == null ? new ArrayList<GNAlbumIDFileError>()
					: result.getErrorResponses();

			errorResponses.add(new GNAlbumIDFileError(errorMessage, "",
					attributes.getIdentifier()));
			result.setErrorResponses(errorResponses);
			return "";
		}
		
		// file name is the path without its extension
		String fileName = "";
		// The file name is the path with the text after the last '.' removed, for example
		// "/music/song.mp3" becomes "/music/song".
		String filePath = attributes.getFilePath();
		if (!filePath.equals("")) {
			int extensionIndex = filePath.lastIndexOf('.');
			fileName = extensionIndex >= 0 ? filePath.substring(0, extensionIndex) : filePath;
		}
		fileName = TextUtils.htmlEncode(fileName);
		String temp = TextUtils.htmlEncode(attributes.getIdentifier());
		GNMIDFileFingerprintQueryElement finger = new GNMIDFileFingerprintQueryElement(fingerprint);

		// IDENT carries the file's identifier so the response can be tied back to this file.
		fileXML = "\n<FILEINFO IDENT=\"" + temp + "\">";
		fileXML += "\n";
		// Empty values are left out, but FILENAME below is always written, even when empty.
		fileXML += gn_Id.equals("") ? ""
				: "<GN_ID>" + gn_Id + "</GN_ID>";
		fileXML += artist_Title.equals("") ? ""
				: "<TEXT TYPE=\"ARTIST\">" + artist_Title + "</TEXT>";
		fileXML += "\n";
		fileXML += album_Title.equals("") ? ""
				: "<TEXT TYPE=\"ALBUM_TITLE\">" + album_Title + "</TEXT>";
		fileXML += "\n";
		fileXML += track_Title.equals("") ? ""
				: "<TEXT TYPE=\"TRACK_TITLE\">" + track_Title + "</TEXT>";
		fileXML += "\n";
		fileXML += fingerprint.equals("") ? "" : finger.formatXML();
		fileXML += "\n";
		fileXML += "<TEXT TYPE=\"FILENAME\">" + fileName + "</TEXT>";
		fileXML += "</FILEINFO>";
		fileXML += "\n";
		return fileXML;
	}

	/**
	 * Adds the FALLBACK_GENRECOVER option only when enabled; otherwise returns "".
	 */
	private String genreCoverXML() {

		String genreCoverXML = "";

		if (fallbackGenreCoverEnabled) {
			genreCoverXML += "<OPTION>\n";
			genreCoverXML += "<PARAMETER>FALLBACK_GENRECOVER</PARAMETER>\n";
			genreCoverXML += "<VALUE>YES</VALUE>\n";
			genreCoverXML += "</OPTION>\n";
		}

		return genreCoverXML;
	}

	/**
	 * Emitted whenever the preference is non-null, so an empty string still yields an empty VALUE.
	 */
	private String coverSizeXML() {
		String coverSizeXML = "";

		if (coverArtSizePreference != null) {
			coverSizeXML += "<OPTION>\n";
			coverSizeXML += "  <PARAMETER>COVER_SIZE</PARAMETER>\n";
			coverSizeXML += "  <VALUE>";
			coverSizeXML += coverArtSizePreference;
			coverSizeXML += "</VALUE>\n";
			coverSizeXML += "</OPTION>\n";
		}
		return coverSizeXML;        
	}

	/**
	 * Sent as the PREFER_XID option only when a source is set.
	 */
	private String preferredLinkSourceXML() {
		String preferredLinkSourceXML = "";
		if (preferredLinkSource != null) {

			preferredLinkSourceXML += "<OPTION>\n";
			preferredLinkSourceXML += "  <PARAMETER>PREFER_XID</PARAMETER>\n";
			preferredLinkSourceXML += "  <VALUE>";
			preferredLinkSourceXML += preferredLinkSource;
			preferredLinkSourceXML += "</VALUE>\n";
			preferredLinkSourceXML += "</OPTION>\n";
		}
		return preferredLinkSourceXML;
	}

	/**
	 * Builds a comma-separated list with no leading comma, in a fixed order. For example, cover
	 * plus mood gives "COVER,MOOD". ARTIST_OET appears once if any of origin, era or artist type
	 * is requested.
	 */
	private String formatSelectExtendedXML() {
		String extendedXML = "";
		if (inInlineCoverArtArtEnabled) {
			extendedXML += extendedXML.length() > 0 ? ",COVER" : "COVER";
		}
		if (linkExtendedEnabled) {
			extendedXML += extendedXML.length() > 0 ? ",LINK" : "LINK";
		}
		if (artistBiographyExtendedEnabled) {
			extendedXML += extendedXML.length() > 0 ? ",ARTIST_BIOGRAPHY" : "ARTIST_BIOGRAPHY";
		}
		if (reviewExtendedEnabled) {
			extendedXML += extendedXML.length() > 0 ? ",REVIEW" : "REVIEW";
		}
		if (artistImageExtendedEnabled) {
			extendedXML += extendedXML.length() > 0 ? ",ARTIST_IMAGE" : "ARTIST_IMAGE";
		}
		if(moodFlag){
			extendedXML += extendedXML.length() > 0 ? ",MOOD" : "MOOD";
		}
		if(tempoFlag){
			extendedXML += extendedXML.length() > 0 ? ",TEMPO" : "TEMPO";

		}
		if(originFlag||eraFlag||artistTypeFlag){
			extendedXML += extendedXML.length() > 0 ? ",ARTIST_OET" : "ARTIST_OET";

		}
		if(isTwelveToneEnabled){
			extendedXML += extendedXML.length() > 0 ? ",12TONESMFMF" : "12TONESMFMF";
		}

		// With nothing selected, no option is written at all.
		if (extendedXML.length() > 0) {
			extendedXML = "<OPTION>\n" + "<PARAMETER>SELECT_EXTENDED</PARAMETER>\n" + "<VALUE>" + extendedXML + "</VALUE>\n"
					+ "</OPTION>\n";
		}
		return extendedXML;
	}
	
	/**
	 * Only a level equal to "EXTENDED" adds an entry. genreLevel is read on every call, and the
	 * other levels only when their flags are set; each level read must not be null. Example: genre
	 * EXTENDED, plus tempoFlag with tempo EXTENDED, gives "GENRE:3LEVEL,TEMPO:3LEVEL".
	 */
	private String formatSelectDetailXML(){

		String selectDetailXML = "";
		
		// Genre detail does not depend on any flag.
		if((genreLevel.length()>0)&&(genreLevel.equals("EXTENDED"))){
			
			selectDetailXML += "GENRE:3LEVEL";
			
		}
		if(moodFlag&&(moodLevel.length()>0)&&(moodLevel.equals("EXTENDED"))){
			selectDetailXML += selectDetailXML.length() > 0 ?",MOOD:2LEVEL" : "MOOD:2LEVEL";

		}
		if(tempoFlag&&(tempoLevel.length()>0)&&(tempoLevel.equals("EXTENDED"))){

			selectDetailXML += selectDetailXML.length() > 0 ? ",TEMPO:3LEVEL" : "TEMPO:3LEVEL";

		}

		// The three artist levels are checked only when at least one of their flags is set.
		if(originFlag||eraFlag||artistTypeFlag){
			if((originLevel.length()>0)&&(originLevel.equals("EXTENDED"))){
				selectDetailXML += selectDetailXML.length() > 0 ? ",ARTIST_ORIGIN:4LEVEL" : "ARTIST_ORIGIN:4LEVEL";
			}
			if((eraLevel.length()>0)&&(eraLevel.equals("EXTENDED"))){
				selectDetailXML += selectDetailXML.length() > 0 ? ",ARTIST_ERA:2LEVEL" : "ARTIST_ERA:2LEVEL";
			}

			if((artistTypeLevel.length()>0)&&(artistTypeLevel.equals("EXTENDED"))){
				selectDetailXML += selectDetailXML.length() > 0 ? ",ARTIST_TYPE:2LEVEL" : "ARTIST_TYPE:2LEVEL";
			}
		}
									
		if (selectDetailXML.length() > 0) {
			selectDetailXML = "<OPTION>\n" + "<PARAMETER>SELECT_DETAIL</PARAMETER>\n" + "<VALUE>" + selectDetailXML + "</VALUE>\n"
					+ "</OPTION>\n";
		}
		
		return selectDetailXML;
		
	}

}
