package common;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zentevio.fragment.InboxDetailFragment;

import o.InboxMessage;

/** The message's button with an action of its own: reported, and the action's link opens (a rhap: or web link). */
public class InboxActionClickListener implements View.OnClickListener {

    private final InboxDetailFragment fragment;
    private final InboxMessage message;

    public InboxActionClickListener(InboxDetailFragment fragment, InboxMessage message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        fragment.trackButtonTap(message);
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(message.buttonAction)));
    }
}
