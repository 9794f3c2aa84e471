/*
 * Shows the fans of one content item. createIntent packs the content id and name into extras.
 * onCreate reads them back, hands the id to the FanListFragment found in the content frame, and
 * titles the screen with the name.
 */
package com.zentevio.profile.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zentevio.R;
import com.zentevio.activity.BaseActivity;

public class FanListActivity
        extends BaseActivity {

    String contentId;
    String contentName;

    /**
     * These extra keys must match the ones read in readExtras.
     */
    public static Intent createIntent(Context context, String contentId, String contentName) {
        Intent intent = new Intent(context, FanListActivity.class);
        intent.putExtra("contentId", contentId);
        intent.putExtra("contentName", contentName);
        return intent;
    }

    private void readExtras(Intent intent) {
        // With no intent, both fields stay null.
        if (intent != null) {
            this.contentId = intent.getStringExtra("contentId");
            this.contentName = intent.getStringExtra("contentName");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDelegate().setContentView(R.layout.activity_default);

        readExtras(getIntent());

        // The fragment is looked up, not created, so the layout must already place a
        // FanListFragment at android.R.id.content.
        FanListFragment fragment = (FanListFragment) getFragmentManager().findFragmentById(
                android.R.id.content);
        // A null title leaves the fragment's guid null, so loadProfilePage marks no follow state
        // by guid.
        fragment.setContent(contentId, null);
        setTitle(getString(R.string.fans_fansOf, contentName));
    }
}
