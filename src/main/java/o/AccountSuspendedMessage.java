package o;

import android.content.Context;
import android.text.TextUtils;

import com.zentevio.R;
import com.zentevio.util.AppSettings;

import java.util.Locale;

/**
 * What the upsell screen tells a suspended member, and what its button does: an account that the
 * member pays directly is fixed on the account's page; one that a partner bills is the partner's to
 * restore, by phone when the partner has a number for the member's country.
 */
public class AccountSuspendedMessage {

    public enum ActionType {
        /** Opens the account's page (the resolver's click listener). */
        WEB,
        /** Calls the partner. */
        DIALER,
        /** Nothing to do here: the button only closes the message. */
        OKDISMISS
    }

    private final Context context;
    private final ResourceResolver resolver;
    private final ActionType actionType;
    private final String phoneNumber;

    public AccountSuspendedMessage(Context context, Locale locale, ResourceResolver resolver) {
        this.context = context;
        this.resolver = resolver;
        String partner = AppSettings.getBillingPartner();
        if (TextUtils.isEmpty(partner)) {
            phoneNumber = null;
            actionType = ActionType.WEB;
        } else {
            phoneNumber = partnerNumber(context, partner, locale);
            actionType = phoneNumber != null ? ActionType.DIALER : ActionType.OKDISMISS;
        }
    }

    /** The partner's number for the country: the string account_suspended_phone_PARTNER_COUNTRY, if the build has one. */
    private static String partnerNumber(Context context, String partner, Locale locale) {
        String name = ("account_suspended_phone_" + partner + "_" + locale.getCountry()).toLowerCase(Locale.US);
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id != 0 ? context.getString(id) : null;
    }

    public String getTitle() {
        int message = actionType == ActionType.WEB ? R.string.dialog_account_suspended_message
                : R.string.account_suspended_partner_message;
        return context.getString(resolver.resolveStringId(message));
    }

    public String getAction() {
        switch (actionType) {
            case WEB:
                return context.getString(R.string.account_suspended_update_payment);
            case DIALER:
                return context.getString(R.string.account_suspended_call);
            default:
                return context.getString(R.string.ok);
        }
    }

    public String getSecondary() {
        return context.getString(R.string.close);
    }

    public ActionType getActionType() {
        return actionType;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
