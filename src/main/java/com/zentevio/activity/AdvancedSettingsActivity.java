/*
 * Shows the advanced settings as a list. onCreate sets the layout through the inherited layout
 * helper, then finds its ListView and attaches a SettingsAdapter built on this activity. The
 * screen shows a back button and hides the search action after the superclass prepares the menu.
 */
package com.zentevio.activity;

import android.os.Bundle;
import android.view.Menu;
import android.widget.ListView;

import com.zentevio.R;

import common.DebugMenuListener;
import common.SettingsAdapter;

public class AdvancedSettingsActivity extends BaseActivity implements DebugMenuListener {

    private ListView listView;
    private SettingsAdapter settingsAdapter;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutHelper().setLayout(R.layout.advanced_settings_activity);

        listView = (ListView) findViewById(R.id.listview);

        settingsAdapter = new SettingsAdapter(this);
        settingsAdapter.attachTo(listView);
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.menuitem_search).setVisible(false);
        return true;
    }
}
