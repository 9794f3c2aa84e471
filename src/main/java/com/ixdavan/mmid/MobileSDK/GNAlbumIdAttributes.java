package com.ixdavan.mmid.MobileSDK;

/**
 * Attributes of a single file submitted to an album ID query. The identifier
 * uniquely identifies the file within the query.
 */
public class GNAlbumIdAttributes {

	/**
	 * Constructor, this sets all of the members of this class to an empty
	 * String("").
	 */
	public GNAlbumIdAttributes() {
		// reset all of the members to blank so that no null is left behind
		this.setAlbumTitle("");
		this.setArtist("");
		this.setFilePath("");
		this.setFingerprintData("");
		this.setIdentifier("");
		this.setGnId("");
		this.setTrackNumber("");
		this.setTrackTitle("");
		this.setErrorMsg("");
		this.setGenre("");
	}

	/**
	 * Constructor with a file path, this sets all of the members of this class
	 * to an empty String(""), except for the file path and the identifier,
	 * which will be set to the given str value.
	 * 
	 * @param str
	 *            - path of the file.
	 */
	public GNAlbumIdAttributes(String str) {
		// Here the identifier is the path itself, so the IDENT sent for this file is its path.
		this.setAlbumTitle("");
		this.setTrackTitle("");
		this.setArtist("");
		this.setFilePath(str);
		// Identifiers must differ between files of one query, since IDENT links each result back
		// to its file.
		this.setIdentifier(str);
		this.setGnId("");
		this.setFingerprintData("");
		this.setTrackNumber("");
		this.setErrorMsg(""); // to specify if there was a problem reading the file, then what the error
		// is
		this.setGenre("");
	}

	/**
	 * Uniquely identifies a single file submitted to a query.
	 * */
	private String identifier; // identifier value for linking the results to the file

	/**
	 * The genre of the file.
	 * 
	 * @return result.
	 * */
	public String getGenre() {
		return genre;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	/**
	 * Ixdavan ID of the file.
	 * 
	 * */
	private String gnId; // Ixdavan Unique ID.

	/**
	 * Ixdavan ID of the file.
	 * 
	 * @return result string.
	 */
	public String getGnId() {
		return gnId;
	}

	/**
	 * Ixdavan ID of the file.
	 * 
	 * @param gnId
	 *            - the value inserted into the object.
	 */
	public void setGnId(String gnId) {
		this.gnId = gnId;
	}

	/**
	 * Error message for reading the specified file.
	 * 
	 * @return result.
	 */
	String getErrorMsg() {
		return errorMsg;
	}

	/**
	 * Error message for reading the specified file.
	 * @param errorMsg - Error message to insert into the object.
	 */
	void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	private String errorMsg; // error message if the file was not readable.
	private String trackNumber; // optional track number of the file
	private String albumTitle; // in plain text, the ALBUM_TITLE
	private String trackTitle; // in plain text, the TRACK_TITLE
	private String artist; // in plain text, the ARTIST
	private String genre; // in plain text, the GENRE

	/**
	 * Track number if the file has one, this is optional.
	 * 
	 * @return result.
	 */
	public String getTrackNumber() {
		return trackNumber;
	}

	/**
	 * 
	 * Track number if the file has one, this is optional.
	 * 
	 * @param trackNumber
	 *            - value to set the object to
	 */
	public void setTrackNumber(String trackNumber) {
		this.trackNumber = trackNumber;
	}

	/**
	 * The album title of the file, used in the query.
	 * 
	 * @return result, never null.
	 */
	public String getAlbumTitle() {
		// A null left by setAlbumTitle is turned into "" here, so grouping and query code can call
		// string methods on the result.
		if (albumTitle == null) {
			albumTitle = "";
			return albumTitle;
		}
		return albumTitle;
	}

	/**
	 * Sets the album title of the file, used in the query.
	 * 
	 * @param albumTitle
	 *            - value to be inserted into the album title attribute.
	 */
	public void setAlbumTitle(String albumTitle) {
		this.albumTitle = albumTitle;
	}

	/**
	 * The track title of the file, used in the query.
	 * 
	 * @return result.
	 */
	public String getTrackTitle() {
		return trackTitle;
	}

	/**
	 * Sets the track title of the file, used in the query.
	 * 
	 * @param trackTitle
	 *            - value to be inserted into the track title attribute.
     * */
	public void setTrackTitle(String trackTitle) {
		this.trackTitle = trackTitle;
	}

	/**
	 * The artist name of the file, used in the query.
	 * 
	 * @return result, never null.
	 */
	public String getArtist() {
		// Same null rule as getAlbumTitle; the artist grouping relies on a non-null value.
		if (artist == null) {
			artist = "";
			return artist;
		}
		return artist;
	}

	/**
	 * Sets the artist name of the file, used in the query.
	 * 
	 * @param artist
	 *            - value to be inserted into the artist attribute.
     * */
	public void setArtist(String artist) {
		this.artist = artist;
	}

	/**
	 * The file correlating to this record.
	 * 
	 * @return result.
	 */
	public String getFilePath() {
		return filePath;
	}

	/**
	 * Sets the file correlating to this record.
	 * 
	 * @param filePath
	 *            - the path where the file is located.
     * */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * Any fingerprint data of the file, used for a fingerprint match.
	 * 
	 * @return result.
	 */
	public String getFingerprintData() {
		return fingerprintData;
	}

	/**
	 * Sets the fingerprint data of the file.
	 * 
	 * @param fingerprintData
	 *            - fingerprint data of the file; null is stored as an empty
	 *            String.
     */
	public void setFingerprintData(String fingerprintData) {
		// ensure that the member is blank not null
		if (fingerprintData == null) {
			this.fingerprintData = "";
		} 
		else {
			this.fingerprintData = fingerprintData;
		}
	}

	private String fingerprintData;
	private String filePath; // this is where the file is located
}
