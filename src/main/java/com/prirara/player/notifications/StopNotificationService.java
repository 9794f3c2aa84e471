/*
 * Uploads every stored meter data record as a playback-stop event and deletes each record the
 * server accepts. It acts only on the com.prirara.player.NOTIFY_STOP action and loops over
 * MeterDataFacade.getAllMeterData(). Each record goes in its own JSON POST with Basic
 * authorization over a fresh HTTP client. A 202 reply marks the record for removal; any other
 * reply, or a network failure, leaves it stored, so a later run sends it again. A non-202 reply
 * with a body is unzipped if gzip, then parsed as XML, and the description attribute of its first
 * error element is logged.
 */
package com.prirara.player.notifications;

import android.content.Intent;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import common.BaseNotificationService;
import common.CredentialEncoder;
import common.MeterData;
import common.MeterDataFacade;
import common.PlayerConfig;
import common.StopMeterDataWrapper;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class StopNotificationService extends BaseNotificationService {

	public StopNotificationService() {
		super(StopNotificationService.class.getName());

	}

	@Override
	protected void onHandleIntent(Intent intent) {
		super.onHandleIntent(intent);

		String action = intent.getAction();

		boolean debug = PlayerConfig.getInstance().isDebugEnabled();

		if (debug) {
			Log.v("StopNotificationService", "Starting service...");
		}

		if (intent == null || action == null || !action.equals("com.prirara.player.NOTIFY_STOP")) {
			this.stopSelf();
			return;
		}

		MeterDataFacade meterDataFacade = new MeterDataFacade(this);

		// Records are sent one at a time in list order; an empty list means no request is made.
		ArrayList<MeterData> meterData = meterDataFacade.getAllMeterData();

		// send each item of meter data to the API
		for (MeterData meterDataItem : meterData) {
			// Set only on a 202 reply. After the connection is closed, it decides whether this
			// record is deleted.
			boolean removeFromStore = false;

			// Each record gets its own client, shut down at the end of the loop body, so no
			// connection is reused across records.
			BasicHttpParams params = new BasicHttpParams();
			HttpConnectionParams.setSocketBufferSize(params, 2048);
			DefaultHttpClient httpClient = new DefaultHttpClient(params);
			BasicHttpContext httpContext = new BasicHttpContext();

			HttpPost request = new HttpPost(this.getStopUrl());
			request.addHeader("User-Agent", "Mozilla/5.0 (SmartScreens; U; Linux) Metro/AN1.0.0.0.1 0.0.0.1");
			request.addHeader("Content-Type", "application/json");
			String authString = MessageFormat.format("Basic {0}",
					CredentialEncoder.encode(getCredentials(getApplicationContext())));
			request.addHeader("Authorization", authString);

			StringEntity userEntity = null;

			StopMeterDataWrapper meterDataWrapper = new StopMeterDataWrapper(
					meterDataItem);

			JSONObject jsonObj = meterDataWrapper.toJson();
			String bodyStr = jsonObj.toString();

			if (debug) {
				Log.v("StopNotificationService", "URL: " + this.getStopUrl());
				// getPlayedTime is in milliseconds and toSeconds truncates, so for example 95500
				// is logged as 95 seconds.
				Log.v("StopNotificationService",
						"Sending MeterData: " + bodyStr + "Time played was "
								+ TimeUnit.MILLISECONDS.toSeconds(meterDataItem.getPlayedTime())
								+ " seconds.");
			}

			try {
				// If encoding fails, the entity stays null and this record's POST goes without a
				// body.
				userEntity = new StringEntity(bodyStr);
			} catch (UnsupportedEncodingException e) {
				Log.e("StopNotificationService", "Exception creating JSON body.");
			}

			request.setEntity(userEntity);

			try {
				HttpResponse response = httpClient.execute(request, httpContext);
				HttpEntity responseEntity = response.getEntity();
				int responseCode = response.getStatusLine().getStatusCode();

				if (debug) {
					Log.v("StopNotificationService", "Metering- response code: " + responseCode);
				}

				if (responseCode == 202) {
					removeFromStore = true;
				} else if (responseEntity != null) {
					BufferedInputStream bufferedInputStream = null;
					// Buffering makes the body repeatable, so the debug toString below and the XML
					// parse can each read it.
					HttpEntity bufferedEntity = new BufferedHttpEntity(responseEntity);
					// Only a Content-Encoding of gzip, in any case, is unzipped; any other
					// encoding is read as it is.
					if (bufferedEntity.getContentEncoding() != null
							&& "gzip".equalsIgnoreCase(bufferedEntity.getContentEncoding()
									.getValue())) {
						bufferedInputStream = new BufferedInputStream(new GZIPInputStream(
								bufferedEntity.getContent()), 8192);
					} else {
						bufferedInputStream = new BufferedInputStream(
								bufferedEntity.getContent(), 8192);
					}

					String strResponse = null;
					if (debug) {
						strResponse = EntityUtils.toString(bufferedEntity);
						Log.v("StopNotificationService", "Metering- response: " + strResponse);
					}

					Document dom = null;
					String aError = null;
					try {
						DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
								.newInstance();
						// the response comes from the network, so keep DTDs and entities out
						try {
							// If the parser rejects this feature, entity reference expansion is
							// switched off instead before parsing.
							documentBuilderFactory.setFeature(
									"http://apache.org/xml/features/disallow-doctype-decl", true);
						} catch (ParserConfigurationException e) {
							documentBuilderFactory.setExpandEntityReferences(false);
						}
						DocumentBuilder documentBuilder = documentBuilderFactory
								.newDocumentBuilder();
						dom = documentBuilder.parse(bufferedInputStream);
						// Stays null when the reply has no error element or that element has no
						// description attribute.
						aError = this.getAttributeValue(dom, "error", "description");
					} catch (ParserConfigurationException e) {
						Log.e("StopNotificationService", "METERING: ParserConfigurationException "
								+ "while processing metering request.");
					} catch (SAXException e) {
						Log.e("StopNotificationService",
								"METERING: SAXException while processing metering request. " + e);
					} catch (IOException e) {
						Log.e("StopNotificationService",
								"METERING: IOException while processing metering request.");
					}

					// Logged for every non-202 reply with a body, even when parsing failed and
					// aError is still null.
					Log.e("StopNotificationService", "An error occurred while parsing. Message: "
							+ aError);
				} else {
					// With no body to read, the request is aborted to release its connection.
					request.abort();
				}
			} catch (UnsupportedEncodingException e) {
				Log.e("StopNotificationService", "UnsupportedEncodingException while making meter request. "
						+ e);
			} catch (ClientProtocolException e) {
				Log.e("StopNotificationService", "ClientProtocolException while making meter request. " + e);
			} catch (IOException e) {
				Log.e("StopNotificationService", "IOException while making meter request. URL: "
						+ this.getStopUrl() + " " + e);
			}

			// close the connection
			httpClient.getConnectionManager().shutdown();

			// Deletion happens only on 202, after the client is shut down, and is keyed by the
			// record's track id and start time.
			if (removeFromStore) {
				// the server accepted this item, so drop it from the store
				meterDataFacade.removeMeterData(meterDataItem.getTrackId(),
						meterDataItem.getStartTime());
			}
		}

		return;
	}

	/**
	 * Uses only the first element named tagName and returns null if there is none. It then returns
	 * the value of that element's attribute named attrName, or null if it has no such
	 * attribute.
	 */
	private String getAttributeValue(Document doc, String tagName, String attrName) {
		String value = null;
		Node node = doc.getElementsByTagName(tagName).item(0);
		if (node == null) {
			return value;
		}
		NamedNodeMap attrs = node.getAttributes();

		for (int i = 0; i < attrs.getLength(); i++) {
			Attr attribute = (Attr) attrs.item(i);
			if (attrName.equals(attribute.getName())) {
				value = attribute.getValue();
			}
		}

		return value;
	}

	/**
	 * Picks the integration endpoint when the inherited useIntegrationServer() returns true,
	 * otherwise the HTTPS endpoint.
	 */
	private String getStopUrl() {
		String URL = useIntegrationServer() ?
				"http://notification-int.example:8080/notification/event/user/playbackStop"
				: "https://secure-auth.example/notification/event/user/playbackStop";
		return URL;
	}
}
