package com.qualcomm.qce.allplay.clicksdk;

/**
 * Told by {@link ConnectivityMonitor} when the WIFI address changes; null when WIFI is gone.
 */
interface ConnectivityListener {
	void onConnectivityChanged(String wifiAddress);
}
