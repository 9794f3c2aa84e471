/*
 * Provides a follow/following button that guards against repeated taps. Any click listener is
 * wrapped in ClickDelegate, which disables and dims the button before delegating. The button
 * becomes usable again only when setFollowState runs, directly or through toggleFollow, so whoever
 * handles the click must report the outcome that way.
 */
package com.zentevio.playlist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.zentevio.R;

public class FollowPlaylistButton extends Button {

    private FollowStateCallback followCallback;

    public FollowPlaylistButton(Context context) {
        this(context, null, 0);
    }

    public FollowPlaylistButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowPlaylistButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnFollowStateUpdatedCallback(FollowStateCallback callback) {
        this.followCallback = callback;
    }

    public void toggleFollow(boolean isFollowed) {
        if (followCallback != null) {
            // The callback hears the new state before the button's text and activation change.
            followCallback.onFollowStateUpdated(isFollowed);
        }
        setFollowState(isFollowed);
    }

    public void setFollowState(boolean following) {
        // The activated state lets state-based drawables tell the two looks apart.
        setActivated(following);
        if (following) {
            setText(R.string.playlist_following);
        } else {
            setText(R.string.playlist_follow);
        }
        enableButton();
    }

    private void enableButton() {
        setEnabled(true);
        setAlpha(1);
    }

    private void disableButton() {
        setEnabled(false);
        setAlpha(0.4f);
    }

    /**
     * Wraps the listener so the button disables itself before the click is delegated.
     *
     * @param listener  Delegate click listener.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        // A null listener is passed straight through, so clearing the listener still works.
        super.setOnClickListener(listener == null ? null : new ClickDelegate(listener));
    }

    class ClickDelegate implements OnClickListener {

        private OnClickListener delegate;

        public ClickDelegate(OnClickListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onClick(View v) {
            // Clicks arriving while disabled, such as a second quick tap, are dropped.
            if (isEnabled()) {
                disableButton();
                delegate.onClick(v);
            }
        }
    }

    public interface FollowStateCallback {

        void onFollowStateUpdated(boolean isFollowed);
    }
}
