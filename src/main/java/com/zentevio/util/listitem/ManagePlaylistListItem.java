/*
 * Renders one playlist row in a manage-playlists list and lets the user switch the playlist
 * between public and private. getView reuses a row view only if it carries this class's tag, binds
 * the views onto this item, and fills in the name, visibility label, updated time and image. A
 * real toggle logs a tracking event, refreshes the texts and asks DataManager to store the new
 * visibility, passing a VisibilityUpdateCallback built from this item and the requested state.
 * requestedVisible is the state shared between rebinding and toggling. Tapping the name wrapper
 * opens the playlist's details activity.
 */
package com.zentevio.util.listitem;

import android.content.Context;
import androidx.appcompat.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.torraria.service.network.types.PlaylistVisibility;
import com.zentevio.R;
import com.zentevio.ibex.RhapsodyImageView;
import com.zentevio.playlist.details.PlaylistActivity;

import common.Analytics;
import common.ClickableListItem;
import common.DataManager;
import com.zentevio.util.Logger;
import com.zentevio.content.Playlist;
import com.zentevio.reporting.event.screen.Screen;
import common.TrackingEvent;
import common.VisibilityUpdateCallback;

public class ManagePlaylistListItem extends ClickableListItem {

    /**
     * Every row view this class inflates carries this tag, and getView uses it to tell its own
     * rows apart from other recycled views.
     */
    private static final String viewTag = Logger.getTag();

    public enum VisibilityAction {
        MAKE_PUBLIC_PLAYLIST("makePublic"),
        MAKE_PRIVATE_PLAYLIST("makePrivate");

        /**
         * This string is the action name placed in the tracking event when the visibility changes.
         */
        public final String apiName;

        VisibilityAction(String apiName) {
            this.apiName = apiName;
        }
    }

    public interface ActionListener {
        void onAction();
    }

    @Bind(R.id.title)
    TextView titleTv;

    @Bind(R.id.visibility)
    TextView visibilityTv;

    @Bind(R.id.updated_at)
    TextView updatedAtTv;

    @Bind(R.id.switch_visibility)
    SwitchCompat visibilitySwitch;

    @Bind(R.id.playlist_image)
    RhapsodyImageView playlistImage;

    @BindString(2131231709)
    String publicVisibility;

    @BindString(2131231702)
    String privateVisibility;

    public Playlist item;
    public Context context;
    public ActionListener listener;
    Screen source;
    /**
     * Holds the visibility last bound from the playlist or last requested through the switch, and
     * it guards updateVisibility against repeated states.
     */
    private boolean requestedVisible;

    public ManagePlaylistListItem(Context context, Playlist item,
                                  Screen source,
                                  View.OnClickListener onClickListener,
                                  ActionListener listener) {
        super(null, onClickListener);
        this.item = item;
        // A null source falls back to Screen.UNKNOWN, so visibility tracking events always
        // carry a screen name.
        this.source = source != null ? source : Screen.UNKNOWN;
        this.context = context;
        this.listener = listener;
    }

    /**
     * The view is inflated without a parent and is then tagged, so getView can recognise it later
     * for reuse.
     */
    private static View inflateView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(2130903293, null);
        convertView.setTag(viewTag);
        return convertView;
    }

    @Override
    public View getView(Context context, int position, View convertView) {
        // A missing view, or a recycled view from another row type (a different tag or none), gets
        // a fresh inflate.
        if (convertView == null || !viewTag.equals(convertView.getTag())) {
            convertView = inflateView(context);
        }
        // Binding on every call re-points the view fields at the views of the current convertView.
        ButterKnife.bind(this, convertView);
        titleTv.setText(item.getName());
        // This must come before setChecked. If the order were swapped, a change fired by
        // setChecked would look like a user toggle and would send a request.
        requestedVisible = item.getVisibility().isVisible;
        visibilitySwitch.setChecked(item.getVisibility().isVisible);
        updateVisibilityText(item.getVisibility().isVisible);
        setUpdatedAt(item.getUpdatedAtText(context));
        playlistImage.setMedia(item);
        return convertView;
    }

    private void setUpdatedAt(String updatedAt) {
        // The updated-at text is passed as the argument of a formatted resource string.
        updatedAtTv.setText(context.getString(2131231369, updatedAt));
    }

    @OnClick(R.id.playlist_name_wrapper)
    public void startPlaylistDetails() {
        context.startActivity(PlaylistActivity.createIntent(context, item, false));
    }

    @OnCheckedChanged(R.id.switch_visibility)
    public void updateVisibility(boolean isChecked) {
        // A change that matches the last requested (or bound) visibility does nothing. This covers the
        // programmatic setChecked in getView, so no tracking or request comes from rebinding.
        if (isChecked == requestedVisible) {
            return;
        }
        requestedVisible = isChecked;
        trackVisibilityChange(isChecked);
        setUpdatedAt(item.getUpdatedAtText(context));
        updateVisibilityText(isChecked);
        // The callback is given this item and the requested state, so the result can be matched to
        // this row and this request.
        DataManager.getInstance().setPlaylistVisibility(context, item.getId(), PlaylistVisibility.fromBoolean(isChecked),
                new VisibilityUpdateCallback(this, isChecked));
    }

    /**
     * For example, switching on logs the "makePublic" action and switching off logs "makePrivate",
     * each tagged with the source screen.
     */
    private void trackVisibilityChange(boolean isChecked) {
        if (isChecked) {
            Analytics.logEvent(new TrackingEvent(source, VisibilityAction.MAKE_PUBLIC_PLAYLIST.apiName));
        } else {
            Analytics.logEvent(new TrackingEvent(source, VisibilityAction.MAKE_PRIVATE_PLAYLIST.apiName));
        }
    }

    private void updateVisibilityText(boolean isChecked) {
        if (isChecked) {
            visibilityTv.setText(publicVisibility);
        } else {
            visibilityTv.setText(privateVisibility);
        }
    }
}
