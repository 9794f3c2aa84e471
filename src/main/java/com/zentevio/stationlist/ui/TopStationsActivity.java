/*
 * Lists top radio stations on a BaseRecyclerActivity screen, using the same presenter, item
 * factory and layout as the genre screen. The data source is built from the base class list
 * parameters and the app services alone, with no genre to filter by. No state is restored and no
 * title is set here.
 */
package com.zentevio.stationlist.ui;

import android.os.Bundle;

import com.zentevio.content.ContentStation;
import com.zentevio.recycler.BaseRecyclerActivity;
import com.zentevio.recycler.RecyclerAdapter;
import com.zentevio.recycler.RecyclerAdapter.ContentRecyclerAdapterListener;
import com.zentevio.recycler.datasource.ContentDataSource;
import com.zentevio.recycler.layout.RecyclerLayout;
import com.zentevio.recycler.layout.RecyclerLayouts;
import com.zentevio.stationlist.StationItemFactory;
import com.zentevio.stationlist.StationListPresenter;
import com.zentevio.stationlist.datasource.TopStationsDataSource;

public class TopStationsActivity extends BaseRecyclerActivity {

    @Override
    protected RecyclerAdapter getPresenter() {
        return createPresenter();
    }

    /**
     * There is no per-screen state to read back, so nothing is restored and no title is set.
     */
    @Override
    protected void restoreState(Bundle state) {

    }

    protected StationListPresenter createPresenter() {
        return StationListPresenter.create(this);
    }

    @Override
    protected ContentRecyclerAdapterListener<ContentStation> createItemFactory() {
        return new StationItemFactory();
    }

    @Override
    protected ContentDataSource<ContentStation> createDataSource() {
        // Unlike the genre screen there is no id filter; only the shared list parameters shape the
        // request.
        return new TopStationsDataSource(listParams, getDependencies().getServices());
    }

    @Override
    protected RecyclerLayout createLayout() {
        return RecyclerLayouts.create(this);
    }


    @Override
    protected void onRefresh() {

    }


    @Override
    protected String getSourceId() {
        // Returns no source id, the same as the genre screen.
        return null;
    }

}
