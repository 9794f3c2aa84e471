package accounts;

import android.text.TextUtils;

import com.zentevio.util.AppSettings;

/**
 * The signed-in member's account as the app last stored it: sign-in writes it to the settings and
 * refreshAccount() reads it again, so every screen that asks sees the same account.
 */
public class AccountManager {

    private volatile String guid;
    private volatile String accountType;
    private volatile String country;
    private volatile boolean suspended;

    public AccountManager() {
        refreshAccount();
    }

    /** Reads the account again from what sign-in and sign-out stored. */
    public synchronized void refreshAccount() {
        guid = AppSettings.getGuid();
        accountType = AppSettings.getString("/LoginManager/AccountTypeString");
        country = AppSettings.getString("/LoginManager/Country");
        suspended = AppSettings.getBoolean("/LoginManager/SuspendedStatus");
    }

    public void refresh() {
        refreshAccount();
    }

    public boolean isSignedIn() {
        return !TextUtils.isEmpty(guid);
    }

    public String getAccountType() {
        return accountType;
    }

    public String getCountry() {
        return country;
    }

    public boolean isSuspended() {
        return suspended;
    }
}
