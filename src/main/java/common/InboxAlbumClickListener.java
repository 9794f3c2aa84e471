/*
 * Handles a tap on a new album message's button: the fragment records the tap for that message,
 * then Navigator opens the page of the message's content id, with no title given.
 */
package common;

import android.view.View;

import com.zentevio.fragment.InboxDetailFragment;

import o.InboxMessage;

/** A new album's message: reported, and the album's page opens. */
public class InboxAlbumClickListener implements View.OnClickListener {

    private final InboxDetailFragment fragment;
    private final InboxMessage message;

    public InboxAlbumClickListener(InboxDetailFragment fragment, InboxMessage message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        fragment.trackButtonTap(message);
        // The fragment's activity is the context that the page opens from.
        Navigator.open(fragment.getActivity(), message.contentId, null, false);
    }
}
