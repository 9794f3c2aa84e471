/*
 * Hosts a list of content items and a message container, and switches between them: showItems
 * shows the list and hides the container, while showMessage does the reverse. The adapter is
 * created in onCreate, so neither display method may run before it.
 */
package com.zentevio.activity.kidsmode.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zentevio.R;
import com.zentevio.activity.BaseActivity;

import java.util.List;

import com.zentevio.content.ContentItem;
import common.KidsListAdapter;

public class KidsListActivity extends BaseActivity {
    private ListView listView;
    private LinearLayout container;
    private KidsListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kids_grid_list);
        listView = (ListView) findViewById(R.id.content_list);
        container = (LinearLayout) findViewById(R.id.empty_item);
        adapter = new KidsListAdapter(this);
        listView.setAdapter(adapter);
    }

    public void showItems(List<ContentItem> items) {
        adapter.setItems(items);
        listView.setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        container.setVisibility(View.GONE);
    }

    public void showMessage(String message) {
        // Subclasses can override canShowMessage to suppress messages; this class always allows
        // them.
        if (!canShowMessage()) {
            return;
        }

        // The message view is inflated only on the first call and kept as the container's first
        // child, so later calls just replace its text.
        View view = container.getChildAt(0);
        if (view == null) {
            view = LayoutInflater.from(this).inflate(R.layout.fragment_placeholder_message, null);
            container.addView(view);
        }

        TextView textView = (TextView) view.findViewById(R.id.message_title);
        textView.setText(message);
        listView.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        container.requestFocus();
    }

    protected boolean canShowMessage() {
        return true;
    }
}
