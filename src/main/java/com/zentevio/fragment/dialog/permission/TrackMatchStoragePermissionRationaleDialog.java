/*
 * Supplies a rationale message built from two string resources and inherits all other dialog
 * behaviour.
 */
package com.zentevio.fragment.dialog.permission;

public class TrackMatchStoragePermissionRationaleDialog extends PermissionRationaleDialogFragment {
    @Override
    public String getRationaleMessage() {
        return getString(2131231617, getString(2131232350));
    }
}
