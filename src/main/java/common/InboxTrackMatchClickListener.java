/*
 * On a tap of a track match message's button, the fragment first records the tap for that message.
 * It then starts the track match screen with an explicit intent built from the fragment's
 * activity.
 */
package common;

import android.content.Intent;
import android.view.View;

import com.zentevio.activity.TrackMatchActivity;
import com.zentevio.fragment.InboxDetailFragment;

import o.InboxMessage;

/** A track match message: reported, and track match opens. */
public class InboxTrackMatchClickListener implements View.OnClickListener {

    private final InboxDetailFragment fragment;
    private final InboxMessage message;

    public InboxTrackMatchClickListener(InboxDetailFragment fragment, InboxMessage message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        fragment.trackButtonTap(message);
        fragment.startActivity(new Intent(fragment.getActivity(), TrackMatchActivity.class));
    }
}
