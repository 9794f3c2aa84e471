package common;

import android.content.Context;

import com.zentevio.activity.RhapProtocolHandlerActivity;
import com.zentevio.util.dependencies.DependenciesManager;

/**
 * Deep link "accountRefresh": reloads the member's account from the service.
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
        DependenciesManager.get().getAccountManager().refreshAccount();
    }
}
