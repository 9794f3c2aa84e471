package o;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * A page has loaded and stayed in front for a second: the screen's web view, hidden when a load
 * failed, shows again.
 */
public class DelayedTaskRunnable implements Runnable {

    private final Activity activity;

    public DelayedTaskRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WebView webView = findWebView(activity.getWindow().getDecorView());
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
