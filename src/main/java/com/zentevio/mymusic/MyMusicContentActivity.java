package com.zentevio.mymusic;

import android.os.Bundle;
import android.view.Menu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zentevio.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.recycler.ContentRecyclerLayout;
import com.zentevio.recycler.RecyclerAdapter;
import com.zentevio.recycler.contentloader.ContentLoader;
import com.zentevio.recycler.layout.RecyclerLayout;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.util.AppSettings;
import com.zentevio.view.OfflineBarView;

/**
 * A my music screen that is one content list with the offline bar: the subclass makes the adapter,
 * the loader that fills it, the rows' click, the list's layout and its empty state; this binds them
 * and loads the first page. The options menu holds the sort action.
 */
public abstract class MyMusicContentActivity<A extends RecyclerAdapter> extends BaseActivity {

    protected A adapter;
    protected ContentLoader contentLoader;
    protected ContentRecyclerLayout recyclerLayout;
    protected OfflineBarView offlineBarView;

    @NonNull
    protected abstract A createAdapter();

    protected abstract ContentLoader createContentLoader();

    protected abstract RecyclerAdapter.ContentRecyclerAdapterListener createItemClickListener();

    @NonNull
    protected abstract RecyclerLayout createItemDecoration();

    @NonNull
    protected abstract ContentRecyclerLayout.EmptyViewParams createRecyclerLayout();

    @StringRes
    protected abstract int getEmptyTextResId();

    @Nullable
    protected abstract EventName getScreenEventName();

    protected abstract int getLayoutResId();

    /** Sets up what the screen shows beside the list; called before the first page loads. */
    protected abstract void setupContent(@Nullable Bundle savedInstanceState);

    /** Undoes what setupContent registered. */
    protected abstract void unregisterListeners();

    public abstract String getSubtitle();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutHelper().setLayout(getLayoutResId());
        recyclerLayout = findViewById(R.id.recycler_layout);
        offlineBarView = findViewById(R.id.offline_bar);
        adapter = createAdapter();
        adapter.setListener(createItemClickListener());
        contentLoader = createContentLoader();
        recyclerLayout.bind(adapter, contentLoader, createItemDecoration());
        recyclerLayout.setEmptyViewParams(createRecyclerLayout());
        recyclerLayout.getNoDataDefaultTextView().setText(getEmptyTextResId());
        setupContent(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(getSubtitle());
        }
        recyclerLayout.start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.my_music_content_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        unregisterListeners();
        super.onDestroy();
    }

    /** The signed-in member's name. */
    protected String getUserName() {
        return AppSettings.getUsername();
    }

    protected LocalBroadcastManager getLocalBroadcastManager() {
        return LocalBroadcastManager.getInstance(this);
    }
}
