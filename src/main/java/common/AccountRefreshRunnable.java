package common;

import android.content.Context;

import com.zentevio.activity.RhapProtocolHandlerActivity;
import com.zentevio.activity.signin.AccountRefreshActivity;
import com.zentevio.util.AppSettings;

/**
 * Deep link "accountRefresh": the member's account is refreshed on its screen, which signs the
 * member's GUID in again (AccountRefreshActivity).
 */
public class AccountRefreshRunnable implements Runnable {

    private final RhapProtocolHandlerActivity activity;
    private final Context context;

    public AccountRefreshRunnable(RhapProtocolHandlerActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        AccountRefreshActivity.launch(AppSettings.getCurrentGuid());
    }
}
