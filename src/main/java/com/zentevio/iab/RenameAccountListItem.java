/*
 * Defines a list row that, when tapped, shows the account rename dialog on the current activity.
 */
package com.zentevio.iab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zentevio.activity.BaseActivity;

import common.ListItem;
import common.RenameAccountDialog;

public class RenameAccountListItem extends ListItem implements View.OnClickListener {

    public RenameAccountListItem() {
        super("");
        // The row is its own click handler, so taps on it are routed to onClick below.
        setOnClick(this);
    }

    @Override
    public View getView(Context context, int position, View reusedView) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(2130903323, null);
    }

    @Override
    public void onClick(View view) {
        RenameAccountDialog.show(BaseActivity.getCurrentActivity());
    }
}
