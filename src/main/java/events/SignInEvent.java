package events;

import org.json.JSONObject;

import java.util.Iterator;

import analytics.AnalyticsEvent;

/**
 * A sign-in that a deep link started (the carrier's automatic sign-in): reported with the link's
 * referring parameters as the event's attributes.
 */
public class SignInEvent extends AnalyticsEvent {

    static final String NAME = "signIn";

    public SignInEvent(JSONObject referringParams) {
        super(NAME);
        if (referringParams == null) {
            return;
        }
        Iterator<String> keys = referringParams.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            addAttribute(key, referringParams.optString(key));
        }
    }
}
