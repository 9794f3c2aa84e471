/*
 * A clickable list row that shows a fixed "already a member" layout and, when tapped, opens the
 * anonymous-user sign-in screen from whichever activity is current. The constructor registers the
 * item as its own click handler.
 */
package com.zentevio.frictionlesstrial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zentevio.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.activity.signin.SignInForAnonymousUserActivity;
import com.zentevio.util.UiUtils;

import common.ClickableListItem;

public class AlreadyMemberListItem extends ClickableListItem implements View.OnClickListener {

    public AlreadyMemberListItem() {
        super("");
        setOnClick(this);
    }

    @Override
    public View getView(Context context, int index, View reusableView) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new view is inflated on every call and reusableView is ignored. The null root means
        // the layout's root layout params are not applied.
        return inflater.inflate(R.layout.view_already_member_list_item, null);
    }


    @Override
    public void onClick(View v) {
        UiUtils.launchActivity(BaseActivity.getCurrentActivity(), SignInForAnonymousUserActivity.class);
    }
}
