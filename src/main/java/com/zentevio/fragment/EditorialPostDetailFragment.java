/*
 * Shows one editorial post: toolbar, title, author line, date, HTML body in a WebView, image, an
 * optional read-more button and a video overlay. The post is either set directly or loaded by id
 * through PostLoadCallback. onActivityCreated binds it when a post is present and otherwise starts
 * the load by id. The static accessors give helper classes such as the callbacks and listeners
 * access to the private post, id, listener and bind step. A formatted body is cached back onto the
 * post, so a later bind skips formatting.
 */
package com.zentevio.fragment;

import androidx.fragment.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentevio.R;
import com.zentevio.activity.EditorialPostDetailActivity;
import com.zentevio.content.EditorialPost;
import com.zentevio.ibex.RhapsodyImageView;
import com.zentevio.view.EditorialPostBar;
import com.zentevio.view.RhapsodyTextView;

import java.text.SimpleDateFormat;

import common.ContentManager;
import common.HtmlFormatter;
import common.LayoutListener;
import common.PostLoadCallback;
import common.ReadMoreListener;
import common.VideoClickListener;
import common.WebClient;

import reporting.TapReportingEvents;

public class EditorialPostDetailFragment extends Fragment {

    /**
     * Set by newInstance and read in bindPost to switch the toolbar to its audiobook play text.
     */
    private static final String EXTRA_AUDIOBOOK = "com.prirara.fragment.EditorialPostDetailFragment.AUDIOBOOK";

    private Listener listener;
    private EditorialPost post;
    private String postId = null;

    /**
     * Sets the post and returns the same object, so a caller can assign it and use it in one
     * expression.
     */
    public static EditorialPost assignPost(EditorialPostDetailFragment fragment, EditorialPost post) {
        fragment.post = post;
        return post;
    }

    /**
     * bindPost reads the view and the post, so both must exist when this is called.
     */
    public static void bindPostOf(EditorialPostDetailFragment fragment) {
        fragment.bindPost();
    }

    public static Listener listenerOf(EditorialPostDetailFragment fragment) {
        return fragment.listener;
    }

    public static String postIdOf(EditorialPostDetailFragment fragment) {
        return fragment.postId;
    }

    public static EditorialPost postOf(EditorialPostDetailFragment fragment) {
        return fragment.post;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2130903205, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Saved values replace anything set before recreation, including with null when the saved
        // post was null.
        if (savedInstanceState != null) {
            setPost((EditorialPost) savedInstanceState.getParcelable("com.prirara.fragment.EditorialPostDetailFragment.POST"));
            setPostId(savedInstanceState.getString("com.prirara.fragment.EditorialPostDetailFragment.POST_ID"));
        }
        // A post already in hand wins over an id. With neither, nothing is bound and only the
        // layout listener is added.
        if (post != null) {
            bindPost();
        } else if (postId != null) {
            loadPostById();
        }

        final View rootView = getView();
        final View postToolbarDivider = rootView.findViewById(R.id.postToolbarDivider);
        final EditorialPostBar postToolbar = (EditorialPostBar) rootView.findViewById(R.id.postToolbar);
        final ImageView postImage = (ImageView) rootView.findViewById(R.id.image_editorial_post);

        // The listener gets this observer along with the divider, toolbar and image views it works
        // on.
        ViewTreeObserver vto = rootView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new LayoutListener(this, vto, rootView, postToolbarDivider, postToolbar, postImage));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are saved even when null, so the restore above always overwrites them.
        outState.putParcelable("com.prirara.fragment.EditorialPostDetailFragment.POST", post);
        outState.putString("com.prirara.fragment.EditorialPostDetailFragment.POST_ID", postId);
    }

    /** A post's page; an audiobook post's bar offers to play the audiobook. */
    public static EditorialPostDetailFragment newInstance(boolean isAudiobookPost) {
        EditorialPostDetailFragment fragment = new EditorialPostDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean(EXTRA_AUDIOBOOK, isAudiobookPost);
        fragment.setArguments(arguments);
        return fragment;
    }

    public void setListener(Listener pListener) {
        listener = pListener;
    }

    public void setPost(EditorialPost pPost) {
        post = pPost;
    }

    public void setPostId(String pId) {
        postId = pId;
    }

    /**
     * The load is asynchronous and the callback receives this fragment, so it can bind the post
     * when it arrives.
     */
    private void loadPostById() {
        ContentManager.getInstance().getPost(postId, new PostLoadCallback(this));
    }

    /**
     * Needs a view and a non-null post. The divider copies the toolbar's visibility only after the
     * toolbar has been given the post.
     */
    private void bindPost() {
        View root = getView();
        EditorialPostBar postToolbar = (EditorialPostBar) root.findViewById(R.id.postToolbar);
        postToolbar.setCanShowViewText(true);
        postToolbar.setEditorialPost(post);
        postToolbar.setTapReportingEvents(new TapReportingEvents(EditorialPostDetailActivity.TapEvent.TOOLBAR_PLAY.eventName,
                EditorialPostDetailActivity.TapEvent.TOOLBAR_SEE_MORE.eventName));
        if (getArguments() != null && getArguments().getBoolean(EXTRA_AUDIOBOOK)) {
            postToolbar.setAudiobookPlayText();
        }

        View postToolbarDivider = root.findViewById(R.id.postToolbarDivider);
        if (postToolbarDivider != null) {
            postToolbarDivider.setVisibility(postToolbar.getVisibility());
        }

        TextView postTitle = (TextView) root.findViewById(R.id.text_editorial_post_title);
        postTitle.setText(post.getTitle());

        TextView postAuthor = (TextView) root.findViewById(R.id.text_editorial_post_author);
        String byString = String.format(getString(R.string.common_post_by), post.getAuthor());
        postAuthor.setText(byString);

        // The date pattern comes from a string resource, so it can differ between locales.
        SimpleDateFormat dateFormatter = new SimpleDateFormat(getString(R.string.date_format_generic_something));
        String date = dateFormatter.format(post.getDate());
        TextView postDate = (TextView) root.findViewById(R.id.text_editorial_post_date);
        postDate.setText(date);

        WebView webView = (WebView) root.findViewById(R.id.web_editorial_post);
        String body = buildBodyHtml();

        // Formatting happens only once per post: the result and the flag are stored on the post,
        // and buildBodyHtml returns the stored body on later binds.
        if (!post.isFormatted()) {
            HtmlFormatter parser = new HtmlFormatter();
            body = parser.format(body);
            post.setFormattedBody(body);
            post.setFormatted(true);
        }

        webView.loadDataWithBaseURL("musicapp://app.example/", body, "text/html", "UTF-8", null);
        webView.setWebViewClient(new WebClient(this));
        RhapsodyImageView postImage = (RhapsodyImageView) root.findViewById(R.id.image_editorial_post);
        postImage.setMedia(post);

        // The read-more button stays in its layout default state unless the post has related
        // content.
        if (post.getRelatedContent().size() > 0) {
            final View buttonActionBar = root.findViewById(android.R.id.button1);
            buttonActionBar.setVisibility(View.VISIBLE);
            buttonActionBar.setOnClickListener(new ReadMoreListener(this));
        }

        RhapsodyTextView videoDurationView = (RhapsodyTextView) root.findViewById(R.id.text_editorial_post_duration);
        // Only video posts get a clickable overlay and a visible duration. Every other type has
        // the overlay foreground cleared and the collapse bar hidden.
        if (post.getType() == EditorialPost.PostType.VIDEO_POST) {
            View layout = root.findViewById(R.id.layout_overlay_video);
            videoDurationView.setVisibility(View.VISIBLE);
            layout.setOnClickListener(new VideoClickListener(this));
        } else {
            // We dont have a video. Hide the overlay and turn off the click listener.
            hideVideoOverlay(root);
            View collapsedBar = root.findViewById(R.id.viewCollapseBar);
            collapsedBar.setVisibility(View.GONE);
            videoDurationView.setVisibility(View.GONE);
        }
    }

    /**
     * With no formatted body, the post label is prepended to the raw body, or used alone when the
     * body is null. A raw body of "<p>x</p>" gives the label followed by "<p>x</p>".
     */
    private String buildBodyHtml() {
        String title = getString(R.string.editorial_posts_post_label);
        String body;
        if (post.getFormattedBody() == null) {
            // We have a post with no tags (raw) set the body.
            if (post.getBody() == null) {
                body = title;
            } else {
                body = title + post.getBody();
            }
        } else {
            // The formatted body already starts with the label.
            body = post.getFormattedBody();
        }

        return body;
    }

    /**
     * Clearing the foreground removes the overlay drawn over the image, and the overlay stops
     * taking clicks.
     */
    private void hideVideoOverlay(View root) {
        FrameLayout image = (FrameLayout) root.findViewById(R.id.layout_editorial_post_image);
        View layout = root.findViewById(R.id.layout_overlay_video);
        image.setForeground(null);
        layout.setClickable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The image media is set again on each resume while a post is known.
        if (post != null) {
            RhapsodyImageView postImage = (RhapsodyImageView) getView().findViewById(R.id.image_editorial_post);
            postImage.setMedia(post);
        }
    }

    /**
     * Implemented by whoever hosts the fragment, and reached from helper classes through
     * listenerOf.
     */
    public interface Listener {
        void onPostLoaded(EditorialPost editorialPost);
        void onPostUnavailable();
        /** Shows the page after the post's own (the read-more button). */
        void selectSecondTab();
    }

}
