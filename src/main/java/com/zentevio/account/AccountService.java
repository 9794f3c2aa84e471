package com.zentevio.account;

import android.content.Context;

import com.zentevio.content.account.AccountResponse;
import com.zentevio.net.NetworkCallback;
import com.zentevio.net.response.UserAccountDetailsResponse;
import com.zentevio.util.dependencies.DependenciesManager;

/**
 * Changes to the account's links to third-party sign-ins, and the account of a GUID. Facebook sign-in isn't
 * rebuilt here (its SDK is a stand-in), so no account is ever linked to Facebook: a disconnect has nothing to
 * undo and fails.
 */
public class AccountService {

    public void disconnectAccountFromFacebook(Context context, NetworkCallback<AccountResponse> callback) {
        callback.onError(new IllegalStateException("The account is not linked to Facebook"));
    }

    /** The account of a GUID (its name and session token): the data service's call. */
    public void getUserAccountDetailsViaGuid(Context context, String guid, NetworkCallback<UserAccountDetailsResponse> callback) {
        DependenciesManager.get().getDataService().getUserAccountDetailsViaGuid(context, guid, callback);
    }
}
