/*
 * A visibility switch that asks before a playlist is made public. It wraps the listener given to
 * setOnCheckedChangeListener. When the user switches it on, the change goes to an
 * InvalidActionListener if one is set. Otherwise, while connected, a confirmation dialog opens:
 * its positive answer forwards the change, and its negative answer or a cancel switches it back
 * off. Switching off, changes made through setVisibilityState, and switching on while not
 * connected with no screen listener all go straight to the wrapped listener.
 */
package com.zentevio.playlist.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.zentevio.R;
import com.zentevio.profile.ProfileConnectivity;

public class PlaylistVisibilitySwitch extends SwitchCompat {

    /**
     * A screen that confirms making a playlist public itself (showConfirmDialog) and hears when it
     * can't be made public, while the member's profile is in private mode (onInvalidAction).
     */
    public interface InvalidActionListener {
        void onInvalidAction();

        void showConfirmDialog();
    }

    private InvalidActionListener invalidActionListener;
    /**
     * True only while setVisibilityState runs setChecked, which calls the checked listener
     * synchronously, so the wrapper can tell changes made in code from taps.
     */
    private boolean settingState;

    public PlaylistVisibilitySwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInvalidActionListener(InvalidActionListener listener) {
        invalidActionListener = listener;
    }

    /** Shows the playlist's visibility; the listener hears it, without any dialog. */
    public void setVisibilityState(boolean visible) {
        settingState = true;
        setChecked(visible);
        settingState = false;
    }

    private void showVisibilityDialog(final OnCheckedChangeListener l, final CompoundButton buttonView) {
        new AlertDialog.Builder(getContext())
                .setTitle(2132018531)
                .setMessage(R.string.void_privacy_message)
                .setPositiveButton(2132018517, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // Only the positive answer passes true on, since the switch is already
                        // checked.
                        l.onCheckedChanged(buttonView, true);
                    }
                })
                .setNegativeButton(2132018140, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // Unchecking re-enters the wrapper with false, which goes directly to the
                        // wrapped listener.
                        setChecked(false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(final DialogInterface dialog) {
                        setChecked(false);
                    }
                })
                .show();
    }

    @Override
    public void setOnCheckedChangeListener(final OnCheckedChangeListener l) {
        super.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                if (isChecked && !settingState && invalidActionListener != null) {
                    // A screen that set its listener confirms or refuses making it public itself.
                    if (ProfileConnectivity.isConnected()) {
                        invalidActionListener.showConfirmDialog();
                    } else {
                        invalidActionListener.onInvalidAction();
                    }
                    // The wrapped listener does not hear this change, and the switch stays checked
                    // unless the screen listener changes it.
                    return;
                }
                // Reached when no screen listener is set or when the change is not a user
                // switch-on.
                if (isChecked && !settingState && ProfileConnectivity.isConnected()) {
                    showVisibilityDialog(l, buttonView);
                } else {
                    l.onCheckedChanged(buttonView, isChecked);
                }
            }
        });
    }

    /**
     * Static entry to showVisibilityDialog for callers in this package.
     */
    static void invokeVisibilityDialog(PlaylistVisibilitySwitch playlistVisibilitySwitch, OnCheckedChangeListener onCheckedChangeListener, CompoundButton compoundButton) {
        playlistVisibilitySwitch.showVisibilityDialog(onCheckedChangeListener, compoundButton);
    }
}
