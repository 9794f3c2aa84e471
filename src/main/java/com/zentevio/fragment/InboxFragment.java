/*
 * Shows the inbox store's messages in a ListView and reloads them each time the fragment resumes.
 * onCreateView builds the adapter from loadInboxItems and attaches a centered empty-state
 * TextView. refresh, which onResume calls, clears and refills that same adapter in place. getView
 * looks each message up in the store again by id to decide whether the unread marker shows, so
 * read state reflects the store when a row is bound, not when the list was loaded.
 */
package com.zentevio.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zentevio.R;
import com.zentevio.ibex.RhapsodyImageView;

import java.util.ArrayList;
import java.util.List;

import o.InboxSource;
import o.InboxMessage;
import com.zentevio.reporting.event.screen.Screen;
import common.TrackingEvent;
import o.ServiceLocator;
import o.InboxRecord;
import o.InboxItemClickListener;

public class InboxFragment extends Fragment {
  /**
   * Null until onCreateView runs, which is why refresh checks it before touching the list.
   */
  InboxAdapter adapter;
  public InboxSource source;


  public void setSource(InboxSource source) {
    this.source = source;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_inbox, null);
    ListView lv = (ListView)rootView.findViewById(R.id.inbox_list);

    adapter = new InboxAdapter(getActivity(), loadInboxItems());

    // The empty view starts GONE and is added to the list's parent; setEmptyView then lets the
    // ListView switch between it and the rows by item count.
    TextView emptyTv = new TextView(getActivity());
    emptyTv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    emptyTv.setTextColor(getResources().getColor(2131558483));
    emptyTv.setText(R.string.inbox_list_empty);
    emptyTv.setTextSize(20.0f);
    emptyTv.setVisibility(View.GONE);
    emptyTv.setGravity(Gravity.CENTER);
    lv.setEmptyView(emptyTv);
    ((ViewGroup)lv.getParent()).addView(emptyTv);
    lv.setAdapter(adapter);
    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reloads on every resume, so messages changed while another screen was showing appear on
    // return.
    refresh();
  }

  public void refresh() {
    if (adapter != null) {
      // Clearing then adding all keeps the adapter instance bound to the ListView rather than
      // replacing it.
      adapter.clear();
      adapter.addAll(loadInboxItems());
      adapter.notifyDataSetChanged();
    }
  }

  private ArrayList<InboxMessage> loadInboxItems() {
    List<InboxRecord> items = ServiceLocator.getInstance().getInboxStore().getAll();
    ArrayList<InboxMessage> lst = new ArrayList<>();

    for (InboxRecord item : items) {
      // Records with a null or empty body are skipped; for example, three stored records where one
      // has body "" give two rows.
      if (item.getBody()!= null && !item.getBody().isEmpty()) {
        lst.add(new InboxMessage(item, true));
      }
    }

    return lst;
  }

  public class InboxAdapter extends ArrayAdapter<InboxMessage> {
    public InboxAdapter(Context context, ArrayList<InboxMessage> items) {
      super(context, R.layout.inbox_list_item, items);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
      final InboxMessage inboxItem = getItem(position);
      // Read state comes from a fresh store lookup by the message id, not from the InboxMessage
      // built at load time.
      final InboxRecord localItem = ServiceLocator.getInstance().getInboxStore().find(inboxItem.id);

      // A recycled row view is reused as is, and every field below is reset so it shows no data
      // from its previous item.
      if (v == null)
        v = getActivity().getLayoutInflater().inflate(R.layout.inbox_list_item, null);
      TextView tvTitle = (TextView)v.findViewById(R.id.inbox_list_item_title);
      TextView tvMessage = (TextView)v.findViewById(R.id.inbox_list_item_message);
      TextView tvDate = (TextView)v.findViewById(R.id.inbox_list_item_date);
      tvTitle.setText(inboxItem.title);
      tvMessage.setText(inboxItem.message);
      tvDate.setText(inboxItem.date);

      if (localItem.isRead()) {
        v.findViewById(R.id.inbox_unread_marker).setVisibility(View.GONE);
      } else {
        v.findViewById(R.id.inbox_unread_marker).setVisibility(View.VISIBLE);
      }

      inboxItem.loadImage((RhapsodyImageView)v.findViewById(R.id.inbox_list_item_picture), false, 0);
      // The tag lets later code get the row's InboxMessage back from the view.
      v.setTag(inboxItem);
      v.setOnClickListener(new InboxItemClickListener(this, inboxItem));

      return v;
    }
  }

  /**
   * Each constant holds a TrackingEvent on the inbox list screen for its action string; LIST_ITEM
   * uses "tapListItem".
   */
  public enum InboxTab {
    LIST_ITEM("tapListItem");

    public final TrackingEvent listRoute;

    InboxTab(String action) {
      this.listRoute = new TrackingEvent(Screen.INBOX_LIST, action);
    }

  }
}
