/*
 * Splits a list of file attributes into query batches. Files are sorted and grouped by artist,
 * then each artist group is sorted and regrouped by album title, and any group over MAX_COUNT
 * files is cut into near-equal chunks. Each final group goes through submitFlagCheck, which sets
 * submitFlag when a file lacks a GN ID, title, artist or genre. The caller's list and each artist
 * group's list are sorted in place.
 */
package com.ixdavan.mmid.MobileSDK;

import java.util.ArrayList;
import java.util.Collections;

class GNAlbumIdGroup {

	private static int MAX_COUNT = 99;
	
	private ArrayList<GNAlbumIdAttributes> filesAttributes = null;
	boolean submitFlag = false;

	
	
	public ArrayList<GNAlbumIdAttributes> getFilesAttributes() {
		return filesAttributes;
	}

	public boolean isSubmitFlag() {
		return submitFlag;
	}

	public void setSubmitFlag(boolean flag) {
		this.submitFlag = flag;
	}

	GNAlbumIdGroup(ArrayList<GNAlbumIdAttributes> filesAttributes,boolean str) {
		this.filesAttributes = filesAttributes;		
	}
	
	GNAlbumIdGroup(ArrayList<GNAlbumIdAttributes> filesAttributes) {
		this.filesAttributes = filesAttributes;		
	}

	static ArrayList<GNAlbumIdGroup> groupsFromAttributeList(ArrayList<GNAlbumIdAttributes> attributesList) {
		
		ArrayList<GNAlbumIdGroup> artistGroups = new ArrayList<GNAlbumIdGroup>();
		ArrayList<GNAlbumIdGroup> arrayList = new ArrayList<GNAlbumIdGroup>();

		Collections.sort(attributesList, new ArtistComparator());
		String lastArtist = null;
		ArrayList<GNAlbumIdAttributes> artistAttrs = null;

		try {
			
			//group by Artist, the list is sorted so equal artists are adjacent
			for(GNAlbumIdAttributes attr: attributesList) {
				String artist = attr.getArtist();
				// equalsIgnoreCase(null) is false, so the first file always opens a group, and a
				// file with an empty artist always gets a group of its own.
				if(artist.equalsIgnoreCase(lastArtist) && !artist.equals("")) {
					artistAttrs.add(attr);
					continue;
				}
				artistAttrs = new ArrayList<GNAlbumIdAttributes>();
				artistAttrs.add(attr);
				lastArtist = artist;
				artistGroups.add(new GNAlbumIdGroup(artistAttrs, false));
			}

			//now group each artist group by albumTitle
			ArrayList<GNAlbumIdAttributes> albumAttrs = null;
			for(GNAlbumIdGroup group: artistGroups) {
				String lastAlbumTitle = null;
				// lastAlbumTitle is reset for each artist group, so files from different artists
				// never share an album group.
				Collections.sort(group.getFilesAttributes(), new AlbumComparator());
				for(GNAlbumIdAttributes attr: group.getFilesAttributes()) {
					String albumTitle = attr.getAlbumTitle();
					if(albumTitle.equalsIgnoreCase(lastAlbumTitle) && !albumTitle.equals("")) {
						albumAttrs.add(attr);
						continue;
					}
					albumAttrs = new ArrayList<GNAlbumIdAttributes>();
					albumAttrs.add(attr);
					lastAlbumTitle = albumTitle;
					arrayList.add(new GNAlbumIdGroup(albumAttrs, false));
				}
			}
	
		}
		catch(Exception e) {
			// An exception here is only printed; the album groups built before it are still split
			// and returned.
			e.printStackTrace();
		}

		// now make sure that no group holds more than MAX_COUNT files
		ArrayList<GNAlbumIdGroup> as = new ArrayList<GNAlbumIdGroup>();

		for(GNAlbumIdGroup item: arrayList) {
			double count = item.getFilesAttributes().size();

			if(count > MAX_COUNT) {
				// split into the fewest chunks of near equal size
				int n = (int)Math.ceil(count/MAX_COUNT);
				
				// Example: 250 files give n = ceil(250/99) = 3, chunk = 83 and mod = 1, so the
				// chunks hold 84, 83 and 83 files and the last toIndex equals the count.
				int mod = (int)count % n;
				int chunk = (int)count / n;
				int fromIndex = 0; 
				int toIndex = 0;
				
				for(int g = 0;g<n;g++) {
					int c = g < mod ? 1: 0;
					toIndex = fromIndex + chunk + c;

					// Copying the subList gives each chunk its own list rather than a view of the
					// group's list.
					ArrayList<GNAlbumIdAttributes> iat = new ArrayList<GNAlbumIdAttributes>(item.getFilesAttributes().subList(fromIndex, toIndex));
					fromIndex = toIndex;

					GNAlbumIdGroup idgroup = new GNAlbumIdGroup(iat, false);
					as.add(submitFlagCheck(idgroup));
				}
			}
			else {  //could be < MAX_COUNT
				as.add(submitFlagCheck(item));
			}
		}

		artistGroups.clear();
		
		return as;
	}	
	
	public static GNAlbumIdGroup submitFlagCheck(GNAlbumIdGroup group) {
		for(GNAlbumIdAttributes att: group.getFilesAttributes()) {			
			// A single incomplete file flags the whole group, and the loop stops there.
			if(att.getGnId() == null || att.getGnId().equals("") ||
				att.getAlbumTitle() == null || att.getAlbumTitle().equals("") ||
				att.getTrackTitle() == null || att.getTrackTitle().equals("") ||
				att.getArtist() == null || att.getArtist().equals("") ||
				att.getGenre() == null || att.getGenre().equals("")) {
					group.setSubmitFlag(true);
					break;
			 }
		}
			
		return group;
	}

}
