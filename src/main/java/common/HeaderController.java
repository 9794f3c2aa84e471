package common;

import android.app.Activity;
import android.view.View;

import com.zentevio.mymusic.tracks.PlayToolbar;
import com.zentevio.player.PlaybackRequest;
import com.zentevio.player.PlayerController;
import com.zentevio.reporting.event.screen.Screen;

/**
 * The play header above a track list: a PlayToolbar whose Play and Shuffle buttons play the list
 * that the screen's SelectionProvider hands over, from startIndex, in the list's play context.
 * The screen hides it while the list is empty and disables it while a page loads. The list
 * screens call its members under several names; each pair does the same.
 */
public class HeaderController {

    static final String ACTION_PLAY = "play";
    static final String ACTION_SHUFFLE = "shuffle";

    private final Activity activity;
    private final SelectionProvider selectionProvider;
    private final Object player;
    private final int startIndex;
    private final Screen screen;
    private PlayToolbar view;
    private View.OnClickListener optionsListener;

    /**
     * @param screen      the list screen (a ContentSort) that the header sits on
     * @param player      the player the screen hands in; a PlayerController plays the list
     * @param receiverHelper the list's download-state helper, which the screen itself starts
     * @param startIndex  the index that Play starts at
     * @param trackingScreen the screen that the header's taps are reported for
     */
    public HeaderController(Activity activity, ContentSort<?> screen, SelectionProvider selectionProvider,
                            Object player, ReceiverHelper receiverHelper, int startIndex, Screen trackingScreen) {
        this.activity = activity;
        this.selectionProvider = selectionProvider;
        this.player = player;
        this.startIndex = startIndex;
        this.screen = trackingScreen;
    }

    public View getView() {
        if (view == null) {
            view = new PlayToolbar(activity);
            view.setToolbarHeight(null);
            view.setDownloadState(null);
            view.setPlayListener(v -> play(false));
            view.setShuffleListener(v -> play(true));
            view.setEditDetailsListener(optionsListener);
            refresh();
        }
        return view;
    }

    public View createView() {
        return getView();
    }

    public View getHeaderView() {
        return getView();
    }

    /** The header as a list row. */
    public ClickableListItem getHeaderItem() {
        return new ClickableListItem(getView(), null);
    }

    public ClickableListItem build() {
        return getHeaderItem();
    }

    /**
     * Plays the list's tracks (shuffled or not) and returns whether playback was asked for: not
     * without tracks, a play context or a player.
     */
    public boolean play(boolean shuffle) {
        SelectionProvider.Selection selection = selectionProvider.getSelection(null);
        if (!selection.isActive() || selection.getPlayContext() == null || !(player instanceof PlayerController || player instanceof o.PlaybackManager)) {
            return false;
        }
        PlaybackRequest request = PlaybackRequest.withBuilder(selection.getPlayContext())
                .tracks(selection.getTracks())
                .index(startIndex)
                .isShuffleOn(shuffle)
                .build();
        if (player instanceof o.PlaybackManager) {
            ((o.PlaybackManager) player).play(request);
        } else {
            ((PlayerController) player).play(request);
        }
        Analytics.track(new TrackingEvent(screen, shuffle ? ACTION_SHUFFLE : ACTION_PLAY));
        return true;
    }

    /** A header with an options button (the edit icon) that opens the screen's options menu. */
    protected void setOptionsListener(View.OnClickListener listener) {
        optionsListener = listener;
        if (view != null) {
            view.setEditDetailsListener(listener);
        }
    }

    /** Enables the buttons when the list has something to play. */
    public void refresh() {
        if (view != null) {
            setButtonsEnabled(selectionProvider.getSelection(null).isActive());
        }
    }

    public void hide() {
        getView().setVisibility(View.GONE);
    }

    public void show() {
        getView().setVisibility(View.VISIBLE);
        refresh();
    }

    public void onEmpty() {
        hide();
    }

    public void onLoaded() {
        show();
    }

    public void disable() {
        getView();
        setButtonsEnabled(false);
    }

    public void enable() {
        getView();
        refresh();
    }

    public void showProgress() {
        disable();
    }

    public void hideProgress() {
        enable();
    }

    public void onLoadStarted() {
        disable();
    }

    public void onLoadFinished() {
        enable();
    }

    private void setButtonsEnabled(boolean enabled) {
        view.setEnabled(enabled);
        view.findViewById(com.zentevio.R.id.play_icon).setEnabled(enabled);
        view.findViewById(com.zentevio.R.id.shuffle_icon).setEnabled(enabled);
    }
}
