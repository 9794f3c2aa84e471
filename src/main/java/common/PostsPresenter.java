/*
 * Fills a container view with one inflated text row per post and wires each row's tap to the
 * listener. The container is kept so getView can hand it back after present has run.
 */
package common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentevio.R;
import com.zentevio.content.EditorialPost;

import java.util.List;

/**
 * Lists editorial posts inside a given container, one row per post; tapping a row hands its post
 * to the listener.
 */
public class PostsPresenter {

    public interface Listener {
        void onPostSelected(EditorialPost post);
    }

    private ViewGroup view;

    public void present(List<EditorialPost> posts, View root, Listener listener) {
        view = (ViewGroup) root;
        // Clearing first means a second present call replaces the rows instead of appending to
        // them; an empty list leaves the container empty.
        view.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(root.getContext());
        for (EditorialPost post : posts) {
            // The row is inflated against the container without being attached, so its layout
            // params apply. The layout's root must be a TextView or the cast throws.
            TextView row = (TextView) inflater.inflate(R.layout.home_post_item, view, false);
            row.setText(post.getName());
            row.setOnClickListener(new PostClickListener(post, listener));
            view.addView(row);
        }
    }

    /**
     * Null until present has been called.
     */
    public View getView() {
        return view;
    }

    static class PostClickListener implements View.OnClickListener {

        private final EditorialPost post;
        private final Listener listener;

        PostClickListener(EditorialPost post, Listener listener) {
            this.post = post;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            listener.onPostSelected(post);
        }
    }
}
