package o;

import com.zentevio.upsell.ui.UpsellActivity;
import com.zentevio.util.dependencies.DependenciesManager;

import account.AccountDetails;
import common.LoadCallback;

/** The member's account for the trial offer: a running trial gets the trial's end, else the renewal. */
public class AccountLoadCallback extends LoadCallback<AccountDetails> {

    private final UpsellActivity activity;

    public AccountLoadCallback(UpsellActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AccountDetails account) {
        boolean isTrial = DependenciesManager.get().getEntitlementManager().getTrialDaysRemaining() > 0;
        UpsellActivity.showTrialOrExpiryFor(activity, isTrial, account.getUsername());
    }

    @Override
    public void onError(Exception e) {
        UpsellActivity.refreshScreen(activity);
    }
}
