package com.ixdavan.mmid.MobileSDK;

import java.util.ArrayList;

/**
 * Result of an album ID query for a list of files.
 */
public class GNAlbumIDSearchResult extends GNSearchResult {
	/**
	 * Array of Responses for each file submitted.
	 */
	private GNAlbumIDSearchResponse[] responses;

	/**
	 * List of filenames with no match.
	 */
	private ArrayList<String> NoMatchResponses;

	/**
	 * List of file errors resulting in no query attempt.
	 */
	private ArrayList<GNAlbumIDFileError> ErrorResponses;

	GNAlbumIDSearchResult(GNConfig config) {
		super(config);
	}

	GNAlbumIDSearchResult(GNResult result) {
		super(result);
	}

	/**
	 * Get the Responses for the files that were sent in the query.
	 * 
	 * @return the responses, or an empty array if none were set.
	 */
	@Override
	public GNAlbumIDSearchResponse[] getResponses() {
		if (this.responses == null) {
			return new GNAlbumIDSearchResponse[0];
		}
		return this.responses;
	}

	protected void setResponses(GNAlbumIDSearchResponse[] responses) {
		this.responses = responses;
	}

	/**
	 * List of filenames with no match, or an empty list if none were set.
	 */
	public ArrayList<String> getNoMatchResponses() {
		if (this.NoMatchResponses == null) {
			return new ArrayList<String>();
		}
		return NoMatchResponses;
	}

	protected void setNoMatchResponses(ArrayList<String> noMatchResponses) {
		NoMatchResponses = noMatchResponses;
	}

	/**
	 * List of file errors, or an empty list if none were set.
	 */
	public ArrayList<GNAlbumIDFileError> getErrorResponses() {
		if (this.ErrorResponses == null) {
			return new ArrayList<GNAlbumIDFileError>();
		}
		return ErrorResponses;
	}

	protected void setErrorResponses(
			ArrayList<GNAlbumIDFileError> errorResponses) {
		ErrorResponses = errorResponses;
	}

}
