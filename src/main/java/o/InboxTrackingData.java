package o;

/**
 * The ids that the inbox's tracking reports for a message: its campaign, segment, template and
 * content, from the message's extras.
 */
public class InboxTrackingData {

    public final String campaignId;
    public final String segmentId;
    public final String templateId;
    public final String contentId;

    /** The flag is the callers' (true where an action on the message is reported); the ids are the same. */
    public InboxTrackingData(InboxRecord record, boolean forAction) {
        this.campaignId = record.getExtra(InboxMessage.EXTRA_CAMPAIGN_ID);
        this.segmentId = record.getExtra(InboxMessage.EXTRA_SEGMENT_ID);
        this.templateId = record.getExtra(InboxMessage.EXTRA_TEMPLATE_ID);
        this.contentId = record.getExtra(InboxMessage.EXTRA_CONTENT_ID);
    }

    public InboxTrackingData(InboxMessage message, boolean forAction) {
        this(message.getRecord(), forAction);
    }
}
