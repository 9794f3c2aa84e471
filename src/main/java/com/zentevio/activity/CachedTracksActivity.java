/*
 * Shows the cached tracks screen by setting its layout and its title from resources.
 */
package com.zentevio.activity;

import android.os.Bundle;

public class CachedTracksActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDelegate().setContentView(2130903385);
        setTitle(2131230931);
    }
}
