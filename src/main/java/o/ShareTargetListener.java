/*
 * Listener that sends a shareContent analytics event with the type given to setContentType and,
 * when the chosen intent names a component, that app's package.
 */
package o;

import android.content.Intent;

import androidx.appcompat.widget.ShareActionProvider;

import com.zentevio.content.ContentIdType;

import analytics.AnalyticsEvent;
import common.Analytics;

/**
 * Reports which app the member shared content with, and the kind of content shared.
 */
public class ShareTargetListener implements ShareActionProvider.OnShareTargetSelectedListener {

    /**
     * Stays UNKNOWN until setContentType is called, so a share before then is reported as unknown.
     */
    private ContentIdType contentType = ContentIdType.UNKNOWN;

    public void setContentType(ContentIdType contentType) {
        this.contentType = contentType;
    }

    @Override
    public boolean onShareTargetSelected(ShareActionProvider source, Intent intent) {
        AnalyticsEvent event = new AnalyticsEvent("shareContent");
        event.addAttribute("contentType", contentType.typeName);
        if (intent.getComponent() != null) {
            event.addAttribute("target", intent.getComponent().getPackageName());
        }
        Analytics.track(event);
        return false;
    }
}
