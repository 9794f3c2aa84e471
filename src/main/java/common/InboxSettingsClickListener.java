/*
 * On a tap of a settings message's button, the fragment first records the tap for that message. It
 * then starts the settings screen with an explicit intent built from the fragment's activity.
 */
package common;

import android.content.Intent;
import android.view.View;

import com.zentevio.activity.SettingsActivity;
import com.zentevio.fragment.InboxDetailFragment;

import o.InboxMessage;

/** A settings message: reported, and the settings open. */
public class InboxSettingsClickListener implements View.OnClickListener {

    private final InboxDetailFragment fragment;
    private final InboxMessage message;

    public InboxSettingsClickListener(InboxDetailFragment fragment, InboxMessage message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        fragment.trackButtonTap(message);
        fragment.startActivity(new Intent(fragment.getActivity(), SettingsActivity.class));
    }
}
