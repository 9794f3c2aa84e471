/*
 * Shows a dialog with a stepped slider for choosing the playlist-radio variety, and applies the
 * choice when the user confirms. The dialog view is inflated and bound when the dialog is created.
 * The slider starts at the saved index if the dialog is being restored, or otherwise at the stored
 * variety's ordinal. Two text hints show the step value at the chosen index and at its mirrored
 * index. On Done, a changed variety is saved to the store and reported as an event, and the
 * sequencer is told if it is in playlist-radio mode.
 */
package com.zentevio.activity.player;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.torraria.R;
import com.zentevio.fragment.dialog.BaseDialogFragment;
import com.zentevio.playlist.radio.PlaylistRadioVariety;
import com.zentevio.playlist.radio.PlaylistRadioVarietyStore;
import com.zentevio.player.sequencer.PlayerContentSequencer;
import com.zentevio.player.sequencer.mode.PlaylistRadioSequencerMode;
import com.zentevio.reporting.analytics.events.PlaylistRadioVarietyChangedEvent;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.view.SteppedSeekBar;

public class PlaylistRadioVarietyDialogFragment extends BaseDialogFragment {

    /**
     * The three views are null until createVarietyView binds them, so any code that reads them
     * must run after the dialog is created.
     */
    @BindView(R.id.stepsSeekBar) SteppedSeekBar steppedSeekBar;
    @BindView(R.id.txtRecommendations) TextView txtRecommendedPercentage;
    @BindView(R.id.txtPlaylists) TextView txtPlaylistsPercentage;

    /**
     * Taken from the store's shared instance when the fragment is built; this same object is both
     * read to pick the initial step and written on save.
     */
    private PlaylistRadioVarietyStore varietyStore;

    public PlaylistRadioVarietyDialogFragment() {
        varietyStore = PlaylistRadioVarietyStore.getInstance();
    }

    @Override
    protected AlertDialog onCreateAlertDialog(androidx.fragment.app.b_2 fragmentState,
                                              Bundle savedInstanceState) {
        // Without an activity there is no context to build the dialog or inflate the view, so the
        // base class's dialog is used instead.
        if (getActivity() == null) {
            return super.onCreateAlertDialog(fragmentState, savedInstanceState);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(createVarietyView(savedInstanceState))
                .setPositiveButton(R.string.done, this::saveVariety)
                .setNegativeButton(R.string.cancel, null);
        AlertDialog alertDialog = builder.create();
        // Only the two buttons close the dialog; a tap outside it does nothing.
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }

    private void saveVariety(DialogInterface dialog, int which) {
        applyVariety();
    }

    private void applyVariety() {
        // The slider index is used directly as an ordinal of PlaylistRadioVariety, so each step
        // must line up with one enum value in declaration order.
        PlaylistRadioVariety selectedVariety = PlaylistRadioVariety.values()[
                steppedSeekBar.getSelectedIndex()];
        // Saving an unchanged selection does nothing: there is no write, no event and no sequencer
        // notification.
        if (selectedVariety != varietyStore.getVariety()) {
            varietyStore.setVariety(selectedVariety);
            DependenciesManager.get().getEventReporter().reportEvent(
                    new PlaylistRadioVarietyChangedEvent(selectedVariety));

            PlayerContentSequencer sequencer = getDependencies().getPlayerContentSequencer();
            // The cast is made only after the mode check, so other sequencer modes are not
            // notified.
            if (sequencer.isInPlaylistRadioMode()) {
                ((PlaylistRadioSequencerMode) sequencer.getMode()).onVarietyChanged();
            }
        }
    }

    private View createVarietyView(Bundle savedInstanceState) {
        View dialogView = View.inflate(getActivity(), R.layout.dialog_playlist_radio_variety_settings, null);
        ButterKnife.bind(this, dialogView);
        // The hints are set before the slider is positioned, so both texts match the starting step
        // as soon as the dialog appears.
        final int selectedIndex = initialSelectedIndex(savedInstanceState);
        updateHints(selectedIndex);
        steppedSeekBar.setSelectedIndex(selectedIndex);
        steppedSeekBar.getSelectedIndexChangedObservable()
                .c(selectedIndex1 -> updateHints((int) selectedIndex1));
        return dialogView;
    }

    private int initialSelectedIndex(Bundle savedInstanceState) {
        int selectedIndex;
        if (savedInstanceState != null) {
            // getInt returns 0 if the key is absent, so a restored bundle without the key starts
            // at the first step.
            selectedIndex = savedInstanceState.getInt("selectedIndex");
        } else {
            selectedIndex = varietyStore.getVariety().ordinal();
        }
        return selectedIndex;
    }

    private void updateHints(int contentIndex) {
        String[] stepValues = steppedSeekBar.getStepValues();
        // The playlist hint uses the mirrored step. For example, with five step values and
        // contentIndex 1, reverseIndex gives (5 - 1) - 1 = 3, so the two hints read stepValues[1]
        // and stepValues[3].
        int playlistIndex = reverseIndex(stepValues, contentIndex);
        String youMightAlsoLike = getString(R.string.playlist_radio_variety_dialog_hint_suggested,
                stepValues[contentIndex]);
        txtRecommendedPercentage.setText(youMightAlsoLike);
        String fromYourPlaylists = getString(R.string.playlist_radio_settings_dialog_hint_playlist,
                stepValues[playlistIndex]);
        txtPlaylistsPercentage.setText(fromYourPlaylists);
    }

    // Index mirrored from the end of the array.
    private int reverseIndex(Object[] array, int index) {
        return (array.length - 1) - index;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saving the slider position lets a recreated dialog keep a choice the user has not yet
        // confirmed, because initialSelectedIndex prefers this value over the stored variety.
        outState.putInt("selectedIndex", steppedSeekBar.getSelectedIndex());
        super.onSaveInstanceState(outState);
    }

}
