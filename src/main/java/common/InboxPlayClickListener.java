package common;

import android.view.View;

import com.zentevio.fragment.InboxDetailFragment;

import o.InboxMessage;

/** A featured playlist's or an artist's top tracks' message: reported, and its content is loaded and played. */
public class InboxPlayClickListener implements View.OnClickListener {

    private final InboxDetailFragment fragment;
    private final InboxMessage message;

    public InboxPlayClickListener(InboxDetailFragment fragment, InboxMessage message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        fragment.trackButtonTap(message);
        fragment.fetchMessage(fragment.getActivity(), message.contentId);
    }
}
