package com.zentevio.activity;

import android.net.Uri;
import android.os.Bundle;

/**
 * A landing page that a push or an app link names by its address (the intent's data): shown as a
 * web page.
 */
public class RhapsodyLandingPageActivity extends WebActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Uri page = getIntent().getData();
        if (page != null && !getIntent().hasExtra("INTENT_REQUEST_DATA")) {
            getIntent().putExtra("INTENT_REQUEST_DATA", new WebRequest(page.toString(), null, null));
        }
        super.onCreate(savedInstanceState);
    }
}
