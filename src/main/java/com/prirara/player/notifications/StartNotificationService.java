/*
 * Reports the start of a track's playback to a remote notification endpoint. It acts only on an
 * intent with action com.prirara.player.NOTIFY_START. It looks up stored meter data by the track
 * id and start time in the extras, POSTs that data as JSON with Basic authorization, and logs
 * whether the server answered 202. A failed send is only logged, never retried. Afterwards it
 * deletes the stored record only when its playback source is TERRESTRIALSTATION, leaving other
 * records in the store.
 */
package com.prirara.player.notifications;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;

import common.BaseNotificationService;
import common.CredentialEncoder;
import common.MeterData;
import common.MeterDataFacade;
import common.PlayerConfig;
import common.StartMeterDataWrapper;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.json.JSONObject;

public class StartNotificationService extends BaseNotificationService {

	private static final String TAG = StartNotificationService.class.getName();

	public StartNotificationService() {
		super(StartNotificationService.class.getName());

	}

	@Override
	protected void onHandleIntent(Intent intent) {

		super.onHandleIntent(intent);

		String action = intent.getAction();

		boolean debug = PlayerConfig.getInstance().isDebugEnabled();

		if (debug) {
			Log.v(TAG, "Starting service...");
		}

		// Any other action ends the service without sending anything.
		if (intent == null || action == null || !action.equals("com.prirara.player.NOTIFY_START")) {
			this.stopSelf();
			return;
		}

		Bundle bundle = intent.getExtras();
		// A record is picked by the pair of track id and start time, the same pair removeMeterData
		// uses below.
		String trackId = bundle.getString("com.prirara.player.TRACK_ID");
		long time = bundle.getLong("com.prirara.player.NOTIFICATION_START_TIME");

		MeterDataFacade meterDataFacade = new MeterDataFacade(this);
		MeterData meterData = meterDataFacade.getMeterData(trackId, time);

		BasicHttpParams params = new BasicHttpParams();
		// A new client with a 2048-byte socket buffer is built for each intent and shut down after
		// the request.
		HttpConnectionParams.setSocketBufferSize(params, 2048);
		DefaultHttpClient httpClient = new DefaultHttpClient(params);
		BasicHttpContext httpContext = new BasicHttpContext();

		HttpPost request = new HttpPost(this.getStartUrl());
		request.addHeader("User-Agent", "Mozilla/5.0 (SmartScreens; U; Linux) Metro/AN1.0.0.0.1 0.0.0.1");
		request.addHeader("Content-Type", "application/json");
		// Credentials from getCredentials are encoded by CredentialEncoder and sent in an HTTP
		// Basic Authorization header.
		String authString = MessageFormat.format("Basic {0}",
				CredentialEncoder.encode(getCredentials(this.getApplicationContext())));
		request.addHeader("Authorization", authString);

		StringEntity userEntity = null;

		StartMeterDataWrapper meterDataWrapper = new StartMeterDataWrapper(meterData);
		JSONObject jsonObj = meterDataWrapper.toJson();
		String bodyStr = jsonObj.toString();

		if (debug) {
			Log.v(TAG, "URL: " + this.getStartUrl());
			Log.v(TAG, bodyStr);
		}

		try {
			// If encoding fails, the entity stays null and the POST is sent without a body.
			userEntity = new StringEntity(bodyStr);
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, "Exception creating JSON body.");
		}

		request.setEntity(userEntity);

		try {
			HttpResponse response = httpClient.execute(request, httpContext);
			int responseCode = response.getStatusLine().getStatusCode();
			// Only 202 Accepted counts as success. Either way nothing else changes, and the
			// outcome is logged only in debug mode.
			if (responseCode == 202) {
				if (debug) {
					Log.v(TAG, "Start notification sent successfully.");
				}
			} else {
				if (debug) {
					Log.v(TAG, "Start notification failed. Won't retry.");
				}
			}
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, "UnsupportedEncodingException while sending start notificaiton: " + e);
		} catch (ClientProtocolException e) {
			Log.e(TAG, "ClientProtocolException while sending start notificaiton: " + e);
		} catch (IOException e) {
			Log.e(TAG, "IOException while sending start notificaiton. URL: " + this.getStartUrl()
					+ " " + e);
		}

		// close the connection
		httpClient.getConnectionManager().shutdown();

		// Clean up if playback was from the radio.
		if (meterData != null
				&& meterData.getPlaybackSource() != null
				&& meterData.getPlaybackSource().equalsIgnoreCase(
						"TERRESTRIALSTATION")) {
			if (debug) {
				Log.v(TAG,
						"Playback type is PLAYBACK_TYPE_SOURCE_TERRESTRIALSTATION, clearing meter data.");
			}
			// The source is matched ignoring case, so "terrestrialstation" also qualifies. The
			// removal uses the record's own track id and start time.
			meterDataFacade.removeMeterData(meterData.getTrackId(),
					meterData.getStartTime());
		}

		return;
	}

	private String getStartUrl() {
		// Picks the integration endpoint when the inherited useIntegrationServer() returns true,
		// otherwise the HTTPS endpoint.
		String URL = useIntegrationServer() ?
				"http://notification-int.example:8080/notification/event/user/playbackStart"
				: "https://secure-auth.example/notification/event/user/playbackStart";
		return URL;
	}
}
