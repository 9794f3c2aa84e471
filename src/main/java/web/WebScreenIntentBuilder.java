package web;

import android.content.Context;
import android.content.Intent;

import com.zentevio.activity.WebActivity;
import com.zentevio.util.UiUtils;

/**
 * Builds the intent of the web screen (WebActivity) for a page: its address, its title, and the
 * screen that opened it.
 */
public class WebScreenIntentBuilder {

    public static final String EXTRA_AUDIOBOOK = "web.WebScreenIntentBuilder.AUDIOBOOK";

    private String url;
    private String title;
    private String origin;
    private boolean audiobook;

    public WebScreenIntentBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public WebScreenIntentBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public WebScreenIntentBuilder setOrigin(String origin) {
        this.origin = origin;
        return this;
    }

    /** The page belongs to an audiobook post. */
    public WebScreenIntentBuilder setAudiobook(boolean audiobook) {
        this.audiobook = audiobook;
        return this;
    }

    public Intent build(Context context) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("INTENT_REQUEST_DATA", new WebActivity.WebRequest(url, title, null));
        intent.putExtra(EXTRA_AUDIOBOOK, audiobook);
        UiUtils.addScreenViewSource(intent, origin);
        return intent;
    }
}
