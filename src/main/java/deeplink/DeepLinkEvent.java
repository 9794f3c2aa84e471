package deeplink;

import org.json.JSONObject;

/**
 * Posted on the app's event bus when a deep link with a payload arrives.
 */
public class DeepLinkEvent {

    private final JSONObject payload;

    public DeepLinkEvent(JSONObject payload) {
        this.payload = payload;
    }

    public JSONObject getPayload() {
        return payload;
    }
}
