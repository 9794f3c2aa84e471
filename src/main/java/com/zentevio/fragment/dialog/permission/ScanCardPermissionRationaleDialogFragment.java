package com.zentevio.fragment.dialog.permission;

import com.zentevio.activity.BaseActivity;

import common.CameraPermissions;

/**
 * Rationale dialog for scanning a card: the message fills a format string with a second string
 * resource, and requestPermission asks CameraPermissions through the current activity, not the
 * listener.
 */
public class ScanCardPermissionRationaleDialogFragment extends PermissionRationaleDialogFragment {
    @Override public String getRationaleMessage() {
        return getString(2131231624, getString(2131232358));
    }
    @Override public void requestPermission() {
        CameraPermissions.requestScanCardPermission(BaseActivity.getCurrentActivity());
    }
    public static ScanCardPermissionRationaleDialogFragment newInstance() {
        return new ScanCardPermissionRationaleDialogFragment();
    }
}
