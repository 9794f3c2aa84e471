/*
 * Rationale dialog for deleting external files: the message fills one string resource's format
 * with another string resource, and requestPermission asks StoragePermissions through the current
 * activity instead of calling the base listener.
 */
package com.zentevio.fragment.dialog.permission;

import com.zentevio.activity.BaseActivity;

import common.StoragePermissions;

public class DeleteExternalPermissionRationaleDialogFragment extends PermissionRationaleDialogFragment {
    @Override public String getRationaleMessage() {
        return getString(2131231628, getString(2131232358));
    }
    @Override public void requestPermission() {
        StoragePermissions.requestDeleteExternalPermission(BaseActivity.getCurrentActivity());
    }
    public static DeleteExternalPermissionRationaleDialogFragment newInstance() {
        return new DeleteExternalPermissionRationaleDialogFragment();
    }
}
