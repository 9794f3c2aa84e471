/*
 * Keeps a player's favorite (heart) button in step with the current track, and toggles the
 * favorite when the button is clicked. update reads the track from the PlayerContentSequencer and
 * sets the button's visibility, enabled, selected and activated states from kids mode, the
 * bookmark setting, network state and the free-account favorite limit. onClick reads the previous
 * favorite state from the button's activated flag, not from ContentUtils, so update must have set
 * that flag for the current track. It then flips the flag, sends an add or remove request through
 * NapiClient and reports a FavoriteTrackEvent. FavoritesCallback tags or untags the track, or
 * restores the flag and shows a toast on error.
 */
package com.zentevio.player.ui;

import com.zentevio.reporting.event.screen.Screen;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torraria.service.network.TaggingService;
import com.prirara.torraria.R;
import com.zentevio.RhapsodyApplication;
import com.zentevio.activity.BaseActivity;
import com.zentevio.content.Track;
import com.zentevio.modes.ModesManager;
import com.zentevio.napi.NapiClient;
import com.zentevio.net.NetworkCallback;
import com.zentevio.player.sequencer.PlayerContentSequencer;
import com.zentevio.profile.list.FanListActivity;
import com.zentevio.reporting.EventReporter;
import com.zentevio.reporting.events.FanEvents.ViewFansEvent;
import com.zentevio.reporting.events.FavoriteTrackEvent;
import com.zentevio.reporting.events.ScreenEvent.ReportingEvent;
import com.zentevio.upsell.UpsellFeature;
import com.zentevio.util.ContentUtils;
import com.zentevio.util.UiUtils;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.util.snackbar.SnackbarBuilder;
import com.zentevio.util.usereducation.EducationTopic;
import com.zentevio.util.usereducation.UserEducation;

public class AddToFavoritesButtonUpdater {

    private final Context context;
    private final View btnFavorite;
    /**
     * Optional; when null, both onboarding marks (limit reached and successful favorite) are
     * skipped.
     */
    private final UserEducation userEdManager;
    private final PlayerContentSequencer playerSequencer;
    /**
     * Passed into every FavoriteTrackEvent and ViewFansEvent, and decides which report overload
     * onClick uses.
     */
    private final Screen screenForReporting;

    public AddToFavoritesButtonUpdater(
        @NonNull View btnToFavorites,
        @NonNull PlayerContentSequencer playerSequencer,
        @Nullable UserEducation userEdManager,
        Screen screenForReporting
    ) {
        this.context = btnToFavorites.getContext();
        this.btnFavorite = btnToFavorites;
        this.userEdManager = userEdManager;
        this.playerSequencer = playerSequencer;
        this.screenForReporting = screenForReporting;
    }

    public void update(boolean hideIfUnavailable) {
        Track currentTrack = this.playerSequencer.getCurrentTrack();
        // The button is hidden whenever the bookmark setting is on outside radio-only mode, or in
        // kids mode, and these checks win over network state.
        if (shouldShowBookmarkButton() || ModesManager.isKidsMode()) {
            btnFavorite.setVisibility(View.GONE);
        } else if (DependenciesManager.get().getNetworkManager().isOffline()) {
            // When offline, hideIfUnavailable true hides the button, while false only disables it
            // and leaves its visibility and activated state as they were.
            if (hideIfUnavailable) {
                btnFavorite.setVisibility(View.GONE);
            } else {
                btnFavorite.setEnabled(false);
            }
        } else {
            btnFavorite.setVisibility(View.VISIBLE);

            boolean isFreeAccount = DependenciesManager.get().getEntitlementManager().isFreeAccount();
            if (isFreeAccount) {
                // Show the heart button as not toggled if the track is already a favorite
                // or a free user has not reached the limit
                boolean alreadyFavorited = currentTrack != null &&
                    ContentUtils.isFavorited(currentTrack.getId());
                // Selected marks a free user at the limit. For example, a track not yet favorited
                // with okToFavoriteCurrentTrack false gives selected true, while an already
                // favorited track stays unselected so it can still be removed. Paid accounts never
                // change selected here.
                if (alreadyFavorited || playerSequencer.okToFavoriteCurrentTrack()) {
                    btnFavorite.setSelected(false);
                } else {
                    btnFavorite.setSelected(true);
                }
            }

            // Activated mirrors the stored favorite state; a null track, or one that cannot be
            // favorited, is disabled and shown as not favorited.
            if (currentTrack == null || !currentTrack.canBeFavorited()) {
                btnFavorite.setEnabled(false);
                this.btnFavorite.setActivated(false);
            } else {
                final boolean isFavorited = ContentUtils.isFavorited(currentTrack.getId());
                btnFavorite.setEnabled(true);
                this.btnFavorite.setActivated(isFavorited);
            }
        }
    }

    private boolean shouldShowBookmarkButton() {
        return DependenciesManager.get().getBookmarkSettings().isEnabled() && !ModesManager.isRadioOnly();
    }

    /**
     * A pending FAVORITE_TRACK upsell takes the click instead of the toggle, and
     * showSeeFansNotification only matters when the click adds a favorite.
     */
    public void onClick(boolean showSeeFansNotification) {
        if (RhapsodyApplication.getUpsellController().hasPendingUpsell(UpsellFeature.FAVORITE_TRACK)) {
            RhapsodyApplication.getUpsellController().showPendingUpsell(UpsellFeature.FAVORITE_TRACK);
            return;
        }

        Track currentTrack = playerSequencer.getCurrentTrack();
        if (DependenciesManager.get().getEntitlementManager().isFreeAccount()) {
            // Make sure the favorites limit is not reached if a free user is trying to favorite
            boolean hasReachedLimit = !playerSequencer.okToFavoriteCurrentTrack() &&
                (currentTrack == null || !ContentUtils.isFavorited(currentTrack.getId()));
            // A free user at the limit may still remove a favorite: with okToFavoriteCurrentTrack
            // false and the track already favorited, hasReachedLimit is false and the removal goes
            // ahead. Only a new favorite is blocked, after the disabled-heart onboarding topic is
            // marked.
            if (hasReachedLimit) {
                //display the heart button disable onboarding
                if (this.userEdManager != null) {
                    this.userEdManager.markSeen(EducationTopic.PLAYER_NOWPLAYING_HEART_BUTTON_DISABLED,
                        btnFavorite.getId());
                }
                return;
            }
        }

        // With nothing playing, nothing changes and nothing is reported.
        if (currentTrack == null) {
            return;
        }

        // The button flips before the request returns, and wasFavorite goes into the callback so
        // onError can restore it.
        boolean wasFavorite = btnFavorite.isActivated();
        boolean willBeFavorite = !wasFavorite;
        if (willBeFavorite && showSeeFansNotification) {
            showSeeFansSnackbar();
        }
        btnFavorite.setActivated(willBeFavorite);
        if (willBeFavorite) {
            NapiClient.getInstance().addFavorite(context, currentTrack.getId(),
                currentTrack.getSource(), new FavoritesCallback(currentTrack, wasFavorite));
        } else {
            NapiClient.getInstance().removeFavorite(context, currentTrack.getId(),
                new FavoritesCallback(currentTrack, wasFavorite));
        }
        final FavoriteTrackEvent event = new FavoriteTrackEvent(screenForReporting, currentTrack);
        final EventReporter eventReporter = DependenciesManager.get().getEventReporter();
        // The cast makes the compiler pick the report overload for ReportingEvent on the full
        // player, while other screens get the overload matching FavoriteTrackEvent.
        if (screenForReporting == Screen.FULL_PLAYER) {
            eventReporter.report((ReportingEvent) event);
        } else {
            eventReporter.report(event);
        }
    }

    /**
     * The snackbar is anchored to the button. Its action reports a ViewFansEvent and opens the fan
     * list for the artist of the track playing when the action is tapped, not when the snackbar
     * was shown.
     */
    private void showSeeFansSnackbar() {
        new SnackbarBuilder(context)
            .setView(btnFavorite)
            .setText(R.string.view_fans)
            .setAction(R.string.view, view -> {
                Track currentTrack = playerSequencer.getCurrentTrack();
                DependenciesManager
                    .get()
                    .getEventReporter()
                    .report(new ViewFansEvent(screenForReporting));
                BaseActivity.getCurrentActivity().startActivity(
                    FanListActivity.createIntent(
                        context,
                        currentTrack.getArtistId(),
                        currentTrack.getArtistName()
                    )
                );
            })
            .build()
            .show();
    }

    /**
     * Holds the track and its favorite state from before the click. UI changes here are posted to
     * the main-thread executor rather than run inside the callback.
     */
    private class FavoritesCallback implements NetworkCallback<Boolean> {
        Track track;
        boolean isFavorited;

        public FavoritesCallback(@Nullable Track track, boolean isFavorited) {
            this.track = track;
            this.isFavorited = isFavorited;
        }

        @Override
        public void onSuccess(Boolean result) {
            // A false result untags the track and a true one tags it, whether an add or a remove
            // was sent; onboarding is marked only on true.
            if (!result) {
                DependenciesManager.get().getTorrariaService().getTaggingService()
                    .untag(track, TaggingService.TagType.TRACK_FAVORITE);
                return;
            }

            DependenciesManager.get().getTorrariaService().getTaggingService()
                .tag(track, TaggingService.TagType.TRACK_FAVORITE);
            if (userEdManager == null) {
                return;
            }
            DependenciesManager.get().getMainThreadExecutor().post(new Runnable() {
                @Override
                public void run() {
                    userEdManager.markSeen(EducationTopic.PLAYER_NOWPLAYING_HEART_BUTTON, btnFavorite.getId());
                }
            });
        }

        @Override
        public void onError(Exception error) {
            // Revert the button to its previous state and tell the user
            DependenciesManager.get().getMainThreadExecutor().post(new Runnable() {
                public void run() {
                    // isFavorited holds the state from before the click, so this undoes the early
                    // flip made in onClick.
                    btnFavorite.setActivated(isFavorited);
                    UiUtils.showToast(R.string.toast_favorites_failed);
                }
            });
        }
    }
}
