package common;

import android.content.Intent;
import android.view.View;

import com.zentevio.activity.PostDetailsIntentsActivity;
import com.zentevio.fragment.InboxDetailFragment;

import o.InboxMessage;

/** A featured post's message: reported, and the post opens (as a push of the post does). */
public class InboxEditorialClickListener implements View.OnClickListener {

    private final InboxDetailFragment fragment;
    private final InboxMessage message;

    public InboxEditorialClickListener(InboxDetailFragment fragment, InboxMessage message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        fragment.trackButtonTap(message);
        fragment.startActivity(new Intent(fragment.getActivity(), PostDetailsIntentsActivity.class)
                .putExtra("postid", message.contentId));
    }
}
