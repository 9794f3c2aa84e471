package o;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zentevio.ibex.RhapsodyImageView;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * An inbox message as the inbox screens show it: the record's title, body and sent date, and what
 * its extras set (template, content, subject, sender, explanation, button and image).
 */
public class InboxMessage {

    public static final String EXTRA_TEMPLATE_ID = "TEMPLATE_ID";
    public static final String EXTRA_CONTENT_ID = "CONTENT_ID";
    public static final String EXTRA_CAMPAIGN_ID = "CAMPAIGN_ID";
    public static final String EXTRA_SEGMENT_ID = "SEGMENT_ID";
    public static final String EXTRA_SUBJECT = "SUBJECT";
    public static final String EXTRA_SENDER = "SENDER";
    public static final String EXTRA_EXPLANATION = "EXPLANATION";
    public static final String EXTRA_BUTTON_ACTION = "BUTTON_ACTION";
    public static final String EXTRA_BUTTON_TEXT = "BUTTON_TEXT";
    public static final String EXTRA_IMAGE_URL = "IMAGE_URL";

    /** The campaign templates that an enriched message follows. */
    public enum Template {
        NEW_RELEASE_GENERIC, NEW_ALBUM_RELEASE, FEATURED_PLAYLIST, ARTIST_TOP_TRACKS, EDITORIAL_FEATURED, SETTINGS,
        TRACK_MATCH, GENRE_FEATURED, GENRE_POPULAR, GENRE_NEW_RELEASES, GENRE_STATIONS;

        /** The template of the id (its name, case ignored); null for none. */
        public static Template fromId(String templateId) {
            for (Template template : values()) {
                if (template.name().equalsIgnoreCase(templateId)) {
                    return template;
                }
            }
            return null;
        }
    }

    public final String id;
    public final String title;
    public final String message;
    public final String date;
    public final String subject;
    public final String templateId;
    public final Template template;
    public final String contentId;
    public final String campaignId;
    public final String segmentId;
    public final String buttonAction;
    public final String buttonText;
    private final InboxRecord record;

    /** The flag is the callers' (both pass true: the message comes from the inbox). */
    public InboxMessage(InboxRecord record, boolean fromInbox) {
        this.record = record;
        this.id = record.getId();
        this.title = record.getTitle();
        this.message = record.getBody();
        this.date = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(new Date(record.getSentDate()));
        this.subject = record.getExtra(EXTRA_SUBJECT);
        this.templateId = record.getExtra(EXTRA_TEMPLATE_ID);
        this.template = Template.fromId(templateId);
        this.contentId = record.getExtra(EXTRA_CONTENT_ID);
        this.campaignId = record.getExtra(EXTRA_CAMPAIGN_ID);
        this.segmentId = record.getExtra(EXTRA_SEGMENT_ID);
        this.buttonAction = record.getExtra(EXTRA_BUTTON_ACTION);
        this.buttonText = record.getExtra(EXTRA_BUTTON_TEXT);
    }

    InboxRecord getRecord() {
        return record;
    }

    public Map<String, String> getActions() {
        return record.getActions();
    }

    public void markRead() {
        record.markRead();
    }

    /**
     * Shows the message's image: the placeholder (when one is given) until it loads; a message
     * without an image hides the view unless the placeholder is kept.
     */
    public void loadImage(RhapsodyImageView view, boolean keepPlaceholder, int placeholder) {
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        String url = record.getExtra(EXTRA_IMAGE_URL);
        if (TextUtils.isEmpty(url)) {
            view.setVisibility(keepPlaceholder ? View.VISIBLE : View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.loadUrl(url);
    }

    public void loadIcon(RhapsodyImageView view, boolean keepPlaceholder, int placeholder) {
        loadImage(view, keepPlaceholder, placeholder);
    }

    /** The line that tells why the member got the message, or null. */
    public String getExplanation(Context context) {
        return record.getExtra(EXTRA_EXPLANATION);
    }

    /** Shows who sent the message, where the message names a sender. */
    public void bindSender(TextView view) {
        String sender = record.getExtra(EXTRA_SENDER);
        if (!TextUtils.isEmpty(sender)) {
            view.setText(sender);
            view.setVisibility(View.VISIBLE);
        }
    }
}
