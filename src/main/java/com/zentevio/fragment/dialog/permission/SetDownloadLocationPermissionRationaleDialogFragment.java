package com.zentevio.fragment.dialog.permission;

import com.zentevio.activity.BaseActivity;

import common.StoragePermissions;

/**
 * Rationale dialog for setting the download location: the message fills a format string with a
 * second string resource, and requestPermission asks StoragePermissions through the current
 * activity, not the listener.
 */
public class SetDownloadLocationPermissionRationaleDialogFragment extends PermissionRationaleDialogFragment {
    @Override public String getRationaleMessage() {
        return getString(2131231638, getString(2131232358));
    }
    @Override public void requestPermission() {
        StoragePermissions.requestSetDownloadLocationPermission(BaseActivity.getCurrentActivity());
    }
    public static SetDownloadLocationPermissionRationaleDialogFragment newInstance() {
        return new SetDownloadLocationPermissionRationaleDialogFragment();
    }
}
