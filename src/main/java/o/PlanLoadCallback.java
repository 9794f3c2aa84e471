package o;

import com.zentevio.upsell.ui.UpsellActivity;
import com.zentevio.util.AppSettings;

import account.AccountDetails;
import common.LoadCallback;

/** The member's account for the renewal offer: the message of the member's plan (tier). */
public class PlanLoadCallback extends LoadCallback<AccountDetails> {

    private final UpsellActivity activity;

    public PlanLoadCallback(UpsellActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AccountDetails account) {
        UpsellActivity.showTierMessageFor(activity, AppSettings.getPlanId(), account.getUsername());
    }

    @Override
    public void onError(Exception e) {
        UpsellActivity.refreshScreen(activity);
    }
}
