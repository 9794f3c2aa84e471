package com.zentevio.iab;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.torraria.service.network.types.v3.EligibilityResponse;

import java.util.List;

/**
 * Whether the member may buy a subscription through the app store's in-app billing: the store
 * supports subscriptions and holds none of this app's subscriptions for the member yet.
 */
public class IapManager {

    private static final int BILLING_API_VERSION = 3;
    private static final String TYPE_SUBSCRIPTION = "subs";
    /** The billing API's response code for success: IABManager's. */
    private static final int BILLING_RESULT_OK = IABManager.BILLING_RESPONSE_RESULT_OK;

    private final Context context;

    public IapManager(Context context) {
        this.context = context;
    }

    /** Asks the store on the calling thread; a store that can't be reached means not eligible. */
    public EligibilityResponse getEligibilityState() {
        IInAppBillingService service = IInAppBillingService.Stub.asInterface(null);
        String packageName = context.getPackageName();
        try {
            if (service.isBillingSupported(BILLING_API_VERSION, packageName, TYPE_SUBSCRIPTION)
                    != BILLING_RESULT_OK) {
                return new EligibilityResponse(false);
            }
            Bundle owned = service.getPurchases(BILLING_API_VERSION, packageName, TYPE_SUBSCRIPTION, null);
            List<String> ownedItems = owned.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
            return new EligibilityResponse(owned.getInt("RESPONSE_CODE") == BILLING_RESULT_OK
                    && (ownedItems == null || ownedItems.isEmpty()));
        } catch (RemoteException e) {
            return new EligibilityResponse(false);
        }
    }
}
