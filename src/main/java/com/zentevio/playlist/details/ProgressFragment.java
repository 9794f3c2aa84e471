/*
 * Supplies the view for a progress placeholder: onCreateView inflates the playlist details
 * progress layout with attachToRoot false, so the fragment system attaches it to the container
 * itself.
 */
package com.zentevio.playlist.details;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zentevio.R;

public class ProgressFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.playlist_details_progress, container, false);
    }

}
