package common;

import android.content.Context;
import android.view.View;

import com.zentevio.content.ContentItem;
import com.zentevio.fragment.InboxDetailFragment;

/** The message's link: the content it names opens on its page, titled with the message's title until it loads. */
public class InboxContentClickListener implements View.OnClickListener {

    private final InboxDetailFragment fragment;
    private final String title;
    private final ContentItem item;
    private final Context context;

    public InboxContentClickListener(InboxDetailFragment fragment, String title, ContentItem item, Context context) {
        this.fragment = fragment;
        this.title = title;
        this.item = item;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Navigator.open(context, item.getId(), title, false);
    }
}
