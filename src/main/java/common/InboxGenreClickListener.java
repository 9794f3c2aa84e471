package common;

import android.view.View;

import com.zentevio.fragment.InboxDetailFragment;

import o.InboxMessage;

/** A genre message: reported, and the genre's page of the template opens (its new releases, popular, posts or stations). */
public class InboxGenreClickListener implements View.OnClickListener {

    private final InboxDetailFragment fragment;
    private final InboxMessage message;
    private final InboxMessage.Template type;

    public InboxGenreClickListener(InboxDetailFragment fragment, InboxMessage message, InboxMessage.Template type) {
        this.fragment = fragment;
        this.message = message;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        fragment.trackButtonTap(message);
        fragment.openGenreScreen(type, message.contentId);
    }
}
