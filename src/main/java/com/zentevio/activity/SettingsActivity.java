/*
 * Hosts the settings list, which SettingsAdapter fills and attaches to the item_list layout.
 * onResume refreshes the adapter, focuses the list and logs the screen, and a result with request
 * code 246 makes the adapter redraw. The screen logs an extra screen event on create only when the
 * playback tracker is enabled.
 */
package com.zentevio.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.widget.ListView;

import com.zentevio.R;

import java.lang.ref.Reference;
import java.util.WeakHashMap;

import com.zentevio.util.dependencies.DependenciesManager;
import common.Analytics;
import common.ClickableListAdapter;
import common.EventSource;
import common.ScreenEvents;
import com.zentevio.reporting.event.screen.Screen;
import common.SettingsAdapter;

public class SettingsActivity extends BaseActivity {

    private ListView listView;
    private ClickableListAdapter adapter;

    // a cache of dialogs with  their id as the key
    public static final WeakHashMap<Integer, Reference<Dialog>> dialogCache =
            new WeakHashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The list view lookup needs this layout, so it must stay before findViewById.
        getLayoutHelper().setContentLayout(R.layout.item_list);
        listView = (ListView) findViewById(R.id.listView);

        adapter = new SettingsAdapter(this, this);

        if (DependenciesManager.get().getPlaybackTracker().isEnabled()) {
            Analytics.logEvent(ScreenEvents.create(this, EventSource.SETTINGS));
        }

        adapter.attach(listView);
    }

    protected boolean isTopLevelScreen() {
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is refreshed on every resume, so settings changed on other screens show when
        // the user comes back.
        refreshAdapter();
        findViewById(R.id.listView).requestFocus();
        Analytics.logScreen(Screen.SETTINGS);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Assumes the inflated menu has both items; findItem returns null otherwise, and
        // setVisible would then throw.
        menu.findItem(R.id.menuitem_search).setVisible(false);
        menu.findItem(R.id.shuffle_menu_item).setVisible(false);
        return true;
    }

    public void refreshAdapter() {
        // Reads the adapter back from the list view, which is the one attached in onCreate, so
        // onCreate must have run first.
        ClickableListAdapter adapter = (ClickableListAdapter) listView.getAdapter();
        adapter.refresh(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 246 triggers a redraw; results with other codes leave the list as is.
        if (requestCode == 246) {
            adapter.notifyDataSetChanged();
        }
    }
}
