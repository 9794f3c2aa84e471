package o;

import android.view.View;

import com.zentevio.fragment.InboxFragment;

import java.util.HashMap;
import java.util.Map;

import common.Analytics;

/** A tap on an inbox row: reported with the message's ids, and the message opens on the inbox screen. */
public class InboxItemClickListener implements View.OnClickListener {

    private final InboxFragment.InboxAdapter adapter;
    private final InboxMessage message;

    public InboxItemClickListener(InboxFragment.InboxAdapter adapter, InboxMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> params = new HashMap<>();
        params.put("campaignId", message.campaignId);
        params.put("segmentId", message.segmentId);
        params.put("templateId", message.templateId);
        params.put("contentId", message.contentId);
        Analytics.track(InboxFragment.InboxTab.LIST_ITEM.listRoute, params);
        // the list's rows are made with the inbox screen as their context
        ((InboxSource) adapter.getContext()).openMessage(message.id);
    }
}
