package com.qualcomm.qce.allplay.clicksdk;

/**
 * Hands one WIFI address change to one listener, on the monitor's executor.
 */
class ConnectivityNotifier implements Runnable {
	private final ConnectivityListener mListener;
	private final String mWifiAddress;

	ConnectivityNotifier(ConnectivityListener listener, String wifiAddress) {
		mListener = listener;
		mWifiAddress = wifiAddress;
	}

	@Override
	public void run() {
		mListener.onConnectivityChanged(mWifiAddress);
	}
}
