/*
 * Shows one push-inbox message in full: icon, subject, sender, date, explanation, an optional
 * content link and an action button whose label and handler depend on the message. The message is
 * looked up by the base class's messageId through PushInboxManager and bound again on every
 * onResume. messageId must therefore be set, or restored from the saved Bundle, before the
 * fragment resumes. Click handlers are separate listener classes that receive this fragment. The
 * public methods openGenreScreen, startPlayback, trackButtonTap and fetchMessage offer genre
 * navigation, playback, analytics and message loading to code that holds the fragment.
 */
package com.zentevio.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.android.R;
import com.zentevio.activity.GenreAlbumsPagerActivity;
import com.zentevio.activity.GenrePostsScreen;
import com.zentevio.activity.PopularGenreMusicPagerActivity;
import com.zentevio.activity.radio.GenreStationsActivity;
import com.zentevio.ibex.RhapsodyImageView;

import java.util.HashMap;
import java.util.Map;

import o.InboxMessage;
import com.zentevio.reporting.event.screen.Screen;
import common.TrackingEvent;
import common.Analytics;
import common.FeatureFlags;
import common.PushInboxManager;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.content.ContentItem;
import com.zentevio.content.ContentIdType;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import common.InboxLayoutListener;
import common.InboxContentClickListener;
import common.InboxContentLoadCallback;
import common.InboxActionClickListener;
import common.InboxAlbumClickListener;
import common.InboxPlayClickListener;
import common.InboxEditorialClickListener;
import common.InboxSettingsClickListener;
import common.InboxTrackMatchClickListener;
import common.InboxGenreClickListener;
import common.InboxNewReleasesClickListener;
import common.ContentManager;

public class InboxDetailFragment extends InboxDetailFragmentBase {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, and the view is kept in the base class's
        // rootView for bindView.
        rootView = inflater.inflate(R.layout.inbox_detail_enriched, null);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binding in onResume rather than onCreateView refreshes the screen from the inbox each
        // time the fragment returns to the foreground.
        bindView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ViewTreeObserver observer = getView().getViewTreeObserver();
        // The listener receives this fragment and the observer it is registered on.
        observer.addOnGlobalLayoutListener(new InboxLayoutListener(this, observer));
    }

    private void bindView() {
        // Each bind wraps the record for messageId in a new InboxMessage, passing true as the
        // second argument.
        InboxMessage message = new InboxMessage(PushInboxManager.getInstance().getInbox().getMessage(messageId), true);

        RhapsodyImageView icon = (RhapsodyImageView) rootView.findViewById(R.id.inbox_item_icon);
        TextView subject = (TextView) rootView.findViewById(R.id.inbox_item_subject);
        TextView sender = (TextView) rootView.findViewById(R.id.inbox_item_sender);
        Button buttonMessage = (Button) rootView.findViewById(R.id.buttonMessage);

        message.loadIcon(icon, true, R.drawable.icon_inbox);
        TextView explanation = (TextView) rootView.findViewById(R.id.inbox_explanation);
        // An empty explanation hides its text view, so no blank line takes up space; the
        // explanation is computed twice, once for the check and once for the text.
        if (TextUtils.isEmpty(message.getExplanation(getActivity()))) {
            explanation.setVisibility(View.GONE);
        } else {
            explanation.setVisibility(View.VISIBLE);
            explanation.setText(message.getExplanation(getActivity()));
        }

        // The sender view is hidden before bindSender gets it, so it stays hidden unless
        // bindSender changes that.
        sender.setVisibility(View.GONE);
        message.bindSender(sender);

        ((TextView) rootView.findViewById(R.id.inbox_item_timestamp)).setText(message.date);
        subject.setText(message.subject);

        View link = rootView.findViewById(R.id.button);
        boolean hasLink = hasValidAction(message);
        InboxMessage.Template type = InboxMessage.Template.fromId(message.templateId);
        // The link row shows only when hasValidAction accepts the message and its template isn't
        // NEW_RELEASE_GENERIC; for a valid NEW_RELEASE_GENERIC message, the row keeps whatever
        // visibility the layout gave it.
        if (hasLink) {
            // The listener goes on inbox_link_button, not on the link view whose visibility is
            // changed.
            final ContentItem target = new ContentItem(message.contentId, message.title);
            if (InboxMessage.Template.NEW_RELEASE_GENERIC != InboxMessage.Template.fromId(message.templateId)) {
                link.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.inbox_link_button)
                        .setOnClickListener(createItemClickListener(getActivity(), target));
            }
        } else {
            link.setVisibility(View.GONE);
        }

        getActivity().setTitle(message.title);
        // A non-empty buttonAction takes priority over the template: the action listener is set,
        // and the label is buttonText, or getButtonLabel's choice if buttonText is empty.
        // Visibility isn't touched in this branch, so the layout's default applies.
        if (!TextUtils.isEmpty(message.buttonAction)) {
            buttonMessage.setOnClickListener(new InboxActionClickListener(this, message));
            if (!TextUtils.isEmpty(message.buttonText)) {
                buttonMessage.setText(message.buttonText);
            } else {
                buttonMessage.setText(getButtonLabel(getActivity(), message));
            }
        } else if (!TextUtils.isEmpty(message.templateId)) {
            if (InboxMessage.Template.NEW_RELEASE_GENERIC == InboxMessage.Template.fromId(message.templateId)) {
                buttonMessage.setVisibility(View.VISIBLE);
                buttonMessage.setText(getString(R.string.see));
                buttonMessage.setOnClickListener(createDefaultClickListener(getActivity()));
            } else if (InboxMessage.Template.NEW_ALBUM_RELEASE == InboxMessage.Template.fromId(message.templateId)) {
                buttonMessage.setVisibility(View.VISIBLE);
                buttonMessage.setText(getString(R.string.check));
                buttonMessage.setOnClickListener(new InboxAlbumClickListener(this, message));
            } else if (InboxMessage.Template.FEATURED_PLAYLIST == InboxMessage.Template.fromId(message.templateId)
                    || InboxMessage.Template.ARTIST_TOP_TRACKS == InboxMessage.Template.fromId(message.templateId)) {
                buttonMessage.setVisibility(View.VISIBLE);
                buttonMessage.setText(getButtonLabel(getActivity(), message));
                buttonMessage.setOnClickListener(new InboxPlayClickListener(this, message));
            } else if(InboxMessage.Template.EDITORIAL_FEATURED == InboxMessage.Template.fromId(message.templateId)) {
                buttonMessage.setVisibility(View.VISIBLE);
                buttonMessage.setText(getButtonLabel(getActivity(), message));
                buttonMessage.setOnClickListener(new InboxEditorialClickListener(this, message));
            } else if (type == InboxMessage.Template.SETTINGS){
                buttonMessage.setVisibility(View.VISIBLE);
                buttonMessage.setText(getString(R.string.view));
                buttonMessage.setOnClickListener(new InboxSettingsClickListener(this, message));
            } else if (type == InboxMessage.Template.TRACK_MATCH) {
                buttonMessage.setVisibility(View.VISIBLE);
                buttonMessage.setText(getString(R.string.view));
                buttonMessage.setOnClickListener(new InboxTrackMatchClickListener(this, message));
            } else if (type == InboxMessage.Template.GENRE_FEATURED
                    || type == InboxMessage.Template.GENRE_POPULAR
                    || type == InboxMessage.Template.GENRE_NEW_RELEASES
                    || type == InboxMessage.Template.GENRE_STATIONS) {
                buttonMessage.setVisibility(View.VISIBLE);
                buttonMessage.setText(getString(R.string.view));
                buttonMessage.setOnClickListener(new InboxGenreClickListener(this, message, type));
            } else {
                buttonMessage.setVisibility(View.GONE);
            }
            // A non-empty buttonText overrides the template's label but keeps its handler, even
            // when the button was hidden.
            if (!TextUtils.isEmpty(message.buttonText)) {
                buttonMessage.setText(message.buttonText);
            }
        } else {
            buttonMessage.setVisibility(View.GONE);
        }
    }

    public void openGenreScreen(InboxMessage.Template type, String genreName) {
        // Each genre template maps to one screen, opened with genreName through an intent built
        // from the fragment's activity.
        Intent intent = null;
        switch (type) {
            case GENRE_NEW_RELEASES:
                intent = GenreAlbumsPagerActivity.createIntent(getActivity(), genreName, "");
                break;
            case GENRE_POPULAR:
                intent = PopularGenreMusicPagerActivity.createIntent(getActivity(), genreName, "");
                break;
            case GENRE_FEATURED:
                intent = GenrePostsScreen.createIntent(getActivity(), genreName, "");
                break;
            case GENRE_STATIONS:
                intent = GenreStationsActivity.createIntent(getActivity(), genreName, "");
                break;
        }
        startActivity(intent);
    }

    public void trackButtonTap(InboxMessage message) {
        // The four message identifiers go into the event properties under fixed keys; HashMap
        // accepts null values, so a missing id is stored as null rather than failing.
        Map<String, String> props = new HashMap<String, String>();
        props.put("campaignId", message.campaignId);
        props.put("segmentId", message.segmentId);
        props.put("templateId", message.templateId);
        props.put("contentId", message.contentId);
        Analytics.track(InboxAction.BUTTON_TAP.trackingEvent, props);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The id is saved under the key that onViewStateRestored reads, so a recreated fragment
        // binds the same message.
        if (outState != null) {
            outState.putString("messageId", messageId);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // onViewStateRestored runs before onStart and onResume, so the restored id is in place
            // when bindView runs.
            messageId = savedInstanceState.getString("messageId");
        }
    }

    private boolean hasValidAction(InboxMessage message) {
        // Genre templates never count as having a link, whatever their content id; their button
        // goes through InboxGenreClickListener instead.
        if (message.template == InboxMessage.Template.GENRE_FEATURED
                || message.template == InboxMessage.Template.GENRE_STATIONS
                || message.template == InboxMessage.Template.GENRE_NEW_RELEASES
                || message.template == InboxMessage.Template.GENRE_POPULAR) {
            return false;
        }
        // Otherwise the content id must be non-empty and of a kind ContentIdType recognises; an
        // UNKNOWN kind means no link.
        if (!TextUtils.isEmpty(message.contentId)) {
            ContentIdType type = ContentIdType.fromId(message.contentId);
            return !ContentIdType.UNKNOWN.equals(type);
        } else {
            return false;
        }
    }

    private String getButtonLabel(Context context, InboxMessage message) {
        // The label starts as play, is replaced by the content kind's label, and then by a
        // template's label, so the template decides last. Example: templateId featured_playlist
        // with an album content id goes from play to check to subscribe; the template match
        // ignores case.
        String label = context.getString(R.string.play);
        String contentId = message.contentId;
        switch (ContentIdType.fromId(contentId)) {
            case ALBUM:
                label = context.getString(R.string.check);
                break;
            case ARTIST:
                label = context.getString(R.string.follow);
                break;
            case MEMBER_PLAYLIST:
                label = context.getString(R.string.subscribe);
                break;
            case EDITORIAL_POST:
                label = context.getString(R.string.read_more);
                break;
        }

        if (InboxMessage.Template.NEW_RELEASE_GENERIC.name().equalsIgnoreCase(message.templateId)) {
            label = context.getString(R.string.see);
        } else if (InboxMessage.Template.NEW_ALBUM_RELEASE.name().equalsIgnoreCase(message.templateId)) {
            label = context.getString(R.string.check);
        } else if (InboxMessage.Template.FEATURED_PLAYLIST.name().equalsIgnoreCase(message.templateId)) {
            label = context.getString(R.string.subscribe);
        }
        return label;
    }

    private View.OnClickListener createDefaultClickListener(final Context context) {
        return new InboxNewReleasesClickListener(this);
    }

    private View.OnClickListener createItemClickListener(final Context context, final ContentItem item) {
        // The title is read once here and passed along with the item and the context.
        final String title = item.getTitle();
        return new InboxContentClickListener(this, title, item, context);
    }

    public void startPlayback(final Context context, final ContentItem item) {
        // A plan that streams on demand plays the item; a radio-only plan resumes what plays and
        // doesn't use the item.
        if (!FeatureFlags.getInstance().isRestricted(context)) {
            DependenciesManager.get().getPlayer().play(PlayContextFactory.createFromContent(playContextType(item), item));
        } else if (FeatureFlags.getInstance().isRestricted(context)) {
            DependenciesManager.get().getPlaybackController().resume(context);
        }
    }

    /** The play context of the content's kind: an artist plays its top tracks. */
    private static PlayContext.Type playContextType(ContentItem item) {
        // Checks run in the order album, artist, playlist, station; any kind not matched plays as
        // a single track.
        ContentIdType kind = ContentIdType.fromId(item.getId());
        if (kind == ContentIdType.ALBUM) {
            return PlayContext.Type.ALBUM;
        } else if (kind == ContentIdType.ARTIST) {
            return PlayContext.Type.ARTIST_TOP_TRACKS;
        } else if (kind.isPlaylist()) {
            return PlayContext.Type.PLAYLIST;
        } else if (kind.isStation()) {
            return PlayContext.Type.STATION;
        }
        return PlayContext.Type.TRACK;
    }

    public void fetchMessage(final Context context, String messageId) {
        // The load result goes to an InboxContentLoadCallback holding this fragment and the
        // context.
        ContentManager.getInstance().fetchMessage(messageId, new InboxContentLoadCallback(this, context));
    }

    public enum InboxAction {
        /**
         * Each action's string becomes a TrackingEvent on the INBOX_DETAIL screen, built once when
         * the enum loads.
         */
        PLAY("tapListItem"), BUTTON_TAP("buttonTap"), DELETE("delete");
        public final TrackingEvent trackingEvent;

        InboxAction(String action) {
            this.trackingEvent = new TrackingEvent(Screen.INBOX_DETAIL, action);
        }
    }
}
