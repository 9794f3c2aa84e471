package com.qualcomm.qce.allplay.clicksdk;

import android.os.Build;

/**
 * The row for this phone or tablet in the device list, beside the speakers' zones. Its type is 2
 * for a tablet or TV and 1 for a phone.
 */
class AllPlayLocalPlayer {
	private final int mType;

	AllPlayLocalPlayer(int type) {
		mType = type;
	}

	int getType() {
		return mType;
	}

	String getDisplayName() {
		return Build.MODEL;
	}
}
