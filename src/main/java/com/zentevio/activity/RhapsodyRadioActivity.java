/*
 * Shows a three-entry radio menu as a clickable list. The RadioMenuAdapter builds the entries, and
 * attaching it to the list view in onCreate lets each entry open its target screen.
 */
package com.zentevio.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.zentevio.R;
import com.zentevio.activity.radio.BrowseRadioGenresActivity;
import com.zentevio.activity.radio.MyStationsActivity;
import com.zentevio.activity.radio.TopStationsActivity;

import java.util.LinkedList;
import java.util.List;

import common.ClickableListItem;
import common.ClickableListAdapter;

public class RhapsodyRadioActivity extends BaseActivity {

    private ListView listView;
    private RadioMenuAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate runs, and the list view lookup below depends
        // on it.
        setContentView(R.layout.item_list);
        super.onCreate(savedInstanceState);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new RadioMenuAdapter(this);
        adapter.attach(listView);
    }

    /**
     * Static nested adapter, so it holds no reference to an enclosing activity instance beyond the
     * context it is given.
     */
    static class RadioMenuAdapter extends ClickableListAdapter {

        public RadioMenuAdapter(Activity context) {
            super(context);
        }

        @Override
        protected List<ClickableListItem> createItems(Context context) {
            // The order of adds here is the order shown: stations, top stations, then genre
            // browsing. Each item names a string, the activity class to open, and a null third
            // argument.
            List<ClickableListItem> items = new LinkedList<>();

            ClickableListItem favorites = new ClickableListItem(
                    R.string.library_item_radio_stations,
                    MyStationsActivity.class,
                    null);
            ClickableListItem topStations = new ClickableListItem(
                    R.string.library_item_top_stations,
                    TopStationsActivity.class,
                    null
            );
            ClickableListItem browseGenres = new ClickableListItem(
                    R.string.library_item_browse_pandora_genres,
                    BrowseRadioGenresActivity.class,
                    null
            );
            items.add(favorites);
            items.add(topStations);
            items.add(browseGenres);
            return items;
        }
    }
}
