/*
 * Bottom sheet that offers copy-link, Facebook and more-options sharing for one playlist.
 * newInstance packs the playlist id, name and a share-permission flag into the fragment arguments,
 * and onCreate reads them back. onCreateDialog inflates the sheet layout and binds its views. Each
 * click reports an analytics event, then passes the stored id, name and flag to the app's share
 * handler. Between onStart and onStop the sheet listens on the event bus: a completed share
 * dismisses it, and a permission change updates the flag that later clicks send.
 */
package com.zentevio.playlist;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.facebook.CallbackManager;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.prirara.torraria.R;
import com.zentevio.content.Playlist2;
import com.zentevio.reporting.EventReporter;
import com.zentevio.reporting.analytics.events.EventCategory;
import com.zentevio.reporting.events.ScreenEvent.ReportingEvent;
import com.zentevio.sharing.ShareEvents;
import com.zentevio.util.dependencies.AppDependencies;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.view.ShareOptionView;

public class SharePlaylistBottomSheet extends BottomSheetDialogFragment {

    @BindView(R.id.btn_share_facebook)
    ShareOptionView facebookShareOptionView;
    @BindView(R.id.btn_share_more)
    ShareOptionView moreShareOptionView;
    @BindView(R.id.flexbox_options)
    FlexboxLayout optionsFlexboxLayout;

    private String playlistId;
    private String playlistName;
    private boolean canSharePlaylist;
    /**
     * Set true in onStop and false in onStart. isShareResultRequest reads it to tell that the
     * share screen had covered this sheet.
     */
    private boolean stopped;
    /**
     * Handed to the Facebook share call and fed activity results, so it must exist before a
     * Facebook share starts.
     */
    private CallbackManager callbackManager;
    /**
     * Resolved when the fragment is constructed, so the app's dependencies must already be set up
     * whenever an instance is created, including on system recreation.
     */
    private EventReporter analytics = getDependencies().getEventReporter();

    public static SharePlaylistBottomSheet newInstance(Context context, @NonNull Playlist2 playlist) {
        SharePlaylistBottomSheet bottomSheet = new SharePlaylistBottomSheet();
        Bundle args = new Bundle();
        args.putString("KEY_PLAYLIST_ID", playlist.getId());
        args.putString("KEY_PLAYLIST_NAME", playlist.getName());
        // Computed once, with the caller's context. Any later change reaches the sheet only
        // through a CanSharePlaylistChanged event.
        args.putBoolean("KEY_CAN_SHARE_PLAYLIST", PlaylistActions.canSharePlaylist(context, playlist));
        bottomSheet.setArguments(args);
        return bottomSheet;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments written by newInstance. A sheet created another way has no
        // arguments to read here.
        playlistId = getArguments().getString("KEY_PLAYLIST_ID");
        playlistName = getArguments().getString("KEY_PLAYLIST_NAME");
        canSharePlaylist = getArguments().getBoolean("KEY_CAN_SHARE_PLAYLIST");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new manager is made each time the view is created. onActivityResult guards against
        // null for the case where this has not yet run.
        callbackManager = CallbackManager.Factory.create();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The parent is null because the dialog hosts the view. Binding must happen before
        // configureShareOptions, which uses the bound views.
        View sheetView = View.inflate(getContext(), R.layout.bottom_sheet_share_playlist, null);
        ButterKnife.bind(this, sheetView);
        dialog.setContentView(sheetView);

        // If the user's features report sharing as disabled, the Facebook option is dropped and
        // the more-options button becomes a generic share button.
        if (!getDependencies().getSession().getUser().getFeatures().isSharingEnabled()) {
            configureShareOptions();
        }

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
        // Paired with the unregister in onStop, so bus events reach the sheet only while it is
        // started.
        getDependencies().getEventBus().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
        getDependencies().getEventBus().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

        // The sheet closes only for the share request code, and only if it was stopped while the
        // share screen was in front.
        if (isShareResultRequest(requestCode)) {
            dismiss();
        }
    }

    // True when returning from the external share screen while this sheet was stopped.
    private boolean isShareResultRequest(int requestCode) {
        return requestCode == ShareEvents.SHARE_RESULT_REQUEST && stopped;
    }

    @OnClick(R.id.btn_share_link)
    public void onShareLinkClick() {
        analytics.report(ShareAction.SHARE_PLAYLIST_COPY_LINK.event);
        DependenciesManager.get().getShareHandler().copyLink(this, playlistId, playlistName, canSharePlaylist);
    }

    @OnClick(R.id.btn_share_facebook)
    public void onShareOnFacebookClick() {
        analytics.report(ShareAction.SHARE_PLAYLIST_FACEBOOK.event);
        DependenciesManager.get().getShareHandler().shareOnFacebook(this, playlistId, playlistName, canSharePlaylist, callbackManager);
    }

    @OnClick(R.id.btn_share_more)
    public void onMoreShareOptionsClick() {
        analytics.report(ShareAction.SHARE_PLAYLIST_MORE_SHARE_OPTIONS.event);
        DependenciesManager.get().getShareHandler().shareMore(this, playlistId, playlistName, canSharePlaylist);
    }

    @Subscribe
    public void onShareCompleted(ShareEvents.ShareCompleted event) {
        // A share that did not complete leaves the sheet open, so the user can try another option.
        if (event.completed) {
            dismiss();
        }
    }

    @Subscribe
    public void onCanSharePlaylistChanged(ShareEvents.CanSharePlaylistChanged event) {
        // Clicks that come later send this new value to the share handler.
        this.canSharePlaylist = event.canSharePlaylist;
    }

    private void configureShareOptions() {
        // With Facebook removed, SPACE_AROUND spreads the options that remain evenly across the
        // row.
        optionsFlexboxLayout.removeView(facebookShareOptionView);
        moreShareOptionView.setIcon(R.drawable.ic_share_large_circle);
        moreShareOptionView.setLabel(R.string.options_menu_share);
        optionsFlexboxLayout.setJustifyContent(JustifyContent.SPACE_AROUND);
    }

    private AppDependencies getDependencies() {
        return DependenciesManager.get();
    }

    /**
     * Each constant builds its ReportingEvent once, in the SHARE_PLAYLIST category, with the given
     * value as the event name.
     */
    public enum ShareAction {
        SHARE_PLAYLIST_COPY_LINK("sharePlaylistcopyLink"),
        SHARE_PLAYLIST_FACEBOOK("sharePlaylistFacebook"),
        SHARE_PLAYLIST_MORE_SHARE_OPTIONS("sharePlaylistMoreShareOptions");

        public final ReportingEvent event;

        ShareAction(String value) {
            event = new ReportingEvent(EventCategory.SHARE_PLAYLIST, value);
        }
    }
}
