/*
 * Gives the rationale dialog its message and, when asked, requests the camera permission for the
 * activity that BaseActivity.getCurrentActivity() returns.
 */
package com.zentevio.fragment.dialog.permission;

import com.zentevio.activity.BaseActivity;

import common.CameraPermissions;

public class CameraPermissionRationaleDialogFragment extends PermissionRationaleDialogFragment {
    public static CameraPermissionRationaleDialogFragment newInstance() {
        return new CameraPermissionRationaleDialogFragment();
    }

    @Override
    public String getRationaleMessage() {
        // The outer string resource is formatted with a second string resource as its argument.
        return getString(2131231600, getString(2131232350));
    }

    @Override
    public void requestPermission() {
        CameraPermissions.requestCameraPermission(BaseActivity.getCurrentActivity());
    }
}
