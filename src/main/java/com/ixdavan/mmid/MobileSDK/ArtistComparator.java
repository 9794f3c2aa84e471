/*
 * Orders GNAlbumIdAttributes by artist name, sending entries with a null or empty artist to the
 * end of a sort.
 */
package com.ixdavan.mmid.MobileSDK;

import java.util.Comparator;

/**
 * Class implementing comparator to sort GNAlbumIdAttribute results  
 *
 */
class ArtistComparator implements Comparator<GNAlbumIdAttributes> {
	@Override
	public int compare(GNAlbumIdAttributes o1, GNAlbumIdAttributes o2) {
		String artist1 = o1.getArtist();
		String artist2 = o2.getArtist();		
		int result = 0;
		try {
			if ((artist2 == null || "".equals(artist2)) &&
				(artist1 == null || "".equals(artist1))) {
				
				result = 0;
			} else if (artist1 == null || artist1.equals("")) {
				// A missing artist on o1 alone returns 1, e.g. null against "B" places the null
				// entry later.
				result = 1;
			} else if (artist2 == null || artist2.equals("")) {
				result =  -1;
			} else {				
				result = artist1.compareTo(artist2);
			}			
		} catch (Exception e) {
			e.printStackTrace();
			// An exception while comparing is printed and the pair counted as equal.
			result = 0;
		}
		return result;
	}
}
