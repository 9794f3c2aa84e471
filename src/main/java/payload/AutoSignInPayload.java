package payload;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What a carrier's automatic sign-in link carries: whether it can sign in at once (and with which
 * phone number), the number that the member is expected to enter otherwise, and the networks
 * (MCC-MNC codes) on which entering the number may go on.
 */
public class AutoSignInPayload {

    public boolean autoSignInReady;
    public String phoneNumber;
    public String expectedMdn;
    /** Null when the link names no networks. */
    public List<String> mccMncWhitelist;

    /** The payload of the link's referring parameters; an empty one for none. */
    public static AutoSignInPayload fromJson(JSONObject json) {
        AutoSignInPayload payload = new AutoSignInPayload();
        if (json == null) {
            return payload;
        }
        payload.autoSignInReady = json.optBoolean("autoSignInReady");
        payload.phoneNumber = json.optString("phoneNumber", null);
        payload.expectedMdn = json.optString("expectedMdn", null);
        JSONArray whitelist = json.optJSONArray("mccMncWhitelist");
        if (whitelist != null) {
            payload.mccMncWhitelist = new ArrayList<>();
            for (int i = 0; i < whitelist.length(); i++) {
                payload.mccMncWhitelist.add(whitelist.optString(i));
            }
        }
        return payload;
    }
}
