package com.zentevio.playlist.taghub;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prirara.torraria.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.content.Playlist2;
import com.zentevio.content.Tag;
import com.zentevio.playlist.details.PlaylistActivity;
import com.zentevio.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

import common.ContentManager;
import common.LoadCallback;
import common.PageResult;

/** A tag's hub: the editorial playlists that carry the tag; a tap opens the playlist. */
public class TagHubActivity extends BaseActivity {

    private static final String EXTRA_TAG = "tag";
    private static final int PAGE_SIZE = 50;

    public static Intent newIntent(Context context, Tag tag, String source) {
        Intent intent = new Intent(context, TagHubActivity.class).putExtra(EXTRA_TAG, tag);
        UiUtils.addSource(intent, source);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_hub);
        Tag tag = getIntent().getParcelableExtra(EXTRA_TAG);
        setTitle(tag.getName());
        ListView list = findViewById(R.id.tag_hub_list);
        List<Playlist2> playlists = new ArrayList<>();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(PlaylistActivity.createIntentFromIds(
                this, playlists.get(position).getId(), playlists.get(position).getName(), false)));
        ContentManager.getInstance().loadTagItems(this, tag, 0, PAGE_SIZE, new LoadCallback<PageResult<Playlist2>>() {
            @Override
            public void onSuccess(PageResult<Playlist2> result) {
                playlists.addAll(result.getItems());
                for (Playlist2 playlist : result.getItems()) {
                    adapter.add(playlist.getName());
                }
            }
        });
    }
}
