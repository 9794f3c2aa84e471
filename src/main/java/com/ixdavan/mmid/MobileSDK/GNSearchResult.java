package com.ixdavan.mmid.MobileSDK;

public class GNSearchResult extends GNFingerprintResult {

	private GNSearchResponse[] responses;

	void setResponses (GNSearchResponse[] responses)
	{
		this.responses = responses;
	}

	GNSearchResult(GNConfig config)
	{
		super(config);
		this.responses = null;
	}

        /**
         * This constructor leaves responses null until setResponses is called.
         */
        GNSearchResult(GNResult result)
	{
		super(result);
	}

	/**
	 * Returns an array of GNSearchResponse objects. When the API does not find matching metadata for an input sample, the array of GNSearchResponse objects has 0 (zero) length.
	 * 	@return An empty array of GNSearchResponse objects will be returned if no metadata result is available for the input sample.
	 */

	public GNSearchResponse[] getResponses() 
	{
		// Never returns null; a missing array yields a new empty one on each call.
		if(responses == null)
		{
			return new GNSearchResponse[0];
		}
		return this.responses;
	}

	/**
	 * Returns a GNSearchResponse object containing the metadata for this identification. When the API does not find matching metadata for an input sample. this will contain null. If there are several GNSearchResponse objects available it will return the first.
	 * 	@return A null GNSearchResponse object will be returned if no metadata result is available for the input sample.
	 */

	public GNSearchResponse getBestResponse() 
	{
		if ((responses == null) || (responses.length == 0))
			return null;

		// The first element is treated as best, in the order set by setResponses.
		return responses[0];
	}
}
