package common;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zentevio.activity.WebActivity;
import com.zentevio.fragment.EditorialPostDetailFragment;

/**
 * The links of a post's body: a web link opens on the web screen, any other (rhap: and the like)
 * goes to the app that handles it; the body itself stays.
 */
public class WebClient extends WebViewClient {

    private final EditorialPostDetailFragment fragment;

    public WebClient(EditorialPostDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            WebActivity.launch(fragment.getActivity(), new WebActivity.WebRequest(url, null, null));
            return true;
        }
        try {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            return false;
        }
        return true;
    }
}
