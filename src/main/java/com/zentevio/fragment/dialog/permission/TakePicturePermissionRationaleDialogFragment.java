package com.zentevio.fragment.dialog.permission;

import com.zentevio.activity.BaseActivity;

import common.CameraPermissions;

/**
 * Rationale dialog for taking a picture: the message fills a format string with a second string
 * resource, and requestPermission asks CameraPermissions through the current activity, not the
 * listener.
 */
public class TakePicturePermissionRationaleDialogFragment extends PermissionRationaleDialogFragment {
    @Override public String getRationaleMessage() {
        return getString(2131231626, getString(2131232358));
    }
    @Override public void requestPermission() {
        CameraPermissions.requestTakePicturePermission(BaseActivity.getCurrentActivity());
    }
    public static TakePicturePermissionRationaleDialogFragment newInstance() {
        return new TakePicturePermissionRationaleDialogFragment();
    }
}
