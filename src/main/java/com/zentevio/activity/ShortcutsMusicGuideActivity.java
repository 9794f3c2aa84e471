/*
 * Shows a one-entry shortcuts list whose single item opens the quality guide through
 * QualityGuideClickHandler. The options menu and the navigation drawer are both turned off for
 * this screen.
 */
package com.zentevio.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.widget.ListView;

import com.zentevio.R;

import java.util.LinkedList;
import java.util.List;

import common.ClickableListItem;
import common.ClickableListAdapter;
import common.QualityGuideClickHandler;

public class ShortcutsMusicGuideActivity extends BaseActivity {

    private ListView listView;
    private ShortcutsMenuAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate runs, so the list view lookup below finds it.
        setContentView(R.layout.item_list);
        super.onCreate(savedInstanceState);

        listView = (ListView) findViewById(R.id.listView);
        adapter = new ShortcutsMenuAdapter(this);
        adapter.attach(listView);

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown on this screen.
        return false;
    }

    @Override
    public boolean isDrawerEnabled() {
        return false;
    }

    public static class ShortcutsMenuAdapter extends ClickableListAdapter {

        public ShortcutsMenuAdapter(BaseActivity context) {
            super(context);
        }

        @Override
        protected List<ClickableListItem> createItems(Context context) {
            // A single item is built: the quality guide string, a click handler given this
            // adapter, and 0 as the third argument.
            List<ClickableListItem> items = new LinkedList<>();

            ClickableListItem listeningStats = new ClickableListItem(
                    R.string.settings_rhap_quality_guide,
                    new QualityGuideClickHandler(this),
                    0
            );

            items.add(listeningStats);
            return items;
        }
    }
}
