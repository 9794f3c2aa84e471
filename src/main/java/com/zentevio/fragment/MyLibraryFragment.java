/*
 * Shows the library menu by inflating a list layout and binding its ListView to a LibraryLoader
 * created with this fragment and its activity. LibrarySection pairs each library section with a
 * TrackingEvent for the MY_MUSIC screen, built from the section's key.
 */
package com.zentevio.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import common.LibraryLoader;
import com.zentevio.reporting.event.screen.Screen;
import common.TrackingEvent;

public class MyLibraryFragment extends Fragment {

    public enum LibrarySection {
        FAVORITE_TRACKS("libraryFavoriteTracks"),
        PLAYLISTS("libraryPlaylists"),
        ARTISTS("libraryArtists"),
        ALBUMS("libraryAlbums"),
        TRACKS("libraryTracks"),
        STATIONS("libraryStations"),
        LISTENING_HISTORY("libraryListeningHistory"),
        SHAZAM_MATCHED("libraryShazamMatched");

        public final TrackingEvent reportingEvent;

        LibrarySection(String key) {
            this.reportingEvent = new TrackingEvent(Screen.MY_MUSIC, key);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2130903387, (ViewGroup) null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LibraryLoader loader = new LibraryLoader(this, getActivity());
        // The loader is kept only in a local variable, and nothing here refreshes it later.
        loader.bindTo((ListView) getView().findViewById(2131689902));
    }
}
