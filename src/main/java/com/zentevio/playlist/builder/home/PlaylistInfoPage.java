/*
 * Shows one page of the builder home with the builder playlist's name and description and the
 * number of picked tracks. The fields are filled in onResume rather than onCreateView, so each
 * time the page becomes visible again it shows tracks picked on the other pages since it was last
 * shown. The layout holds only the three text views it sets.
 */
package com.zentevio.playlist.builder.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prirara.torraria.R;
import com.zentevio.adapter.HomeSlidePagerAdapter;
import com.zentevio.content.Playlist2;
import com.zentevio.playlist.builder.BuilderSessionManager;

/** The builder home's page about its playlist: its name, description and how many tracks are picked. */
public class PlaylistInfoPage extends HomeSlidePagerAdapter.Page {

    public PlaylistInfoPage(Context context) {
        super(context.getString(R.string.playlist_builder_page_info));
    }

    @Override
    public Fragment createFragment() {
        return new InfoFragment();
    }

    public static class InfoFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_playlist_builder_info, container, false);
        }

        @Override
        public void onResume() {
            super.onResume();
            BuilderSessionManager session = BuilderSessionManager.getInstance();
            Playlist2 playlist = session.getPlaylist(requireContext());
            View view = requireView();
            ((TextView) view.findViewById(R.id.playlist_name)).setText(playlist.getName());
            ((TextView) view.findViewById(R.id.playlist_description)).setText(playlist.getDescription());
            // The count is passed twice, once to choose the plural form and once as the format
            // argument: 1 selects the singular text and 3 selects the plural text showing 3.
            int count = session.getTracks().size();
            ((TextView) view.findViewById(R.id.playlist_track_count)).setText(
                    getResources().getQuantityString(R.plurals.playlist_builder_picked_tracks, count, count));
        }
    }
}
