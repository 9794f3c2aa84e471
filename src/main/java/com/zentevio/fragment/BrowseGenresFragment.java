package com.zentevio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zentevio.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.content.ContentGenre;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.net.NetworkCallback;
import com.zentevio.util.ListUtils;
import com.zentevio.view.RhapsodyGridView;

import java.util.ArrayList;
import java.util.List;

public class BrowseGenresFragment extends Fragment {

    private ArrayList genreIds;
    private Bundle itemsMap;
    private GenresAdapter adapter = new GenresAdapter();

    public interface GenreSelectionListener {

        void onGenreSelected(String parentGenreId, ContentGenre contentGenre);
    }

    private class GenresAdapter extends BaseAdapter {

        private GenresAdapter() {
        }

        public int getCount() {
            return genreIds.size();
        }

        public Object getItem(int index) {
            return genreIds.get(index);
        }

        public long getItemId(int index) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            String genreId = (String) genreIds.get(position);
            ContentGenre genre = (ContentGenre) itemsMap.getParcelable(genreId);
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(2131558658, parent, false);
            }
            convertView.setOnClickListener(view -> onItemClicked(genre, view));
            ((RhapsodyImageView) convertView.findViewById(R.id.genreImageView)).setImage(genre);
            ((TextView) convertView.findViewById(R.id.textViewGenreName)).setText(genre.getGenreName());
            return convertView;
        }

        private void onItemClicked(ContentGenre genre, View view) {
            dispatchGenreSelected(genre);
        }
    }

    private void loadGenres() {
        final ProgressBar progress = (ProgressBar) getView().findViewById(android.R.id.progress);
        progress.setVisibility('\u0000');
        ((BaseActivity) getActivity()).getDependencies().getDataService().getGenreWithRelationships("g.2200", new NetworkCallback() {
            @Override
            public void onError(Exception exception) {
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Object data) {
                handleGenre((ContentGenre) data);
            }

            private void handleGenre(ContentGenre data) {
                if(data == null || ListUtils.isEmpty(data.getGenres())) {
                    onError(new Exception("Data for ContentGenre is null..."));
                    return;
                }

                List<ContentGenre> genres = data.getGenres();
                for(ContentGenre genre : genres) {
                    progress.setVisibility(View.GONE);

                    String genreId = genre.getGenreId();
                    genreIds.add(genreId);
                    itemsMap.putParcelable(genreId, new ContentGenre(genre.getGenreName(), genreId, null));
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

    private void dispatchGenreSelected(ContentGenre genre) {
        FragmentActivity activity = getActivity();
        if (activity instanceof GenreSelectionListener) {
            ((GenreSelectionListener) activity).onGenreSelected("g.2200", genre);
        }
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            genreIds = savedInstanceState.getStringArrayList("com.prirara.fragment.BrowseGenresFragment.GENRE_IDS");
            itemsMap = savedInstanceState.getBundle("com.prirara.fragment.BrowseGenresFragment.ITEMS_MAP");
        } else {
            genreIds = new ArrayList<String>();
            itemsMap = new Bundle();
        }

        RhapsodyGridView gridView = (RhapsodyGridView) getView().findViewById(R.id.genreGridView);
        gridView.setAdapter(adapter);
        if (genreIds.isEmpty()) {
            loadGenres();
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131558579, container, false);
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("com.prirara.fragment.BrowseGenresFragment.GENRE_IDS", genreIds);
        outState.putBundle("com.prirara.fragment.BrowseGenresFragment.ITEMS_MAP", itemsMap);
    }
}
