/*
 * Shows a full-screen menu of actions for one track: a header with the track title and artist,
 * rows of large icon buttons, and a list of text menu items. The constructor stores the track and
 * background, and onCreate inflates the layout, fills the header, then builds the icon rows and
 * the list. Which entries appear is decided when the menu is built, from app state read through
 * DependenciesManager: subscription, library membership, offline session, audiobook playback and
 * equalizer support. Icon buttons and list rows both run their action and then dismiss the dialog,
 * so each tap closes the menu.
 */
package com.zentevio.menus.player;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torraria.player.equalizer.EqualizerManager;
import com.prirara.torraria.R;
import com.zentevio.activity.ActivityNavigator;
import com.zentevio.content.Track;
import com.zentevio.download.DownloadChecker;
import com.zentevio.menus.DefaultMenuItem;
import com.zentevio.menus.OptionMenuItem;
import com.zentevio.menus.track.TrackMenuHelper;
import com.zentevio.profile.list.FanListActivity;
import com.zentevio.recycler.BaseViewHolder;
import com.zentevio.recycler.ItemAdapter;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.events.actions.MenuScreenEvent;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.service.appboy.events.AppboyEvent;
import com.zentevio.upsell.UpsellReason;
import com.zentevio.upsell.ui.LegacyUpsellActivity;
import com.zentevio.util.UiUtils;
import com.zentevio.util.dependencies.AppDependencies;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.view.IconTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog menu on the player for the current track.
 */
public class PlusMenuDialog extends Dialog {
    private final Track track;
    private final Drawable background;

    /**
     * The title feature is requested here because Android accepts window features only before the
     * content view is set, which happens in onCreate.
     */
    public PlusMenuDialog(final Context context, final Drawable background, final Track track) {
        super(context, R.style.RhapsodyBaseTheme);

        this.background = background;
        this.track = track;

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // getWindow may return null; when a window exists, its open and close transitions use the
        // plus-menu animation style.
        if (getWindow() != null)
            getWindow().getAttributes().windowAnimations = R.style.PlusMenuDialogAnimation;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        setContentView(R.layout.dialog_plus_menu);

        findViewById(R.id.btn_cancel).setOnClickListener(this::onCancelClicked);

        final View rootView = findViewById(R.id.root);
        final TextView trackTitle = findViewById(R.id.track_title);
        final TextView artistName = findViewById(R.id.artist_name);

        // The background passed to the constructor is drawn behind the whole layout, including the
        // header and both icon rows.
        rootView.setBackground(background);
        trackTitle.setText(track.getTitle());
        artistName.setText(track.getArtistName());

        // Each of these methods fills its own container, so their order does not change the
        // layout.
        addShareIcons();
        addPlaylistIcons();
        populateMenu();
    }

    private void onCancelClicked(final View view) {
        dismiss();
    }

    /**
     * Collects the list entries in display order: album, download or cancel-download, tweet,
     * radio, option, default, queue. Entries whose check fails are left out, so the list can be
     * shorter; tweet is always present.
     */
    private void populateMenu() {
        final RecyclerView recyclerView = findViewById(R.id.items_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        final List<PlusMenuItem> items = new ArrayList<>();

        final boolean isSubscriber = getDependencies().getUserManager().isSubscriber();
        // Library membership becomes 1 when the local library holds the track id and -1 otherwise,
        // and that value is passed on to the download check.
        final int libraryStatus = getDependencies().getLocalLibrary().containsTrack(track.getId()) ? 1 : -1;
        final boolean offline = getDependencies().getSessionManager().isOffline();
        final boolean isAudioBook = getDependencies().getPlayerState().isAudioBook();

        // Both the album and the download checks receive a null playlist id.
        addAlbumItem(items, isSubscriber, null, isAudioBook);
        // The download check takes an online flag, so the session's offline flag is inverted here.
        addDownloadItem(items, isSubscriber, libraryStatus, !offline, null);
        addTweetItem(items);
        addRadioItem(items, isSubscriber, isAudioBook);
        addOptionItem(items, isSubscriber);
        addDefaultItem(items);
        addQueueItem(items, offline);

        // Each row uses the nested ViewHolder, which reads the icon and text resource ids from a
        // PlusMenuItem.
        final ItemAdapter<PlusMenuItem, ViewHolder> adapter = new ItemAdapter<PlusMenuItem, ViewHolder>() {
            @Override
            protected ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
                return new ViewHolder(inflater, parent);
            }
        };

        // A row tap goes through onMenuItemSelected, which runs the item's own listener and then
        // closes the dialog.
        adapter.setOnItemClickListener(item -> onMenuItemSelected(item));
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
    }

    private void onMenuItemSelected(final PlusMenuItem item) {
        // Item listeners are called with a null view, so they must not rely on their view
        // argument; the download handlers ignore it and also dismiss on their own before this
        // dismiss runs.
        item.getClickListener().onClick(null);
        dismiss();
    }

    /**
     * Looked up again on every call rather than kept in a field.
     */
    private AppDependencies getDependencies() {
        return DependenciesManager.get();
    }

    private void addQueueItem(
            final List<PlusMenuItem> items,
            final boolean isInOfflineMode) {
        // The queue entry appears only when TrackMenuHelper allows it for the current offline
        // state; its listener is also built by the helper.
        if (TrackMenuHelper.canAddToQueue(-1, isInOfflineMode)) {
            items.add(new PlusMenuButton(
                    R.string.mytracks_add_track_menu_queue,
                    R.string.rhapsody_symbols_queue,
                    TrackMenuHelper.createQueueListener(track)));
        }
    }

    private void addOptionItem(final List<PlusMenuItem> items,
                               final boolean isSubscriber) {
        // Visibility depends on the track and the subscription flag; the item itself receives only
        // the track id.
        if (!OptionMenuItem.isVisible(track, isSubscriber))
            return;
        items.add(new OptionMenuItem(getContext(), track.getId()));
    }

    private void addDefaultItem(final List<PlusMenuItem> items) {
        if (!DefaultMenuItem.isApplicable(getContext(), track.getId()))
            return;
        items.add(new DefaultMenuItem(getContext(), track.getId()));
    }

    private void addTweetItem(final List<PlusMenuItem> items) {
        // Added unconditionally; tapping posts a tweet about the track using the social manager's
        // current Twitter session.
        items.add(new PlusMenuButton(
                R.string.plus_menu_tweet,
                R.string.rhapsody_symbols_twitter_bird,
                this::onTweetClicked));
    }

    private void onTweetClicked(final View v) {
        final Context context = getContext();
        getDependencies().getShareManager()
                .tweet(context, getDependencies().getSocialManager().getTwitterSession(), track);
    }

    private void addRadioItem(final List<PlusMenuItem> items,
                              final boolean isSubscriber,
                              final boolean isAudioBook) {
        // Radio is offered only when TrackMenuHelper allows it for this subscription and audiobook
        // state.
        if (!TrackMenuHelper.canPlayRadio(isSubscriber, isAudioBook))
            return;

        items.add(new PlusMenuButton(
                R.string.mytracks_track_longclick_play_radio,
                R.string.rhapsody_symbols_radio,
                TrackMenuHelper.createRadioListener(track)));
    }

    private void addDownloadItem(final List<PlusMenuItem> items,
                                 final boolean isSubscriber,
                                 final int libraryStatus,
                                 final boolean isOnline,
                                 final String playlistId) {
        // Download and cancel-download are exclusive: the cancel check runs only when download is
        // not offered, and when both checks fail neither entry is added.
        if (TrackMenuHelper.canDownload(track, false, libraryStatus, isSubscriber,
                playlistId, isOnline)) {
            items.add(new PlusMenuButton(
                    R.string.plus_menu_download_for_offline_play,
                    R.string.rhapsody_symbols_download,
                    createDownloadListener()));

        } else if (TrackMenuHelper.canCancelDownload(track, false, isSubscriber,
                -1,
                playlistId, isOnline)) {
            items.add(new PlusMenuButton(
                    R.string.mytracks_track_longclick_cancel_download,
                    R.string.rhapsody_symbols_download,
                    createCancelDownloadListener()));
        }
    }

    private void addAlbumItem(final List<PlusMenuItem> items,
                              final boolean isSubscriber,
                              final String playlistId,
                              final boolean isAudioBook) {
        if (!TrackMenuHelper.canViewAlbum(playlistId, isSubscriber))
            return;

        // During audiobook playback the label switches to the audiobook wording, while the album
        // icon stays the same.
        final int textRes = isAudioBook
                ? R.string.plus_menu_view_audio_book
                : R.string.inbox_default_button_text_album;

        items.add(new PlusMenuButton(textRes,
                R.string.rhapsody_symbols_album_new,
                TrackMenuHelper.createViewAlbumListener(getContext(), track)));
    }

    private View.OnClickListener createCancelDownloadListener() {
        return this::onCancelDownloadClicked;
    }

    /**
     * Cancels by track id, confirms with a short toast and closes the dialog.
     */
    private void onCancelDownloadClicked(final View v) {
        getDependencies().getDownloadComponent().getDownloadManager().cancelDownload(track.getId(), null, false);
        Toast.makeText(getContext(), R.string.downloadable_widget_canceled, Toast.LENGTH_SHORT).show();
        dismiss();
    }

    private View.OnClickListener createDownloadListener() {
        return this::onDownloadClicked;
    }

    private void onDownloadClicked(final View v) {
        // Reports an Appboy event before starting the download through DownloadChecker, then
        // confirms with a toast and closes.
        getDependencies().getEventReporter().reportAppboyEvent(new AppboyEvent());
        DownloadChecker.startDownload(track.getId(), null, 0);
        Toast.makeText(getContext(), R.string.plus_menu_toast_downloading_track, Toast.LENGTH_SHORT).show();
        dismiss();
    }

    /**
     * First icon row: share and fans are always added and equalizer only when EqualizerManager
     * reports support, so the row holds two or three buttons.
     */
    private void addShareIcons() {
        final ViewGroup container = findViewById(R.id.icons_row_1);
        addIconButton(container,
                R.string.rhapsody_symbols_share_ios_style,
                R.string.options_menu_share,
                this::onShareClicked);

        addIconButton(container,
                R.string.rhapsody_symbols_discover_fans,
                R.string.view_fans,
                this::onFanClicked);

        if (EqualizerManager.getInstance().isSupported()) {
            addIconButton(container,
                    R.string.rhapsody_symbols_equalizer,
                    R.string.equalizer,
                    this::onEqualizerClicked);
        }
    }

    private void onShareClicked(final View view) {
        getDependencies().getShareManager().share(getContext(), track);
    }

    /**
     * Records the full-screen menu event first, then opens the fans list for this track's id and
     * name.
     */
    private void onFanClicked(final View view) {
        getDependencies().getEventReporter().reportEvent(new MenuScreenEvent(Screen.FULL_SCREEN_MENU));
        getContext().startActivity(FanListActivity.createIntent(getContext(), track.getId(), track.getName()));
    }

    private void onEqualizerClicked(final View view) {
        ActivityNavigator.openEqualizer(getContext(),
                EventName.PLAY_FULLSCREEN_PLAYER_TRACK_MENU_SCREEN.eventName);
    }

    /**
     * While the session is offline, the second row (add to playlist and add to library) is skipped
     * and its container stays empty.
     */
    private void addPlaylistIcons() {
        if (getDependencies().getSessionManager().isOffline()) {
            return;
        }

        final ViewGroup container = findViewById(R.id.icons_row_2);
        addIconButton(container,
                R.string.rhapsody_symbols_playlist,
                R.string.plus_menu_add_to_playlist,
                this::onPlaylistClicked);

        addIconButton(container,
                R.string.rhapsody_symbols_favorite,
                R.string.plus_menu_add_to_my_music,
                this::onFavoriteClicked);
    }

    private void onPlaylistClicked(final View view) {
        UiUtils.addToPlaylist(track);
    }

    private void onFavoriteClicked(View view) {
        if (getDependencies().getSessionManager().needsUpsell()) {
            LegacyUpsellActivity.showUpsell(getContext(), UpsellReason.ADD_TO_LIBRARY);
        }

        UiUtils.addToLibrary(track);
    }

    /**
     * Inflating with the container as root attaches the new view to it, so the button just added
     * is the last child. For example, with two buttons already present getChildCount returns 3 and
     * index 2 is the new one. A click runs the given listener and then dismisses the dialog.
     */
    private void addIconButton(final ViewGroup container,
                               final int iconRes,
                               final int textRes,
                               final View.OnClickListener onClickListener) {
        getLayoutInflater().inflate(R.layout.plus_menu_large_icon_with_text, container);

        final View iconWithText = container.getChildAt(container.getChildCount() - 1);

        final IconTextView icon = iconWithText.findViewById(R.id.icon);
        final TextView text = iconWithText.findViewById(R.id.text);

        icon.setText(iconRes);
        text.setText(textRes);
        iconWithText.setOnClickListener(v -> invokeListener(onClickListener, v));
    }

    private void invokeListener(final View.OnClickListener listener, final View view) {
        listener.onClick(view);
        dismiss();
    }

    /**
     * Row holder for the list; its icon and text fields are assigned by
     * PlusMenuDialog$ViewHolder_ViewBinding from the row's view ids.
     */
    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.context_menu_icon)
        IconTextView icon;

        @BindView(R.id.context_menu_text)
        TextView text;

        ViewHolder(final LayoutInflater inflater, final ViewGroup container) {
            super(inflater, container, R.layout.list_item_context_menu);
        }

        @Override
        protected void onBind(final Object item) {
            // The adapter is typed on PlusMenuItem, so every item bound here is one, and the cast
            // relies on that.
            bindItem((PlusMenuItem) item);
        }

        protected void bindItem(final PlusMenuItem item) {
            // Both values are string resource ids; the icon is a glyph string shown in an
            // IconTextView.
            icon.setText(item.getIconResId());
            text.setText(item.getTextResId());
        }
    }
}
