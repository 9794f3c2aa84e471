/*
 * Shows a single blue header button labelled as an invitation to create your own playlist; its
 * clicks go to a ScreenClickListener built with the home main screen event name.
 */
package com.zentevio.home.recycler;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.prirara.torraria.R;
import com.zentevio.common.ScreenClickListener;
import com.zentevio.reporting.amplitude.events.EventName;

public class CreatePlaylistViewHolder extends HomeViewHolder {

    @BindView(R.id.btn_header_standard_blue)
    Button btnCreateNewPlaylist;

    CreatePlaylistViewHolder(View root) {
        super(root);

        // The button is used right after super(root), so it must already be bound by then, or this
        // line throws.
        btnCreateNewPlaylist.setText(R.string.create_your_own_playlist);
        btnCreateNewPlaylist.setOnClickListener(new ScreenClickListener(EventName.HOME_MAIN_SCREEN.eventName));
    }

    public static int getLayoutId() {
        return R.layout.header_standard_button_blue;
    }
}
