/*
 * Sorts GNSearchResponse results by album title, with null or empty titles after every non-empty
 * one and two missing titles treated as equal.
 */
package com.ixdavan.mmid.MobileSDK;

import java.util.Comparator;

/**
 * Class implementing comparator to sort GNSearchResponse results  
 *
 */
class AlbumIdResponseComparator implements Comparator<GNSearchResponse> {
	@Override
	public int compare(GNSearchResponse o1, GNSearchResponse o2) {
		String album1 = o1.getAlbumTitle();
		String album2 = o2.getAlbumTitle();		
		int result = 0;
		try {
			if ((album1 == null || "".equals(album1)) &&
				(album2 == null || "".equals(album2))) {
				
				result = 0;
			} else if (album1 == null || album1.equals("")) {
				result = 1;
			} else if (album2 == null || album2.equals("")) {
				result =  -1;
			} else {				
				// Non-empty titles use String.compareTo, which orders by character code, so
				// uppercase letters precede lowercase.
				result = album1.compareTo(album2);
			}			
		} catch (Exception e) {
			e.printStackTrace();
			result = 0;
		}
		return result;
	}
}
