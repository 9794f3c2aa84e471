/*
 * Lists, by name, the posts that share at least one person with the post whose id is in the
 * arguments. onCreateView builds a ListView and an adapter of names. onViewCreated loads the
 * newest POSTS_SEARCHED posts, and showRelated finds the post among them and fills related and the
 * adapter together. Because the two lists fill in step, a tapped position indexes related
 * directly. If the post isn't among the loaded posts, the list stays empty.
 */
package posts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.zentevio.activity.EditorialPostDetailActivity;
import com.zentevio.content.EditorialPost;

import java.util.ArrayList;
import java.util.List;

import common.Analytics;
import common.ContentManager;
import common.LoadCallback;
import common.PageResult;

/**
 * The page of an editorial post's related posts: the other posts about one of its people. A tap
 * opens that post.
 */
public class RelatedPostsFragment extends Fragment {

    /**
     * Argument key written by newInstance and read in onViewCreated.
     */
    private static final String EXTRA_POST_ID = "posts.RelatedPostsFragment.POST_ID";
    /** How many of the newest posts are searched for related ones. */
    private static final int POSTS_SEARCHED = 50;

    /**
     * Kept parallel to the adapter, with the same order and size, so list positions index it.
     */
    private final List<EditorialPost> related = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static RelatedPostsFragment newInstance(String postId) {
        RelatedPostsFragment fragment = new RelatedPostsFragment();
        Bundle arguments = new Bundle();
        arguments.putString(EXTRA_POST_ID, postId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(requireContext());
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The tap is tracked before the detail screen opens.
            Analytics.trackEvent(EditorialPostDetailActivity.DetailSection.RELATED_POSTS_DETAIL.trackingEvent);
            startActivity(EditorialPostDetailActivity.createIntent(requireContext(), related.get(position)));
        });
        return listView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final String postId = requireArguments().getString(EXTRA_POST_ID);
        // Requests posts from offset 0, count POSTS_SEARCHED. The callback overrides only
        // onSuccess, so nothing here reacts to a failed load.
        ContentManager.getInstance().getPosts(0, POSTS_SEARCHED, null, null, null,
                new LoadCallback<PageResult<EditorialPost>>() {
                    @Override
                    public void onSuccess(PageResult<EditorialPost> result) {
                        showRelated(postId, result.getItems());
                    }
                });
    }

    private void showRelated(String postId, List<EditorialPost> posts) {
        EditorialPost post = null;
        // Ids match ignoring case. The loop doesn't stop at a match, so with duplicate ids the
        // last one wins.
        for (EditorialPost candidate : posts) {
            if (candidate.getId().equalsIgnoreCase(postId)) {
                post = candidate;
            }
        }
        // Both lists are cleared before the null check, so a result that lacks the post leaves an
        // empty list rather than stale rows.
        related.clear();
        adapter.clear();
        if (post == null) {
            return;
        }
        for (EditorialPost candidate : posts) {
            // The identity check excludes the post itself. For example, a post with people [A, B]
            // and a candidate with [B, C] share B, so the candidate is added.
            if (candidate != post && sharesPerson(post, candidate)) {
                related.add(candidate);
                adapter.add(candidate.getName());
            }
        }
    }

    /**
     * Returns on the first shared person; an empty people list on either side gives false.
     */
    private static boolean sharesPerson(EditorialPost post, EditorialPost other) {
        for (String person : other.getPeople()) {
            if (post.getPeople().contains(person)) {
                return true;
            }
        }
        return false;
    }
}
