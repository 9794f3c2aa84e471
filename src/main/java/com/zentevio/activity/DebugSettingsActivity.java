/*
 * Debug settings screen. It binds a presenter to its list view and shows a back button. Each time
 * the menu is prepared, it hides one options-menu item.
 */
package com.zentevio.activity;

import android.os.Bundle;
import android.view.Menu;
import android.widget.ListView;

import common.DebugMenuListener;
import common.DebugSettingsPresenter;

public class DebugSettingsActivity extends BaseActivity implements DebugMenuListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDelegate().setContentView(2130903167);
        ListView view = (ListView) findViewById(2131689845);
        new DebugSettingsPresenter(this).bind(view);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // findItem must find this id in the menu the superclass prepared; otherwise the call fails
        // on a null item.
        menu.findItem(2131690365).setVisible(false);
        return true;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }
}
