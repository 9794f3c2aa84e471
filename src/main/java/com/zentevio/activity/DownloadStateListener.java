package com.zentevio.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zentevio.R;
import com.zentevio.util.UiUtils;

import java.util.List;

import paging.ContentPager;

/**
 * A list screen of one kind of the member's content, paged from the service by getPager(), under a
 * search box whose text (getSearchPrefix) the pager may narrow the list to; a changed text loads the
 * list again. Between the box and the list stands a bar (show_hide_layout_content, hidden until a
 * screen fills it).
 */
public abstract class DownloadStateListener extends BaseActivity implements ContentPager.Host {

    private EditText searchBox;

    public abstract ContentPager getPager();

    /** The kind of content listed: 1 albums, 2 artists, 3 playlists, 0 another. */
    public abstract int getContentType();

    public abstract String getToolbarTitle();

    public String getSubtitle() {
        return null;
    }

    /** The sort choices offered on an empty list: none unless a screen has them. */
    public List getEmptySortOptions() {
        return null;
    }

    /** The search box's text, trimmed. */
    public String getSearchPrefix() {
        return searchBox.getText().toString().trim();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        searchBox = new EditText(this);
        searchBox.setId(R.id.edittext_search);
        searchBox.setSingleLine(true);
        searchBox.setHint(R.string.search_text_hint);
        screen.addView(searchBox);
        LinearLayout bar = new LinearLayout(this);
        bar.setId(R.id.show_hide_layout_content);
        bar.setOrientation(LinearLayout.VERTICAL);
        bar.setVisibility(View.GONE);
        screen.addView(bar);
        ListView list = new ListView(this);
        list.setId(R.id.content_list);
        screen.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(screen);
        setTitle(getToolbarTitle());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(getSubtitle());
        }
        getPager().attach(list);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                getPager().reload();
            }
        });
    }

    @Override
    public void onPageError(Exception error) {
        UiUtils.showToast(this, R.string.error);
    }
}
