package com.zentevio.fragment.dialog.permission;

import com.zentevio.activity.BaseActivity;

import common.StoragePermissions;

/**
 * Rationale dialog for playback: the message fills a format string with a second string resource,
 * and requestPermission asks StoragePermissions through the current activity, not the listener.
 */
public class PlaybackPermissionRationaleDialogFragment extends PermissionRationaleDialogFragment {
    @Override public String getRationaleMessage() {
        return getString(2131231635, getString(2131232358));
    }
    @Override public void requestPermission() {
        StoragePermissions.requestPlaybackPermission(BaseActivity.getCurrentActivity());
    }
    public static PlaybackPermissionRationaleDialogFragment newInstance() {
        return new PlaybackPermissionRationaleDialogFragment();
    }
}
