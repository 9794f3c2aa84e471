/*
 * Provides a fixed list row that inflates its own layout and, when tapped, opens the
 * listen-from-anywhere screen from whichever activity is current.
 */
package com.zentevio.frictionlesstrial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zentevio.activity.BaseActivity;

import app.ListItem;
import app.ListenFromAnywhereHelper;

public class ListenFromAnywhereListItem extends ListItem implements View.OnClickListener {

    public ListenFromAnywhereListItem() {
        super("");
        // The item registers itself as its click handler, so taps on the row arrive at onClick
        // below.
        setOnClick(this);
    }

    @Override
    public View getView(Context context, int position, View parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh view is inflated on every call without being attached to a parent; the passed
        // view is not reused.
        return inflater.inflate(2130903322, null);
    }

    @Override
    public void onClick(View view) {
        ListenFromAnywhereHelper.open(BaseActivity.getCurrentActivity());
    }
}
