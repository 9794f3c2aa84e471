/*
 * Hosts the user-search screen by titling it with the users-tab string and inflating a simple
 * single-fragment layout; it keeps no state of its own.
 */
package com.zentevio.profile.findfriends;

import android.os.Bundle;

import com.zentevio.R;
import com.zentevio.activity.BaseActivity;

public class FindFriendsUserSearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.findFriendsTabUsers));
        setContentView(R.layout.activity_simple_fragment);
    }
}
