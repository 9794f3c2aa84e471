package common;

import android.webkit.WebView;

import com.zentevio.activity.WebActivity;
import com.zentevio.fragment.EditorialPostDetailFragment;

/**
 * The links of a post's body: a web link opens on the web screen, so the body stays; any other
 * (rhap: and the like) goes to the app that handles it.
 */
public class WebClient extends ActivityWebViewClient {

    private final EditorialPostDetailFragment fragment;

    public WebClient(EditorialPostDetailFragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            WebActivity.launch(fragment.getActivity(), new WebActivity.WebRequest(url, null, null));
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
