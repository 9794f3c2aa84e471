/*
 * Base class for the chart tabs. The factory stores guid, userName and time range in the fragment
 * arguments, and onViewCreated copies guid and userName into fields before setting up the list.
 * The time range is read from the arguments on each call. Pages hold 50 items, and more pages are
 * always reported.
 */
package com.zentevio.profile.usercharts;

import android.os.Bundle;
import android.view.View;

import com.torraria.service.network.types.TimeRange;
import com.zentevio.fragment.ContentListFragment;

import common.ArtistNameFormatter;
import com.zentevio.content.ContentItem;

public abstract class UserChartsFragment<T extends ContentItem> extends ContentListFragment<T> {

    String guid;
    String userName;

    protected static Bundle createArguments(String guid, String userName, TimeRange timeRange) {
        Bundle args = new Bundle();
        args.putString("guid", guid);
        args.putString("userName", userName);
        args.putSerializable("timeRange", timeRange);
        return args;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        guid = getArguments().getString("guid");
        userName = getArguments().getString("userName");
        // guid and userName must be set before setupList, because subclasses read guid when
        // fetching pages.
        setupList();
    }

    public abstract String getItemTitle(T item);

    public abstract int getChartType();

    @Override
    public int getPageSize() {
        return 50;
    }

    protected TimeRange getTimeRange() {
        return (TimeRange) getArguments().get("timeRange");
    }

    @Override
    public boolean hasMorePages() {
        return true;
    }

    @Override
    public String getEmptyMessage() {
        // The current user sees a plain message; anyone else sees one with userName formatted in.
        if (ArtistNameFormatter.isCurrentUser(getActivity(), guid)) {
            return getString(2131231594);
        } else {
            return getString(2131231595, userName);
        }
    }
}
