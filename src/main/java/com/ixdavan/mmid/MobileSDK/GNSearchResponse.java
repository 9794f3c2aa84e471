/*
 * Holds the metadata for one matched track and its album, filled once by the package-private
 * constructor and read through getters. Most getters return the stored value as is; some normalize
 * it, such as the numeric getters returning -1 when unset, the link-data getters returning an
 * empty array instead of null, and getTrackDuration discarding values that are not positive
 * integers. The album review and artist biography are fetched from their URLs on first request and
 * cached. getAdjustedSongPosition projects the match position forward using bufferStartTime, which
 * stays -1 unless set.
 */
package com.ixdavan.mmid.MobileSDK;

import android.os.SystemClock;

/**
 * A GNSearchResponse object is one of the elements of GNSearchResult and 
 * represents a single metadata match.
 * <br>
 * <br>
 * It contains the metadata for the matched track and its parent album.
 * <br>
 * <br>
 * All instance variables are private. Objects are only created within 
 * the library but are freely accessible to any caller.
 */
public class GNSearchResponse extends GNResponse
{

	private String language;
	private boolean partial;
	private String artist;
	private String artistYomi;
	private String artistBetsumei;
	private String albumArtist;
	private String albumArtistYomi;
	private String albumArtistBetsumei;
	private String albumTitle;
	private String albumTitleYomi;
	private String trackId;
	private String trackTitle;
	private String trackTitleYomi;
	/**
	 * Numeric values are kept as strings and parsed by their getters.
	 */
	private String trackNumber;
	private String albumTrackCount;
	private String albumReleaseYear;
	private String albumId;
	private String songPosition;
	private String trackDuration;
	/**
	 * Start of the matched audio on the SystemClock.elapsedRealtime millisecond scale; -1 means
	 * unknown and makes getAdjustedSongPosition return null.
	 */
	protected long bufferStartTime = -1;
	private GNCoverArt coverArt;
	/**
	 * Cached lines of the review and biography, filled on the first non-empty fetch.
	 */
	private String[] albumReview;
	private String[] artistBiography;
	private String artistImageUrl;
	private String artistBiographyUrl;
	private String albumReviewUrl;
	private GNLinkData[] albumLinkData;
	private GNLinkData[] trackLinkData;
	private GNDescriptor[] albumEra;
	private GNDescriptor[] albumOrigin;
	private GNDescriptor[] albumGenre;
	private GNDescriptor[] trackGenre;
	private GNDescriptor[] artistType;
	private GNDescriptor[] albumartistType;
	private GNDescriptor[] mood;
	private GNDescriptor[] tempo;
	private GNDescriptor[] era;
	private GNDescriptor[] origin;
	private GNTwelveToneSMFMF trackTwelveToneSMFMF;

	/**
	 * Returns whether this response is partial.
	 */
	public boolean partial() { return partial; }

	/**
	 * Stores the int as its decimal string so the string-parsing getters handle it like
	 * constructor values.
	 */
	void setSongPosition(int position)
	{
		songPosition  = String.valueOf(position);		
	}

	void setTrackDuration(int duration)
	{
		trackDuration  = String.valueOf(duration);		
	}

	GNSearchResponse(
			String responseData,
			String album_title,
			String album_title_yomi,
			String inAlbumArtist,
			String album_artist_yomi,
			String inAlbumArtistBetsumei,
			String inArtist,
			String artist_yomi,
			String inArtistBetsumei,
			String inTrackTitle,
			String inTrackId,
			String track_title_yomi,
			GNCoverArt cover_art,
			String inAlbumId,
			String album_release_year,
			GNLinkData[] album_link_data,
			GNLinkData[] track_link_data,
			String album_track_count,
			String inTrackNumber,
			String song_position,
			String track_duration,
			String album_review_url,
			String artist_biograpy_url,
			String contributor_image_url,
			GNDescriptor[] track_genre,
			GNDescriptor[] album_genre,
			GNDescriptor[] mood,
			GNDescriptor[] tempo,
			GNDescriptor[] origin,
			GNDescriptor[] album_origin,
			GNDescriptor[] era,
			GNDescriptor[] album_era,
			GNDescriptor[] artist_type,
			GNDescriptor[] albumartist_type,
			GNTwelveToneSMFMF trackSMFMF,
			boolean partial,
			String language          )
	{

		// Every argument is stored as given; arrays are kept by reference.
		super(responseData);
		this.albumTitle				=	album_title;
                this.albumTitleYomi                                     =       album_title_yomi;
		this.albumArtist			=	inAlbumArtist;
		this.albumArtistYomi                                    =       album_artist_yomi;
		this.albumArtistBetsumei = inAlbumArtistBetsumei;

		this.artist                                                             =       inArtist;
		this.artistYomi                                                 =       artist_yomi;
		this.artistBetsumei = inArtistBetsumei;


		// trackTitle is the only argument checked.
		GNAssert.Assert(inTrackTitle!=null,"inTrackTitle is null");

		this.trackTitle				= inTrackTitle;
		this.trackId				= inTrackId;
		this.trackTitleYomi                                     =       track_title_yomi;
		this.coverArt				=	cover_art;
		this.albumId				=	inAlbumId;
		this.albumReleaseYear       =               album_release_year;
		this.albumLinkData	= album_link_data;
		this.trackLinkData	= track_link_data;
		this.albumTrackCount        =       album_track_count;
		this.trackNumber                =         inTrackNumber;
		this.songPosition				=	song_position;
		this.trackDuration			=	track_duration;
		this.albumReviewUrl  = album_review_url;
		this.artistBiographyUrl  = artist_biograpy_url;
		this.artistImageUrl   = contributor_image_url;
		this.trackGenre				=	track_genre;
		this.albumGenre				=	album_genre;
		this.mood					=	mood;
		this.tempo					=	tempo;
		this.origin					=	origin;
		this.albumOrigin            =   album_origin;
		this.era					=	era;
		this.albumEra               =   album_era;
		this.artistType				=	artist_type;
		this.albumartistType        =   albumartist_type;
		this.trackTwelveToneSMFMF	=	trackSMFMF;
		this.partial                =   partial;
		this.language =language;
	}

	public String getAlbumTitle()        
	{
		return  albumTitle;
	}

	public String getAlbumTitleYomi()        
	{
		return  albumTitleYomi;
	}

	public String getAlbumArtist()        
	{
		return  albumArtist;
	}

	public String getAlbumArtistYomi()        
	{
		return  albumArtistYomi;
	}

	public String getAlbumArtistBetsumei()                  
	{
		return  albumArtistBetsumei;
	}

	public String getArtist()          
	{
		return  artist;
	}

	public String getArtistYomi()                              
	{
		return  artistYomi;
	}

	public String getArtistBetsumei()                       
	{
		return  artistBetsumei;
	}

	public String getTrackId()                 
	{
		return  trackId;
	}

	public String getTrackTitle()         
	{
		return  trackTitle;
	}

	public String getTrackTitleYomi()                   
	{
		return  trackTitleYomi;
	}

	public GNCoverArt getCoverArt()                           
	{
		return  coverArt;
	}

	public String getAlbumId()                       
	{
		return  albumId;
	}

	public String getAlbumReleaseYear()                
	{
		return  albumReleaseYear;
	}

	public int getTrackNumber()                                 
	{
		if(trackNumber == null)
			return -1;
		// Only null maps to -1; a non-numeric string makes Integer.valueOf throw
		// NumberFormatException, and getAlbumTrackCount below behaves the same way.
		return Integer.valueOf(trackNumber);
	}

	public int getAlbumTrackCount()                    
	{
		if(albumTrackCount == null)
			return -1;
		return  Integer.valueOf(albumTrackCount);
	}

	public String getSongPosition()                    
	{
		return  songPosition;
	}

	/**
	 * Returns the length of the track.
	 *	@return Track length, or null if it is not a positive number.
	 */
	public String getTrackDuration()
	{
		// A rejected value is nulled in the field itself, so later calls skip the parse and return
		// null directly.
		if (trackDuration != null)
		{
			try
			{
				if (Integer.parseInt(trackDuration) <= 0)
				{
					trackDuration = null;
				}
			}
			catch(NumberFormatException e )
			{
				trackDuration = null;
			}
		}
		
		return  trackDuration;
	}

	public String getAdjustedSongPosition()           
	{
		try
		{
			// A null or non-numeric position makes parseInt throw, and the method returns null.
			int pos = Integer.parseInt(songPosition);
			if (bufferStartTime < 0)
			{
				return  null;
			}

			// Adds the time elapsed since the audio started to the matched position, both in
			// milliseconds; position 12000 with bufferStartTime 100000 at clock 103500 gives
			// 15500. Results from -99 to -1 become 0, and -100 or lower yields null.
			long adjusted = pos + (SystemClock.elapsedRealtime() - bufferStartTime);
			if (adjusted >= 0)
			{
				return  "" + adjusted;

			}
			else if (adjusted > -100)
			{
				return "0";

			}
			else
			{
				return  null;
			}
		}
		catch(NumberFormatException e )
		{
			return  null;
		}

	}


	/**
	 * Returns the album review for this match as an array of Strings, one per 
	 * line. This method may require network access.
	 *  @return null if the review is not available.
	 */
	public String[] getAlbumReview()  
	{
		// A cached review is returned without a fetch; an empty or null fetch leaves the cache
		// null, so the next call fetches again.
		if (albumReview != null)
			return  albumReview;


		if ((albumReviewUrl == null) || (albumReviewUrl.length() == 0))
		{
			return  null;
		}

		SyncWebService syncWebService = new SyncWebService();
		// The text fetched from the URL is split on newlines to give the returned lines.
		String string = syncWebService.getStringFromHttpGetURL(albumReviewUrl);
		if (string != null && string.length() > 0)
			albumReview = string.split("\n");
		else
			albumReview = null;

		return  albumReview;
	}

	/**
	 * Returns the artist biography for this match as an array of Strings, one per 
	 * line. This method may require network access.
	 * 	@return null if the biography is not available.
	 */
	public String[] getArtistBiography()   
	{
		// Same caching and refetch rules as getAlbumReview.
		if (artistBiography != null)
			return  artistBiography;


		if ((artistBiographyUrl == null) || (artistBiographyUrl.length() == 0))
		{
			return  null;
		}

		SyncWebService syncWebService = new SyncWebService();
		String string = syncWebService.getStringFromHttpGetURL(artistBiographyUrl);
		if (string != null && string.length() > 0)
			artistBiography = string.split("\n");
		else
			artistBiography = null;

		return  artistBiography;
	}


	public GNImage getContributorImage()                    
	{
		// A null or empty URL gives null; otherwise a new GNImage is built on every call.
		if ((artistImageUrl == null) || (artistImageUrl.length() == 0))
		{
			return  null;
		}

		return new GNImage(artistImageUrl);
	}

	public GNLinkData[] getAlbumLinkData()                    
	{
		// A fresh empty array is returned when unset so callers can iterate without a null check;
		// the descriptor getters below may return null instead.
		if(albumLinkData == null)
			return  new GNLinkData[0]; 
		else
			return  albumLinkData;
	}

	public GNLinkData[] getTrackLinkData()                    
	{
		if(trackLinkData == null)
			return  new GNLinkData[0]; 
		else
			return  trackLinkData;
	}


	public GNDescriptor[] getTrackGenre()                        
	{
		return trackGenre;
	}

	public GNDescriptor[] getAlbumGenre()                        
	{
		return albumGenre;
	}

	public GNDescriptor[] getMood()                       
	{
		return  mood;
	}

	public GNDescriptor[] getTempo()                      
	{
		return  tempo;
	}

	public GNDescriptor[] getOrigin()                         
	{
		return  origin;
	}

	/**
	 * Package-private, unlike most of the neighboring descriptor getters.
	 */
	GNDescriptor[] getAlbumOrigin() 
	{
		return  albumOrigin;
	}

	public GNDescriptor[] getEra()                        
	{
		return era;
	}

	GNDescriptor[] getAlbumEra() 
	{
		return albumEra;
	}

	public GNDescriptor[] getArtistType()                     
	{
		return  artistType;
	}

	GNDescriptor[] getAlbumartistType() 
	{
		return  albumartistType;
	}


	public GNTwelveToneSMFMF getTwelveToneSMFMF()              
	{
		return  trackTwelveToneSMFMF; 
	}

	public String getArtistBiographyUrl()  
	{
		return artistBiographyUrl;
	}

	public String getAlbumReviewUrl()  
	{
		return albumReviewUrl;
	}
	
	/**
	 * Returns the language setting of the GNSearchResponse
	 * 	@return language - specified language string
	 */
	public String getLanguage()  
	{
		return language;
	}

}
