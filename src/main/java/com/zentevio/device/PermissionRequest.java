/*
 * Enumerates the permission requests the app can make, each pairing a numeric request code with a
 * reporting identifier; fromRequestCode maps a returned code back to its constant.
 */
package com.zentevio.device;

public enum PermissionRequest {
	UNKNOWN(5000, ""), STORAGE_FOR_SETTING_DOWNLOAD_LOCATION(5002, "setDownloadLocation"),
	STORAGE_FOR_ACTUAL_DOWNLOADING(5003, "downloadToExternal"),
	STORAGE_FOR_EXTERNAL_DOWNLOAD_PLAYBACK(5004, "playbackFromExternal"),
	STORAGE_FOR_EXTERNAL_DELETE(5005, "deleteFromExternal"),
	CAMERA_FOR_TAKE_PICTURE(5008, "cameraPermissionForTakePicture"),
	NOTIFICATIONS(5009, "notifications");

	public final int code;
	public final String reportingId;

	private PermissionRequest(int requestId, String reportingId) {
		this.code = requestId;
		this.reportingId = reportingId;
	}

	/**
	 * Scans constants in declaration order; any code with no match, such as 5001, yields UNKNOWN,
	 * which 5000 also maps to.
	 */
	public static PermissionRequest fromRequestCode(int requestCode) {
		for (PermissionRequest permissionRequest : PermissionRequest.values()) {
			if (permissionRequest.code == requestCode) {
				return permissionRequest;
			}
		}
		return UNKNOWN;
	}
}
