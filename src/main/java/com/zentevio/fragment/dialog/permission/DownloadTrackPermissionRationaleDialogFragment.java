package com.zentevio.fragment.dialog.permission;

import com.zentevio.activity.BaseActivity;

import common.StoragePermissions;

/**
 * Rationale dialog for downloading tracks: the message fills a format string with a second string
 * resource, and requestPermission asks StoragePermissions through the current activity, replacing
 * the base listener call.
 */
public class DownloadTrackPermissionRationaleDialogFragment extends PermissionRationaleDialogFragment {
    @Override public String getRationaleMessage() {
        return getString(2131231632, getString(2131232358));
    }
    @Override public void requestPermission() {
        StoragePermissions.requestDownloadTrackPermission(BaseActivity.getCurrentActivity());
    }
    public static DownloadTrackPermissionRationaleDialogFragment newInstance() {
        return new DownloadTrackPermissionRationaleDialogFragment();
    }
}
