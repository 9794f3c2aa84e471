/*
 * Builds the header map sent with each request to the service and keeps the parameter and error
 * names used with it. The public getHTTPHeaders overloads fill in defaults, first the session
 * token from AppSettings and then the device of the running application, and all of them reach the
 * private builder with encoding switched on. The builder collects the token, client codes, device,
 * platform, network, language, guid, optional custom debug headers and finally User-Agent into a
 * fresh HashMap. Separate helpers add a fixed edge-location header or debug client-IP headers, and
 * Version prints a dotted number.
 */
package com.zentevio.net.eremedy;

import startup.UserAgent;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.zentevio.RhapsodyApplication;
import com.zentevio.device.DeviceInfo;
import com.zentevio.tracking.ClientInfo;
import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.HashMap;
import java.util.Map;

import encoding.TokenEncoder;
import debug.BuildFlags;

public class ERemedy {

	/**
	 * Constants for HTTP parameters
	 */
	public interface Params {
		/**
		 * Names shared by headers and query strings; TOKEN and DEVICE_ID are the header keys the
		 * builder fills.
		 */
		static final String TOKEN = "token";
		static final String DEVICE_ID = "deviceid";
		static final String USERNAME = "username";
		static final String PASSWORD = "password";
		static final String EMAIL = "email";
		static final String ID = "id";
		static final String PROVISIONED_MCCMNC = "provisionedMCCMNC";
		static final String MDN = "mdn";
		static final String DEBUG_CLIENT_IP = "debugClientIp";
		static final String PARTNER_BUILD_NAME = "partnerBuildName";
		static final String NO_AUTO_DEV_AUTH = "noAutoDevAuth";
	}

	/**
	 * Constants for errors
	 */
	public interface Errors {
		static final String TIER_DOESNT_SUPPORT_DEVICE_REGISTRATION = "TIER_DOES_NOT_SUPPORT_DEVICE_REGISTRATION";
		static final String REGISTER_DEVICE_FAILED_NO_SLOTS_AVAILABLE = "REGISTER_DEVICE_FAILED_NO_SLOTS_AVAILABLE";
		static final String UDS_GENERIC_PROCESSING_PROBLEM = "The UDS resource is unavailable to process this request.";
	}

	public static Map<String, String> getHTTPHeaders(Context context) {
		return getHTTPHeaders(context, AppSettings.getSessionToken());
	}

	public static Map<String, String> getHTTPHeaders(Context context, String token) {
		// With no application instance the device is null, so no deviceid header is sent and
		// isLteDevice reports false.
		return getHTTPHeaders(context, token, RhapsodyApplication.getInstance() == null ? null : RhapsodyApplication.getInstance().getDevice());
	}

	public static Map<String, String> getHTTPHeaders(Context context, String token, DeviceInfo device) {
		// Passing true makes the builder encode both the token and the device id with
		// TokenEncoder.
		return getHTTPHeaders(context, token, device, true);
	}

	/**
	 * Get the required http header parameters for adding to any Rhapsody RESTful service.
	 * 
	 * @param context
	 *            - application context
	 * @param token
	 *            (optional) user token. If no token is needed, null can be passed in.
	 * @param device
	 *            (optional) device whose id is sent
	 * @param appendGlobalToken
	 *            - true to encode the token and the device id
	 */
	private static Map<String, String> getHTTPHeaders(Context context, String token, DeviceInfo device, boolean appendGlobalToken) {
		Map<String, String> headers = new HashMap<String, String>();
		// A null or empty token leaves the token header out entirely rather than sending an empty
		// value.
		if (!TextUtils.isEmpty(token)) {
			if (appendGlobalToken) {
				headers.put(Params.TOKEN, TokenEncoder.encode(token));
			} else {
				headers.put(Params.TOKEN, token);
			}
		}
		// Client codes, client type and cobrand id all come from the app configuration held by
		// DependenciesManager.
		ClientInfo clientInfo = DependenciesManager.get().getAppConfigProvider().getConfig().getClientInfo();
		headers.put("pcode", clientInfo.getPcode());
		headers.put("ocode", clientInfo.getOcode());
		headers.put("cpath", clientInfo.getCpath(context));
		headers.put("rsrc", clientInfo.getRsrc());
		if (device != null) {
			String deviceId = device.getDeviceId();
			if (!TextUtils.isEmpty(deviceId)) {
				if (appendGlobalToken) {
					headers.put(Params.DEVICE_ID, TokenEncoder.encode(deviceId));
				} else {
					headers.put(Params.DEVICE_ID, deviceId);
				}
			}
		}
		headers.put("devicename", "Android " + Build.MODEL);
		headers.put("clientType", clientInfo.getClientType());
		headers.put("cobrandId", DependenciesManager.get().getAppConfigProvider().getConfig().getCobrandId());
		headers.put("android_version", Build.VERSION.RELEASE);
		headers.put("android_sdk_version", Integer.valueOf(Build.VERSION.SDK_INT).toString());
		headers.put("package_name", context.getApplicationContext().getPackageName());
		// networkType stays "wifi" when there is no connectivity manager, no active network, a
		// non-mobile network, or a subtype name of one character or less. For example, a mobile
		// network with subtype "LTE" sends "LTE".
		String networkType = "wifi";
		boolean roaming = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			if (info != null) {
				if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
					String subType = info.getSubtypeName();
					if (subType.length() > 1) {
						networkType = subType;
					}
				}
				// Roaming is read for any active network, not only mobile ones.
				roaming = info.isRoaming();
			}
		}
		// A settings override reports the device as roaming
		if (AppSettings.isRoamingForced()) {
			roaming = true;
		}
		headers.put("networkType", networkType);
		headers.put("roaming", Boolean.toString(roaming));
		headers.put("isLteDevice", Boolean.toString(device != null ? device.isLteDevice(context) : false));
		String language = context.getResources().getConfiguration().locale
				.getLanguage();
		// Only language codes without the substring "en" get English added as a fallback. For
		// example, "fr" becomes "fr,en", while "en" is sent unchanged.
		if (!language.contains("en")) {
			language += ",en";
		}
		headers.put("Accept-Language", language);

		String guid = AppSettings.getGuid();
		// The guid header is sent only once AppSettings holds a guid.
		if (guid != null) {
			headers.put("guid", guid);
		}

		// The custom headers are applied only when the debug flag both exists and is true. They
		// are put after the standard headers, so a custom name that matches a standard one
		// replaces its value.
		if (AppSettings.contains("/Settings/Debug/UseCustomERemedyExtraHeader") && AppSettings.getBoolean("/Settings/Debug/UseCustomERemedyExtraHeader")) {
			Map<String, String> extraHeaders = AppSettings.getCustomExtraHeaders();
			for (String customHeaderName : extraHeaders.keySet()) {
				headers.put(customHeaderName, extraHeaders.get(customHeaderName));
			}
		}

		// User-Agent is put last, so it overrides any custom header with the same name.
		addUserAgentHeader(headers);

		return headers;
	}

	private static void addUserAgentHeader(Map<String, String> httpHeaders) {
		httpHeaders.put("User-Agent", UserAgent.getUserAgent());
	}

	public static void addAkamaiEdgescapeHeader(Map<String, String> httpHeaders) {
		// Writes into the caller's map, replacing any existing value for this key with a fixed
		// country code.
		httpHeaders.put("X-Akamai-Edgescape", "country_code=US");
	}

	/**
	 * Returns an empty map when no debug client IP is set; otherwise both forwarding headers carry
	 * the same IP.
	 */
	public static Map<String, String> getDebugAkamaiCountryCodeHeadersIfEnabled() {
		Map<String, String> headers = new HashMap<String, String>();
		final String debugClientIp = BuildFlags.getDebugClientIp();
		if (!TextUtils.isEmpty(debugClientIp)) {
			headers.put("X-Forwarded-For", debugClientIp);
			headers.put("True-Client-IP", debugClientIp);
		}
		return headers;
	}

	public static class Version {
		private int major;
		public int minor;
		private int bugfix;

		public Version(int major, int minor, int bugfix) {
			this.major = major;
			this.minor = minor;
			this.bugfix = bugfix;
		}

		@Override
		public String toString() {
			// Prints the parts joined by dots; for example, Version(2, 5, 1) gives "2.5.1".
			return major + "." + minor + "." + bugfix;
		}
	}
}
